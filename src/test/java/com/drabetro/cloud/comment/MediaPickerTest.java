/*
 * Checks how MediaPicker acts on the camera permission result in a hosting activity. The static
 * fields mediaType, isCamera and isRecord choose what opens once access is granted. When access is
 * denied, it shows a settings dialog only if the system will no longer ask. Each started activity
 * is read from the shadow activity as a request code, a short class or action name and its extras.
 * The last test runs VideoUploadActivity itself and checks the list it returns with a newly picked
 * video.
 */
package com.drabetro.cloud.comment;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import cms.CmsTestBase;
import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.activities.VideoUploadActivity.VideoEntity;
import com.drabetro.cloud.jsbridge.JsBridgeTest;
import com.zsha.activity.R;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {
    ServerActivity host = Robolectric.buildActivity(ServerActivity.class).setup().get();
    List<List<String>> heard = new ArrayList<>();
    /**
     * The one already chosen image, which is passed on to the image screen as imageList.
     */
    ArrayList<String> images = new ArrayList<>(Arrays.asList("a.jpg"));

    @Before
    public void setUp() throws Exception {
        JsBridgeTest.forgetFileProviderRoots();
    }

    /** Answers the permission request: what the host then started. */
    String answer(int result) {
        // Request code 100 is the one MediaPicker uses for its permission request; the call stands
        // in for the system's answer.
        host.onRequestPermissionsResult(100, new String[]{CAMERA}, new int[]{result});
        ShadowActivity.IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
        // The regex keeps only what follows the last dot, so "android.media.action.IMAGE_CAPTURE"
        // becomes "IMAGE_CAPTURE" and a full class name its simple name.
        return r == null ? null : r.requestCode + " " + (r.intent.getComponent() == null ? r.intent.getAction()
                : r.intent.getComponent().getClassName()).replaceAll(".*\\.", "") + " " + r.intent.getExtras();
    }

    @Test
    public void picksImageOrVideoOnceAllowed() {
        // The listener records each list it receives in heard; the fields set next decide what
        // each granted answer opens.
        MediaPicker.pickMedia(host, images, new ArrayList<VideoEntity>(), true, heard::add);
        MediaPicker.mediaType = 0;
        MediaPicker.isCamera = true;
        String camera = answer(PERMISSION_GRANTED);
        assertTrue(camera, camera.startsWith("103 IMAGE_CAPTURE") && camera.contains(MediaPicker.cameraFileName));
        MediaPicker.isCamera = false;
        // Gallery is request code 104 and gets the chosen images.
        assertEquals("104 SelectImageActivity Bundle[{imageList=[a.jpg]}]", answer(PERMISSION_GRANTED));
        MediaPicker.mediaType = 1;
        MediaPicker.isRecord = true;
        // Video is request code 101; with three allowed videos and none chosen, isRecord and the
        // edit flag go along.
        assertEquals("101 VideoUploadActivity Bundle[{videoCount=3, isRecord=true, list=[], isFromNewsBrokeEdit=true}]",
                answer(PERMISSION_GRANTED));
        // Each grant hands the listener one empty list.
        assertEquals("[[], [], []]", heard.toString());
        // the camera asks for its permissions first; the gallery opens at once once storage is allowed
        MediaPicker.pickImage(host, images, true);
        // Robolectric records a permission request as a started activity, which is why it can be
        // read back with request code 100.
        assertEquals(100, shadowOf(host).getNextStartedActivityForResult().requestCode);
        assertEquals("[android.permission.CAMERA, android.permission.WRITE_EXTERNAL_STORAGE]",
                Arrays.toString(shadowOf(host).getLastRequestedPermission().requestedPermissions));
        shadowOf(host.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        MediaPicker.pickImage(host, images, false);
        assertEquals(104, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void deniedShowsThePermissionDialogOnlyWhenTheSystemNoLongerAsks() {
        MediaPicker.pickMedia(host, images, null, false, heard::add);
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // While the system may still show its rationale, a denial starts nothing and opens no
        // dialog.
        assertNull(answer(PERMISSION_DENIED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        assertNull(answer(PERMISSION_DENIED));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.camera_perm_dialog_msg), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the dismissal after the click takes effect.
        CmsTestBase.idle(0);
        assertFalse(dialog.isShowing());
        // A denial never calls the listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void videoScreenReturnsTheListWithTheNewVideo() {
        shadowOf(host.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Storage is granted first, so the screen opens right away with the one existing video.
        MediaPicker.startVideoUpload(host, new ArrayList<>(Arrays.asList(new VideoEntity("/old.mp4", 1))), false, true);
        ActivityController<VideoUploadActivity> c = Robolectric.buildActivity(VideoUploadActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent);
        // Without a calling activity the shadow would not keep the result for reading back.
        shadowOf(c.get()).setCallingActivity(host.getComponentName());
        VideoUploadActivity screen = c.setup().get();
        // On setup the screen starts its own picker; answering it with RESULT_OK and a video URI
        // adds that video.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(JsBridgeTest.video("/new.mp4")));
        ArrayList<VideoEntity> back = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("list");
        // The old entry stays first and the new one is appended with duration 4200.
        assertEquals("2 /new.mp4 4200", back.size() + " " + back.get(1).getPath() + " " + back.get(1).getDuration());
    }
}
