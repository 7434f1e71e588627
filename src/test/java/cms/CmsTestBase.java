package cms;

import android.content.Context;
import android.os.Looper;

import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests that talk to the CMS stand-in: starts it with stubs/cms-data.json as the proxy. */
public abstract class CmsTestBase {
    protected Context ctx;

    @Before
    public void startCms() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        CmsServer.start(new File("stubs/cms-data.json"));
        CmsServer.useAsProxy();
    }

    @After
    public void stopCms() {
        CmsServer.stop();
    }

    /** Starts the stand-in with the data json as the proxy. */
    public static void serve(String json) throws Exception {
        // CmsServer.start takes a file, so the JSON is written to a temp file first.
        File f = File.createTempFile("cms", ".json");
        Files.write(f.toPath(), json.getBytes("UTF-8"));
        CmsServer.start(f);
        CmsServer.useAsProxy();
    }

    /** Runs the main looper, its clock moved step ms a time, until done holds; 10 s at most. */
    public static void await(long step, BooleanSupplier done) throws InterruptedException {
        // 1000 passes with a 10 ms sleep each give the 10 s bound. A step of 0 runs only work that
        // is already due; a positive step also fires delayed messages.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(step);
            Thread.sleep(10);
        }
        // Checks once more, so a condition that became true on the last pass still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        await(0, done);
    }

    public static void idle(long ms) {
        // idleFor moves the paused looper's clock forward by ms and runs everything that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper for 0.3 s. */
    public static void settle() throws InterruptedException {
        // 30 passes with a 10 ms sleep each, and no clock advance.
        for (int i = 0; i < 30; i++) {
            idle(0);
            Thread.sleep(10);
        }
    }

    /** Records the result (or the failure text) and the thread it came on. */
    public static class Rec extends CmsSubscriber {
        public Object value;
        public String error;
        public boolean done, onMain;

        public Rec() {
            // CmsSubscriber ignores the context, so null is accepted.
            super(null);
        }

        @Override
        public void onSuccess(Object o) {
            value = o;
            end();
        }

        @Override
        public void onFailure(String msg) {
            error = msg;
            end();
        }

        private void end() {
            // Recorded in end, so both success and failure record the thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        public Rec await() throws InterruptedException {
            // Waits up to 10 s for either callback, then returns this, so a test can write
            // rec.await().value.
            CmsTestBase.await(() -> done);
            return this;
        }
    }
}
