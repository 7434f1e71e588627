/*
 * Tests the shared activity base through ServerActivity: language switching from preferences,
 * swipe to close, back-key handling with a full-screen player and a stack of activities, request
 * cancelling, and the permission helpers. Each test builds fresh activities with setup, so every
 * one has run through onResume before it is probed. The default shared preferences persist across
 * the activities of one test.
 */
package com.drabetro.cloud.base;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.zt.player.IjkVideoPlayerManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.util.*;
import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * ServerActivity serves as a concrete BaseActivity.
     */
    BaseActivity open() {
        return Robolectric.buildActivity(ServerActivity.class).setup().get();
    }

    /**
     * Stores the language code, asks the activity to apply it again, and checks the locale that
     * results.
     */
    void lang(BaseActivity a, int value, Locale expected) {
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("language", value).commit();
        a.switchLang();
        assertEquals(expected, a.getResources().getConfiguration().locale);
    }

    @Test
    public void screenOpensInStoredLanguage() {
        // Written before the activity exists, so creation applies it: code 1 gives Korean.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("language", 1).commit();
        BaseActivity a = open();
        assertEquals(Locale.KOREA, a.getResources().getConfiguration().locale);
        // Code 0 gives Chinese, and an unknown code such as 7 also falls back to Chinese.
        lang(a, 0, Locale.CHINESE);
        lang(a, 7, Locale.CHINESE);
    }

    /**
     * Flings from (500,500) moved by dx and dy with speeds vx and vy, then calls again with a null
     * first event, which must not throw. The result is whether the activity is finishing.
     */
    boolean fling(float dx, float dy, float vx, float vy) {
        BaseActivity a = open();
        MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        a.onFling(start, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500 + dx, 500 + dy, 0), vx, vy);
        a.onFling(null, start, vx, vy);
        return a.isFinishing();
    }

    @Test
    public void flingClosesOnlyWhenMostlyHorizontal() {
        // 350 across and 100 down with mostly horizontal speed closes the screen, in either
        // direction.
        assertTrue(fling(350, 100, 900, 100));
        assertTrue(fling(-350, -100, -900, 100));
        // 300 across does not close, so the distance threshold lies above 300 and at most 350; a
        // fling whose vertical speed dominates does not close either.
        assertFalse(fling(300, 100, 900, 100));
        assertFalse(fling(350, 100, 100, 900));
    }

    @Test
    public void backKeyFinishAllAndCancel() {
        BaseActivity a = open(), b = open();
        // With the player full screen, the first back is consumed without finishing, and the
        // second finishes only a.
        IjkVideoPlayerManager.getInstance().setFullScreen(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
        assertFalse(b.isFinishing());
        // finishAllActi on any instance finishes every open one, including b.
        open().finishAllActi();
        assertTrue(b.isFinishing());
        // never() keeps the subscription open until something unsubscribes it.
        Subscription request = Observable.never().subscribe();
        b.cancelApiRequest(new OpenCmsClient(request));
        assertTrue(request.isUnsubscribed());
    }

    @Test
    public void permissions() {
        BaseActivity a = open();
        String[] perms = {CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO};
        // An empty request gives null, not an empty list.
        assertNull(a.getDeniedPerms(new String[0], true));
        // With nothing granted and true, all three come back denied.
        assertEquals(Arrays.asList(perms), a.getDeniedPerms(perms, true));
        // With false, CAMERA drops out while WRITE_EXTERNAL_STORAGE and RECORD_AUDIO remain,
        // RECORD_AUDIO now having a rationale set.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO), a.getDeniedPerms(perms, false));

        // checkPerms returns false and requests all three permissions under request code 100.
        assertFalse(a.checkPerms(perms));
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        final List<String> denied = new ArrayList<>();
        a.setPermissionCallback(new BaseActivity.PermissionCallback() {
            public void noPermission(List<String> noPerms) {
                denied.add(noPerms.toString());
            }
        });
        // A result with another request code is ignored. For 100 the callback gets the entries
        // marked -1, which is PERMISSION_DENIED, so an all-zero result gives an empty list.
        a.onRequestPermissionsResult(7, perms, new int[]{-1, -1, -1});
        a.onRequestPermissionsResult(100, perms, new int[]{0, -1, 0});
        a.onRequestPermissionsResult(100, perms, new int[]{0, 0, 0});
        assertEquals(Arrays.asList("[" + WRITE_EXTERNAL_STORAGE + "]", "[]"), denied);

        // Once granted, checkPerms is true and the denied list is empty rather than null.
        shadowOf(a.getApplication()).grantPermissions(perms);
        assertTrue(a.checkPerms(perms));
        assertTrue(a.getDeniedPerms(perms, true).isEmpty());
    }
}
