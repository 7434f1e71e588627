/*
 * Drives FileUploader.upload against CmsServer and checks which callback it ends in. A signed
 * upload ends in onSuccess with the server's FileEntity, and a refused signature ends in
 * onFailure. The callback stores what it gets in fields that the tests poll with await. The
 * server's record of each request shows which form fields were sent.
 */
package com.drabetro.cloud.upload;

import cms.CmsTestBase;
import cms.CmsServer;

import com.drabetro.cloud.entities.FileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest extends CmsTestBase {
    FileEntity result;
    int failures;
    String progressPath;

    /**
     * Only the latest progress path is kept.
     */
    FileUploader.UploadCallback callback = new FileUploader.UploadCallback() {
        @Override
        public void onSuccess(FileEntity entity) {
            result = entity;
        }

        @Override
        public void onFailure() {
            failures++;
        }

        @Override
        public void onProgress(long total, long current, boolean isContinue, String file_path) {
            progressPath = file_path;
        }
    };

    String file() throws Exception {
        // Writes 1234 zero bytes, the size the first test expects in file_size.
        File f = new File(ctx.getCacheDir(), "p.png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[1234]);
        out.close();
        return f.getPath();
    }

    @Test
    public void aSignedUploadGivesTheFileEntity() throws Exception {
        String path = file();
        // The last argument, 2, appears in the request as modules common:2.
        FileUploader.upload(ctx, "image", "pic-1", path, true, callback, 2);
        await(() -> result != null);
        assertEquals("pic-1", result.getFile_identifier());
        // The returned url ends with a dash and the local file name.
        assertTrue(result.getUrl().endsWith("-p.png"));
        Map<String, String> p = CmsServer.received("/v2/upload").get(0);
        assertEquals("210", p.get("appid"));
        assertEquals("common:2", p.get("modules"));
        assertEquals("1234", p.get("file_size"));
        assertEquals(0, failures);
        // Progress reports the same local path that was passed to upload.
        assertEquals(path, progressPath);
    }

    @Test
    public void aRefusedSignatureEndsInOnFailure() throws Exception {
        // Without the data file the stand-in has no sign key, so no signature matches.
        CmsServer.start(null);
        // Routes the app's requests through the restarted server.
        CmsServer.useAsProxy();
        FileUploader.upload(ctx, "image", "pic-1", file(), false, callback, 1);
        await(() -> failures == 1);
        assertNull(result);
        // The request still reaches the server, but with no appid field.
        assertNull(CmsServer.received("/v2/upload").get(0).get("appid"));
    }
}
