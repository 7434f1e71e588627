/*
 * Checks ImageCompressUtils on one UploadFileEntity. The async compression reports through a
 * Kit.Inbox handler with the message code it was given, and rewrites the entity's path to the
 * compressed copy. NATIVE graphics mode makes Robolectric really decode and encode bitmaps, so the
 * output width can be measured.
 */
package com.drabetro.cloud.comment;

import static cms.CmsTestBase.await;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.utils.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressUtilsTest {
    Context ctx = RuntimeEnvironment.getApplication();
    Kit.Inbox h = new Kit.Inbox();
    UploadFileEntity e = new UploadFileEntity();
    /**
     * The entity is passed as a one-item list; the method changes the entity in place.
     */
    List<UploadFileEntity> l = Collections.singletonList(e);

    @Test
    public void compressThenClear() throws Exception {
        e.setPath(Kit.png(1300, 650).getPath());
        ImageCompressUtils.compressImagesAsync(ctx, l, 7, h);
        // Waits for the message whose what is 7, the code handed to the async call.
        h.next(7);
        File out = new File(e.getPath());
        assertEquals(AppConfig.IMAGE_FLODER_PATH + "Compress", out.getParent());
        // The 1300×650 source comes out 650 wide, half its width.
        assertEquals(650, BitmapFactory.decodeFile(out.getPath()).getWidth());
        ImageCompressUtils.clearCompressCache();
        // The cache is cleared off the calling thread, so the test polls until the Compress folder
        // is gone.
        await(() -> !out.getParentFile().exists());
    }

    @Test
    public void unreadableImageFails() throws Exception {
        // A path with no file behind it makes decoding fail.
        e.setPath("/none.jpg");
        try {
            ImageCompressUtils.compressImages(ctx, l);
            fail();
        } catch (IOException expected) {
        }
        // The async form still posts its message on failure, and the entity keeps its original
        // path.
        ImageCompressUtils.compressImagesAsync(ctx, l, 9, h);
        h.next(9);
        assertEquals("/none.jpg", e.getPath());
    }
}
