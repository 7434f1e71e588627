/*
 * Checks GifFrameLoader end to end on a tiny two-frame GIF: frames arrive in order and wrap
 * around, stop halts delivery, and clear hands the current bitmap back to Glide's pool. The bytes
 * are built from hex, parsed by GifHeaderParser and loaded into GifDecoder. The loader's callbacks
 * are then driven by moving the Robolectric main looper's clock in 20 ms steps.
 */
package com.bumptech.glide.load.resource.gif;

import static org.junit.Assert.*;
import android.graphics.Bitmap;
import cms.CmsTestBase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.math.BigInteger;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GifFrameLoaderTest {
    // A 1x1 GIF with two frames, each shown 100 ms.
    static final String FRAME = "21F90400 0A000000 2C000000 00010001 00000202 440100";
    static final String GIF = "47494638 39610100 01008000 00000000 FFFFFF" + FRAME + FRAME + "3B";

    final List<Integer> frames = new ArrayList<>();

    @Test
    public void startDeliversFramesStopAndClear() throws Exception {
        // BigInteger.toByteArray drops leading zero bytes and adds a zero byte before a set high
        // bit, so the hex must start with a byte from 01 to 7F to come back unchanged.
        byte[] data = new BigInteger(GIF.replace(" ", ""), 16).toByteArray();
        // Each frame gets a new bitmap and release does nothing, so the decoder never reuses one.
        GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            public Bitmap obtain(int w, int h, Bitmap.Config config) {
                return Bitmap.createBitmap(w, h, config);
            }

            public void release(Bitmap bitmap) {
            }
        });
        // The header is parsed first; setData then takes the header together with the same bytes.
        decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
        GifFrameLoader loader = new GifFrameLoader(RuntimeEnvironment.getApplication(), new GifFrameLoader.FrameCallback() {
            public void onFrameReady(int index) {
                frames.add(index);
            }
        }, decoder, 1, 1);
        loader.start();
        // Moves the clock 20 ms per pass so each frame delay expires; three frames are needed to
        // see the loop return to index 0.
        CmsTestBase.await(20, () -> frames.size() >= 3);
        // 0, 1, 0 shows that the loader starts over after the last frame.
        assertEquals(Arrays.asList(0, 1, 0), frames.subList(0, 3));
        assertEquals(1, loader.getCurrentFrame().getWidth());

        loader.stop();
        int stopped = frames.size();
        // Only a frame already being loaded may still arrive.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            CmsTestBase.idle(20);
        }
        assertTrue(frames.size() <= stopped + 1);

        // Kept so it can be compared with what the pool hands out after clear.
        Bitmap frame = loader.getCurrentFrame();
        loader.clear();
        assertNull(loader.getCurrentFrame());
        // The released frame went back to Glide's bitmap pool.
        assertSame(frame, Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool().get(1, 1, frame.getConfig()));
    }
}
