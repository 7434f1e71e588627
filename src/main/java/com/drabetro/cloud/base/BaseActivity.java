/*
 * Base for the app's screens. onCreate registers the activity with AppManager and inflates the
 * subclass layout. Once the checkPerm hook allows it, onCreate runs switchLang, initData, initView
 * and afterViewInit in that order. Subclasses supply the layout id and those three steps, and may
 * override setWindowFlag and checkPerm. Touches routed through onTouch reach a GestureDetector
 * whose onFling closes the screen on a long horizontal swipe, and the back key closes it too
 * unless the video player takes the key. Runtime permissions are requested by checkPerms, and the
 * result comes back in onRequestPermissionsResult, which passes it to the registered
 * PermissionCallback.
 */
package com.drabetro.cloud.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppManager;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener,
        View.OnTouchListener {

    protected boolean mNightOrDay = false;
    protected GestureDetector gestureDetector;
    protected Handler doubleHandler = new Handler();
    protected boolean boolDoubleClick = true;
    protected Activity activity;
    protected ImageLoader imageLoader;
    protected static final String DEVICE_PERM = Manifest.permission.READ_PHONE_STATE;
    protected static final String STORAGE_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    protected static final String LOCATION_PERM = Manifest.permission.ACCESS_FINE_LOCATION;
    protected static final String RECORD_PERM = Manifest.permission.RECORD_AUDIO;
    protected static final String CAMERA_PERM = Manifest.permission.CAMERA;
    /**
     * Values stored under the "language" key; any other stored value leaves the locale untouched.
     */
    private static final int CHINESE = 0;
    private static final int KOREAN = 1;
    /**
     * Kept so startNormalWork can pass the restore state to initData even when it runs after
     * onCreate has returned.
     */
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Hook runs before the layout is set, so subclasses can change window flags first.
        setWindowFlag();
        setContentView(getLayoutId());
        imageLoader = ImageLoader.getInstance();
        gestureDetector = new GestureDetector(this, this);
        activity = this;
        this.savedInstanceState = savedInstanceState;
        // When checkPerm returns false the setup chain is skipped, and the subclass must call
        // startNormalWork itself, for example after its permissions are granted.
        if (checkPerm()) {
            startNormalWork();
        }
    }

    protected void setWindowFlag() {
    }

    /**
     * Language is switched first so resources loaded in initData and initView use the chosen
     * locale.
     */
    protected void startNormalWork() {
        switchLang();
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    /**
     * 根据语言加载对应的ＸＭＬ文件
     */
    protected void switchLang() {
        // Reads the saved choice with 1000 as the default; with nothing saved, 1000 matches
        // neither constant, so the configuration is re-applied unchanged.
        int lang = XmlUtils.getInstance(this).getKeyIntValue("language", 1000);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (lang == KOREAN)
            config.locale = Locale.KOREA;
        if (lang == CHINESE)
            config.locale = Locale.CHINESE;
        // Applies the locale to this activity's Resources; views already inflated by
        // setContentView in onCreate keep the text they were given.
        resources.updateConfiguration(config, dm);
    }

    /**
     * The default lets onCreate start normal work at once; override it to hold that work back.
     */
    protected boolean checkPerm() {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    /**
     * 关闭activity并设置切换动画
     *
     * @param anim 动画样式效果
     */
    protected void finishActi(Activity acti, int anim) {
        // An anim of -1 closes the activity without a transition.
        AppManager.getAppManager().finishActivity(acti);
        if (anim != -1)
            AnimationUtil.setActivityAnimation(this, anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity back to AppManager, pairing with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 关闭所有Activity
     */
    protected void finishAllActi() {
        AppManager.getAppManager().finishAllActivity();
    }

    protected void startActi(Class<?> cls) {
        startActi(null, cls);
    }

    /**
     * 跳转到指定的Activity
     */
    protected void startActi(Bundle data, Class<?> cls) {
        Intent i = new Intent(this, cls);
        // A null bundle starts the target with no extras, which is what startActi(Class) relies
        // on.
        if (data != null)
            i.putExtras(data);
        startActivity(i);
    }

    /**
     * 关闭系统键盘
     */
    protected void closeKeyboard() {
        try {
            // Hides the keyboard only when the window's soft input mode is unspecified; with no
            // focused view getCurrentFocus returns null and the caught exception turns the call
            // into a no-op.
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * 打开系统键盘
     */
    protected void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is shown
        // hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 是否屏蔽系统音量键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false for the volume and menu keys stops them here, so neither super nor
        // onKeyDown sees them.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_MENU:
                return false;
        }
        return super.dispatchKeyEvent(event);
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast; the target type is inferred from the assignment, and a wrong type fails
        // there with ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
                           float velocityY) {
        // Either event may be null, and such a fling is ignored.
        if (start == null || end == null) {
            return false;
        }
        int distanceX = (int) (end.getX() - start.getX());
        int distanceY = (int) (end.getY() - start.getY());
        // Only mostly horizontal flings count: the horizontal speed must exceed the vertical one.
        if (Math.abs(velocityX) <= Math.abs(velocityY)
                || Math.abs(velocityX) <= 0) {
            return false;
        }
        // Horizontal travel must beat vertical travel by more than 200 px, in either direction;
        // dx=300 and dy=50 give 250 and close the screen, while dx=220 and dy=40 give 180 and do
        // nothing.
        if (Math.abs(distanceX) - Math.abs(distanceY) <= 200) {
            return false;
        }
        finishActi(this, 1);
        AnimationUtil.setActivityAnimation(this, 1);
        // Returns false even after closing, so the fling is not reported as consumed.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views must register this activity as their OnTouchListener for the swipe-to-close
        // gesture in onFling to see their touches.
        return gestureDetector.onTouchEvent(event);
    }

    protected void showToast(int resId) {
        ToastUtils.show(this, getString(resId));
    }

    protected void showToast(String content) {
        ToastUtils.show(this, content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The player gets the back key first, for example to leave full screen; the activity
            // is closed with animation 1 only if the player does not take it.
            if (IjkVideoPlayerManager.getInstance().onBackKeyPressed()) {
                return true;
            }
            finishActi(this, 1);
        }
        // After finishActi, the back key still goes on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消接口请求
     */
    protected void cancleApiRequest(Context context, AsyncHttpClient client) {
        if (client != null) {
            // Cancels the client's requests for this context, interrupting ones already running.
            client.cancelRequests(context, true);
        }
    }

    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    protected List<String> getDeniedPerms(String[] perms, boolean getAll) {
        List<String> permList = null;
        // Null or empty input returns null rather than an empty list, so callers must handle both.
        if (perms != null && perms.length != 0) {
            permList = new ArrayList<>();
            for (String singlePerm : perms) {
                if (ContextCompat.checkSelfPermission(this, singlePerm) != PackageManager.PERMISSION_GRANTED) {
                    // With getAll, every denied permission is listed. Otherwise a denied storage
                    // permission is always listed, and any other denied one only when the system
                    // would show a rationale. For example, denied camera and storage with no
                    // rationale for camera yields just storage.
                    if (getAll) {
                        permList.add(singlePerm);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(singlePerm)) {
                        permList.add(singlePerm);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, singlePerm)) {
                        permList.add(singlePerm);
                    }
                }
            }
        }
        return permList;
    }

    /**
     * Request code shared by checkPerms and onRequestPermissionsResult.
     */
    protected static final int ASK_FOR_PERMISSION = 100;

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ASK_FOR_PERMISSION:
                // Permissions and results are matched by index; the callback gets the denied ones,
                // or an empty list when all were granted.
                List<String> noPerms = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        noPerms.add(permissions[i]);
                    }
                }
                // With no callback registered, the result is dropped.
                if (permissionCallback != null) {
                    permissionCallback.noPermission(noPerms);
                }
                break;
            default:
                break;
        }
    }

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public interface PermissionCallback {
        void noPermission(List<String> noPerms);
    }

    /**
     * return true,if all perms granted
     */
    protected boolean checkPerms(String[] perms) {
        boolean permission;
        // Before Android 6.0, permissions are granted at install time, so no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //低于6.0无需动态申请权限
            permission = true;
        } else {
            //未授权的权限
            List<String> mPermissionList = new ArrayList<>();
            // On 6.0 and above perms must be non-null, since it is iterated directly.
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(perm);
                }
            }
            if (mPermissionList.size() > 0) {
                // The whole array is requested, including permissions already granted, and false
                // is returned at once; the outcome arrives later in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, perms, ASK_FOR_PERMISSION);
                permission = false;
            } else {
                permission = true;
            }
        }
        return permission;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics SDK can track this page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
