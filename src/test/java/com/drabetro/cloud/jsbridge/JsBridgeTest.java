package com.drabetro.cloud.jsbridge;

import static android.Manifest.permission.*;
import static cms.CmsTestBase.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.hardware.*;
import android.location.*;
import android.net.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import cms.CmsServer;
import com.alibaba.fastjson.*;
import com.drabetro.cloud.activities.*;
import com.drabetro.cloud.base.*;
import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.comment.MediaPicker;
import com.drabetro.cloud.entities.*;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.zbar.lib.CaptureActivity;
import com.zsha.activity.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import rx.observers.Subscribers;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * The server reply giving a signing key, served before every test that uploads.
     */
    static final String SIGNED = "{sign_key:'cms-upload-sign-key'}";
    /**
     * Static because the static file helper writes into this app's cache folder.
     */
    static Application app;
    Activity page;
    CmsWebView web;

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
        app = RuntimeEnvironment.getApplication();
        page = run(LinkActivity.class, new Intent().putExtra("url", "http://page.example/"));
        web = (CmsWebView) content(page).getChildAt(0);
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    // FileProvider keeps the first test app's folders.
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, reached by reflection and emptied before each test makes
        // a new app.
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static ViewGroup content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** The page follows url, via LinkActivity's web client. */
    boolean open(String url) {
        // idle(0) runs the main-looper tasks the call posted, so an answer given right away is
        // already loaded when this returns.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle(0);
        return handled;
    }

    boolean call(String api) {
        return open("cloudjs://" + api);
    }

    boolean call(String api, String params) {
        // Lets params be written with single quotes: {'max':2} is sent as {"max":2}.
        return call(api + "?params=" + params.replace('\'', '"'));
    }

    /** The data of the page's next mediaCloudCallback for method. */
    JSONObject result(String method) throws Exception {
        await(10, () -> last().contains("\"method\":\"" + method + "\""));
        // Strips the callback wrapper to leave the JSON argument.
        String js = last().replaceFirst("^javascript:mediaCloudCallback\\((.*)\\)$", "$1");
        // about:blank replaces the answer, so a later result for the same method cannot match this
        // one.
        web.loadUrl("about:blank");
        return JSON.parseObject(js).getJSONObject("data");
    }

    String last() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Runs the main looper one task at a time until the upload's bar shows, before its reply can remove it. */
    void barShown() {
        // Twenty tasks at most, so a bar that never shows fails the assertion instead of looping.
        for (int i = 0; i < 20 && !(web.getChildAt(0) instanceof ProgressBar); i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(web.getChildAt(0) instanceof ProgressBar);
    }

    static void is(String json, Object o) {
        // Parsed JSON is compared, so key order and quote style do not matter.
        assertEquals(JSON.parse(json), o);
    }

    Intent next(Class<?> screen) {
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    Intent choose(int option, Class<?> screen) {
        // Clicks an option of the latest alert dialog, the source chooser of the media calls.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return next(screen);
    }

    /** Each of the "k=v" extras, split by ";", is in the intent. */
    static void has(Intent i, String extras) {
        for (String e : extras.split(";")) {
            // The extras' text shows in the failure message, and each "k=v" is checked as a
            // substring of the bundle's text.
            assertTrue(i.getExtras() + "", i.getExtras().toString().contains(e));
        }
    }

    static <T extends Activity> T run(Class<T> screen, Intent i) {
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    static void post(int what, Object obj) {
        JsBridge.messageHandler.obtainMessage(what, obj).sendToTarget();
    }

    static String join(Object... parts) {
        // Mixed types compare by text, so join(5, "L", 9, 11) and the entity's getters both give
        // "[5, L, 9, 11]".
        return Arrays.toString(parts);
    }

    static String file(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        // 2048 zero bytes, so each such photo reports a size of 2.0.
        Files.write(f.toPath(), new byte[2048]);
        return f.getPath();
    }

    /** Media store: each video is Videos.path, 4.2 s long. */
    public static class Videos extends ContentProvider {
        static String path;

        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            // Every query returns one row, the path and 4200 ms, whatever it asks for.
            c.addRow(new Object[]{path, 4200L});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    public static Uri video(String path) {
        Videos.path = path;
        // Registers the provider under the t8.videos authority, so the returned URI resolves to
        // path.
        Robolectric.setupContentProvider(Videos.class, "t8.videos");
        return Uri.parse("content://t8.videos/1");
    }

    @Test
    public void accountAndEncryptedInfo() throws Exception {
        assertTrue(call("userGetInfo"));
        // With no account the answer is only state false.
        is("{state:false}", result("userGetInfo"));
        String ann = "{memberid:'7',nickname:'Ann',thumb:'t.png'";
        AccountUtils.setAccountEntity(app, JSON.parseObject(ann + "}", AccountEntity.class));
        call("userGetEncryptInfo");
        // An account without encodeInfo cannot give the encrypted info.
        is("{state:false}", result("userGetEncryptInfo"));
        AccountUtils.setAccountEntity(app, JSON.parseObject(ann + ",encodeInfo:{timestamp:'9',nonce:'n',sign:'s'}}", AccountEntity.class));
        call("userGetInfo");
        // The answer renames fields: thumb becomes avatar and memberid becomes id.
        is("{state:true,data:{avatar:'t.png',id:'7',nickname:'Ann'}}", result("userGetInfo"));
        assertTrue(call("userGetEncryptInfo"));
        // sign is answered as signature, with the member id as userid.
        is("{state:true,data:{nonce:'n',signature:'s',timestamp:'9',userid:'7'}}", result("userGetEncryptInfo"));
        // logged in: userLogin answers at once
        assertTrue(call("userLogin"));
        assertTrue(result("userLogin").getBoolean("state"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void loginAndReloginGoThroughTheLoginScreen() throws Exception {
        assertTrue(call("userLogin"));
        Intent login = next(LoginActivity.class);
        // The login screen is opened for the JSSDK login type, whose login the page waits for.
        has(login, "loginType=JSSDK");
        ViewGroup form = (ViewGroup) content(run(LoginActivity.class, login)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Bob");
        form.getChildAt(1).performClick();
        // The nickname typed on the login form comes back in the userLogin answer.
        assertEquals("Bob", result("userLogin").getJSONObject("data").getString("nickname"));
        // relogin opens the screen; a login for another caller ends the wait unanswered
        assertTrue(call("reLogin"));
        next(LoginActivity.class);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.REPLYCOMMENT));
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.JSSDK));
        idle(0);
        assertEquals("about:blank", last());
    }

    @Test
    public void linkAndNativePages() throws Exception {
        // The query string of the target URL is kept whole, & included.
        assertTrue(call("linkOpen", "{'url':'http://a.example/?x=1&y=2'}"));
        assertEquals("http://a.example/?x=1&y=2", next(LinkActivity.class).getStringExtra("url"));
        assertTrue(call("pushLiveViewController", "{'contentid':'5','title':'L','sharesiteid':'9'}"));
        NewItem i = (NewItem) next(DetailLiveActivity.class).getSerializableExtra("newItem");
        // sharesiteid becomes the item's site id, and the appid is always 11.
        assertEquals(join(5, "L", 9, 11), join(i.getContentid(), i.getTitle(), i.getSiteid(), i.getAppid()));
        // Each entry gives the API name root, the expected appid and the type; TvStream has no
        // "View" in its name.
        for (String page : new String[]{"Broke 210 app", "Politics 10002 app", "2Wei 10018 app", "TvStream 0 stream"}) {
            String[] p = page.split(" ");
            assertTrue(call("push" + p[0] + (p[0].equals("TvStream") ? "" : "View") + "Controller", "{'title':'T','sharesiteid':3}"));
            MenuEntity m = (MenuEntity) next(ServerActivity.class).getSerializableExtra("MenuEntity");
            assertEquals(join(p[1], p[2], "T"), join(m.getAppid(), m.getType(), m.getName()));
            // Only TvStream takes sharesiteid 3 as its menu id; the others have 0.
            assertEquals(p[0].equals("TvStream") ? 3 : 0, m.getMenuid());
        }
        assertTrue(call("pushLinkViewController", "{'title':'T','url':'http://l.example/'}"));
        has(next(LinkActivity.class), "title=T;url=http://l.example/");
        // A title equal to the two_wei string opens the containers screen with appid 10018 instead
        // of a link page.
        call("pushLinkViewController", "{'title':'" + app.getString(R.string.two_wei) + "','url':'u'}");
        assertEquals(10018, ((MenuEntity) next(FindNewsContainersActivity.class).getSerializableExtra("MenuEntity")).getAppid());
        assertTrue(call("pushPicDetailController", "{'siteid':'1','contentid':'8'}"));
        Intent pic = next(NewsDetailActivity.class);
        i = (NewItem) pic.getSerializableExtra("newItem");
        // A picture detail gets appid 2 and the isFromJsSdk flag.
        assertEquals(join(8, 1, 2, true), join(i.getContentid(), i.getSiteid(), i.getAppid(), pic.getBooleanExtra("isFromJsSdk", false)));
        serve("{galleries:{'8':{images:[{image:'http://i.example/8.jpg',note:'Tulips'}]}}}");
        WebView gallery = (WebView) content(run(NewsDetailActivity.class, pic)).getChildAt(0);
        await(() -> shadowOf(gallery).getLastLoadDataWithBaseURL() != null);
        // Running the detail screen loads gallery 8 and renders each image with its note as HTML.
        assertEquals("<p><img src=\"http://i.example/8.jpg\"/><br/>Tulips</p>", shadowOf(gallery).getLastLoadDataWithBaseURL().data);
        assertTrue(call("openContentView", "{'contentid':'4','appid':1,'title':'N'}"));
        i = (NewItem) next(NewsDetailActivity.class).getSerializableExtra("newItem");
        assertEquals(join(4, 1, "N"), join(i.getContentid(), i.getAppid(), i.getTitle()));
        // not cloudjs, no api, no params, params not JSON or short of a field
        assertFalse(open("http://cloudjs.example/userGetInfo") || call("") || call("nothing") || call("linkOpen"));
        for (String api : new String[]{"linkOpen x", "openContentView x", "sharePanel {}", "photoSelect {}",
                "photoPreview {'id':1}", "locationMap {'latitude':1}", "transStatusQuery {}"}) {
            // Each pair is an API and params missing a needed field or not JSON, and each call
            // must be refused.
            assertFalse(api, call(api.split(" ")[0], api.split(" ")[1]));
        }
    }

    @Test
    public void shareLocationDeviceNetworkAndScan() throws Exception {
        assertTrue(call("sharePanel", "{'type':0,'title':'S','url':'http://s.example/'}"));
        // The share call opens a dialog and does not answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(call("locationGetInfo"));
        // Without the location permission the answer is state false.
        is("{state:false}", result("locationGetInfo"));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        call("locationGetInfo");
        JSONObject at = result("locationGetInfo").getJSONObject("data");
        assertEquals("30.25 120.5", at.get("latitude") + " " + at.get("longitude"));
        assertTrue(call("locationMap", "{'longitude':120.5,'latitude':30.25,'address':'X'}"));
        has(next(NavMapActivity.class), "latitude=30.25;longitude=120.5;address=X");

        assertTrue(call("deviceGetInfo"));
        // Device info gives fixed os, type, jssdkVersion and siteId values with the model, release
        // and device id.
        is("{name:'" + Build.MODEL + "',os:'android',type:'Android',version:'" + Build.VERSION.RELEASE + "',sign:'"
                + DeviceUtils.getDeviceId(app) + "',jssdkVersion:'1.0.0',siteId:'10001'}", result("deviceGetInfo"));
        // With no active network the type is none.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(call("networkGetInfo"));
        is("{type:'none'}", result("networkGetInfo"));

        // the scanner by template: five-style with its frame, else the plain scanner
        assertTrue(call("qrcodeScan"));
        has(next(FiveScannerActivity.class), "isFromJsSdk=true;is_enable_scan_from_pic=true;scan_frame_width="
                + app.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        // Templates 4 chooses the plain scanner, started with only the isFromJsSdk flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("templates", 4).commit();
        call("qrcodeScan");
        assertEquals("Bundle[{isFromJsSdk=true}]", next(CaptureActivity.class).getExtras().toString());
    }

    @Test
    public void photoSelectPicksAndUploads() throws Exception {
        serve(SIGNED);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue(call("photoSelect", "{'max':2}"));
        // Option 1 of the chooser opens the gallery picker with the max from params.
        Intent pick = choose(1, PicUploadActivity.class);
        has(pick, "isCamera=false;max=2");
        Activity pics = run(PicUploadActivity.class, pick);
        ShadowActivity.IntentForResult gallery = shadowOf(pics).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(file("a.jpg"), file("b.jpg"), file("c.jpg")));
        // Three photos come back but max is 2, so two are uploaded.
        shadowOf(pics).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", chosen));
        barShown();
        // a second batch waits for the first
        call("photoSelect", "{'max':2}");
        // A call while the upload bar shows is refused with a toast.
        assertEquals(app.getString(R.string.uploading_image), ShadowToast.getTextOfLatestToast());
        // every photo carries the location itself, not a reference to the first one's
        await(10, () -> last().contains("photoSelect"));
        assertFalse(last().contains("$ref"));
        JSONObject done = result("photoSelect");
        assertEquals(0, web.getChildCount());
        JSONArray imgs = done.getJSONArray("imgs");
        // Each photo has a size of 2.0 from its 2048 bytes, and the second one carries the
        // location's latitude too.
        assertEquals(join("complete", 2, 2.0, 30.25), join(done.get("status"), imgs.size(), imgs.getJSONObject(0).getDouble("size"), imgs.getJSONObject(1).getJSONObject("location").get("latitude")));
        List<Map<String, String>> sent = CmsServer.received("/v2/upload");
        // Uploads are sent as file_type image with modules common:1.
        assertEquals(join(2, "image", "common:1"), join(sent.size(), sent.get(0).get("file_type"), sent.get(0).get("modules")));

        // camera: the photo saved under the camera's file name goes up
        call("photoSelect", "{'max':1}");
        // Option 0 is the camera, whose photo is read from the image folder under
        // MediaPicker.cameraFileName.
        pics = run(PicUploadActivity.class, choose(0, PicUploadActivity.class));
        ShadowActivity.IntentForResult camera = shadowOf(pics).getNextStartedActivityForResult();
        File photo = new File(AppConfig.IMAGE_FLODER_PATH + MediaPicker.cameraFileName);
        Files.write(photo.toPath(), new byte[10]);
        // The camera result has no data, so only the file saved under that name is read.
        shadowOf(pics).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, result("photoSelect").getJSONArray("imgs").size());
        assertEquals(photo.getName(), CmsServer.received("/v2/upload").get(2).get("file"));

        // complete when any upload succeeded, failed when none did
        post(202, new ArrayList<>(Arrays.asList("/no.jpg", chosen.get(2))));
        assertEquals(1, result("photoSelect").getJSONArray("imgs").size());
        // a second upload while the bar shows keeps the one bar
        post(202, new ArrayList<>(Arrays.asList("/no.jpg")));
        post(202, new ArrayList<>(Arrays.asList("/no.jpg")));
        is("{status:'failed'}", result("photoSelect"));
        assertEquals(0, web.getChildCount());
    }

    @Test
    public void photoPreviewAndTranscodeStatus() throws Exception {
        assertTrue(call("photoPreview", "{'imgs':['1.jpg','2.jpg'],'id':1,'left':3,'height':9}"));
        // Fields missing from params are passed as 0.
        has(next(DetailPicPreviewActivity.class), "photoList=[1.jpg, 2.jpg];index=1;left=3;top=0;width=0;height=9;distance=0");

        serve(SIGNED);
        VmsFileIdEntity[] upload = new VmsFileIdEntity[1];
        // Creating a file id on the server gives an upload whose transcode status can be asked
        // for.
        CTMediaCloudRequest.getInstance().getVmsFileId("clip", "video", VmsFileIdEntity.class, Subscribers.create(e -> upload[0] = e));
        await(() -> upload[0] != null);
        assertTrue(call("transStatusQuery", "{'id':'" + upload[0].unique + "'}"));
        is("{id:'" + upload[0].unique + "',status:'0'}", result("transStatusQuery"));
        call("transStatusQuery", "{'id':'nope'}");
        // An unknown id is answered without data.
        assertNull(result("transStatusQuery"));
    }

    @Test
    public void audioRecordAndUpload() throws Exception {
        serve(SIGNED);
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        assertTrue(call("audioRecord"));
        Activity recorder = run(BrokeAudioRecordActivity.class, next(BrokeAudioRecordActivity.class));
        // The recorder's private path field gives the file the recorder writes, so the test writes
        // 300 bytes there itself.
        Field f = recorder.getClass().getDeclaredField("path");
        f.setAccessible(true);
        File audio = new File((String) f.get(recorder));
        Files.write(audio.toPath(), new byte[300]); // what the recorder wrote
        // 1.5 s of recording pass before the stop button is clicked.
        idle(1500);
        content(recorder).getChildAt(0).performClick();
        barShown();
        call("audioRecord");
        assertEquals(app.getString(R.string.uploading_audio), ShadowToast.getTextOfLatestToast());
        JSONObject done = result("audioRecord");
        assertEquals(3, done.getIntValue("audioDuration") / 500); // about 1.5 s
        assertTrue(done.getString("audioUrl").endsWith(done.getString("audioId") + "-" + audio.getName()));
        assertEquals("complete audio", done.get("status") + " " + CmsServer.received("/v2/upload").get(0).get("file_type"));
        // Message 203 with arg1 5 and a missing file is answered as failed with duration 0.
        JsBridge.messageHandler.obtainMessage(203, 5, 0, "/no.m4a").sendToTarget();
        is("{audioDuration:0,status:'failed'}", result("audioRecord"));
    }

    @Test
    public void videoSelectAndUpload() throws Exception {
        serve(SIGNED);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        assertTrue(call("videoSelect"));
        has(choose(0, VideoUploadActivity.class), "isRecord=true");
        call("videoSelect");
        Intent pick = choose(1, VideoUploadActivity.class);
        has(pick, "isRecord=false");
        Activity videos = run(VideoUploadActivity.class, pick);
        ShadowActivity.IntentForResult gallery = shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        String clip = file("clip.mp4");
        // A frame for the clip lets the upload make a thumbnail, which comes back as Base64 JPEG
        // bytes.
        ShadowMediaMetadataRetriever.addFrame(clip, 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        // The picked video resolves through the Videos provider to clip.mp4 with 4200 ms.
        shadowOf(videos).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(video(clip)));
        barShown();
        call("videoSelect");
        assertEquals(app.getString(R.string.uploading_video), ShadowToast.getTextOfLatestToast());
        JSONObject done = result("videoSelect");
        assertEquals("complete 4200 video", done.get("status") + " " + done.get("videoDuration") + " " + CmsServer.received("/v2/upload").get(0).get("file_type"));
        assertTrue(done.getString("videoUrl").endsWith(done.getString("videoId") + "-clip.mp4"));
        // the uploaded video's transcoding can be asked for
        call("transStatusQuery", "{'id':'" + done.getString("videoId") + "'}");
        is("{id:'" + done.getString("videoId") + "',status:'1'}", result("transStatusQuery"));
        assertEquals(0xFF, Base64.getDecoder().decode(done.getString("thumb"))[0] & 0xFF); // a JPEG
        // Message 204 with a missing file is answered as failed with duration 0.
        post(204, new VideoUploadActivity.VideoEntity("/no.mp4", 9));
        is("{status:'failed',videoDuration:0}", result("videoSelect"));
    }

    @Test
    public void shakeIsSentAtMostOncePerSecondUntilThePageCloses() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(acc);
        assertTrue(call("shakeEnable"));
        String heard = "";
        // 0 sends only gravity, 20 sends a shake, values above 20 are pauses in ms and -1 closes
        // the page. The shakes give 1, then 0 within the same second, 1 after 1.1 s and 0 once the
        // page is closed, so heard is "01010".
        for (int x : new int[]{0, 20, 20, 1100, 20, -1, 20}) {
            if (x > 20) {
                Thread.sleep(x);
            } else if (x < 0) {
                page.finish();
            } else {
                web.loadUrl("about:blank");
                // The acceleration is (x, x, 9.8), so x = 0 is gravity alone and x = 20 is a
                // strong shake.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{x, x, 9.8f}).build());
                idle(0);
                heard += last().contains("{\"method\":\"shakeEnable\"}") ? 1 : 0;
            }
        }
        assertEquals("01010", heard);
        // Closing the page removes the bridge's sensor listener.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
