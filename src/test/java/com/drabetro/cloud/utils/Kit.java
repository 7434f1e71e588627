/*
 * Helpers shared by the utils tests: a PNG file of a given size, a check that a named thread has
 * ended, and a Handler that keeps the messages it receives so a test can take them in order.
 */
package com.drabetro.cloud.utils;

import static cms.CmsTestBase.await;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.*;

import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.util.*;

public class Kit {
    public static File png(int w, int h) throws IOException {
        // Files are named by width only, so two sizes with the same width overwrite the same file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), w + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** No live thread has the name. */
    public static boolean threadGone(String name) {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals(name) && t.isAlive());
    }

    public static class Inbox extends Handler {
        List<Message> got = new ArrayList<>();

        public void handleMessage(Message m) {
            // Copies the message, because the looper recycles the original once handleMessage
            // returns.
            got.add(Message.obtain(m));
        }

        /**
         * Waits for the oldest message, asserts its what, removes it and returns its obj.
         */
        public Object next(int what) throws InterruptedException {
            await(() -> !got.isEmpty());
            assertTrue(got.get(0).what == what);
            return got.remove(0).obj;
        }
    }
}
