/*
 * Checks the two upload paths of UploadDispatcher. A small image goes up in one request to
 * /v2/file/upload, while a video over 8 MiB first asks /v2/vms/fileid for a file id and then posts
 * 8 MiB chunks to /v2/vms/upload. Each test makes a sparse file of the wanted size and builds a
 * dispatcher with app id 7 and the shared subscriber. It then waits on the result, failure and
 * progress that the subscriber records. Failing servers are produced by stopping CmsServer or by
 * pointing the proxy port at a local HttpServer.
 */
package com.drabetro.cloud.upload;

import android.preference.PreferenceManager;

import cms.CmsTestBase;
import cms.CmsServer;

import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UploadDispatcherTest extends CmsTestBase {
    /**
     * 8 << 20 is 8388608 bytes, the chunk size the chunk test expects.
     */
    static final long MIB8 = 8 << 20;

    FileEntity result;
    Throwable failure;
    List<long[]> progress = new ArrayList<>();

    UploadSubscriber<FileEntity> sub = new UploadSubscriber<FileEntity>() {
        @Override
        public void onSuccess(FileEntity e) {
            result = e;
        }

        @Override
        public void onLoading(long current, long total) {
            progress.add(new long[]{current, total});
        }

        @Override
        public void onFailure(Throwable e) {
            failure = e;
        }
    };

    UploadDispatcher dispatcher(String name, String type, long size) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        RandomAccessFile out = new RandomAccessFile(f, "rw");
        // setLength gives the file its size without writing any data.
        out.setLength(size);
        out.close();
        UploadFileEntity e = new UploadFileEntity();
        e.setPath(f.getPath());
        e.setType(type);
        // 7 is sent as the appid with each chunk.
        return new UploadDispatcher(ctx, e, 7, sub);
    }

    @Test
    public void anImageGoesUpInOneRequestAndTheTaskIsReused() throws Exception {
        UploadDispatcher d = dispatcher("a.jpg", "image", 3000);
        d.upload();
        await(() -> result != null);
        assertTrue(result.getUrl().endsWith("-a.jpg"));
        long[] last = progress.get(progress.size() - 1);
        // The final progress report has current equal to total.
        assertArrayEquals(new long[]{3000, 3000}, last);
        // The api version was read when the task was made: a later change does not reach it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt("api_version", 3).commit();
        // Cleared so that the wait below sees only the second upload.
        result = null;
        d.upload();
        await(() -> result != null);
        List<Map<String, String>> got = CmsServer.received("/v2/file/upload");
        assertEquals(2, got.size());
        for (Map<String, String> p : got) {
            // Both requests carry the same fields, so one dispatcher can serve a second upload.
            assertEquals("common:1", p.get("modules"));
            assertEquals("image", p.get("file_type"));
            assertEquals("3000", p.get("file_size"));
        }
        // A file that cannot be read ends in onFailure.
        d = dispatcher("b.jpg", "image", 1);
        // Deleting the file after the dispatcher is made means the read fails only once upload
        // runs.
        new File(ctx.getCacheDir(), "b.jpg").delete();
        d.upload();
        await(() -> failure != null);
    }

    @Test
    public void aLargeFileGoesUpInChunksUnderItsFileId() throws Exception {
        // With the server stopped, the file id request fails.
        CmsServer.stop();
        // MIB8 + 5 bytes is just past one chunk, so it goes up as two: 8388608 bytes at offset 0
        // and 5 bytes at offset 8388608.
        UploadDispatcher d = dispatcher("clip.mp4", "video", MIB8 + 5);
        d.upload();
        await(() -> failure != null);
        // an answer without a file id fails too
        failure = null;
        // Answers every path with success but an empty data object.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            byte[] b = "{\"state\":true,\"data\":{}}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        empty.start();
        // Setting http.proxyPort sends the app's requests to this server.
        System.setProperty("http.proxyPort", "" + empty.getAddress().getPort());
        d.upload();
        await(() -> failure != null);
        empty.stop(0);

        // With the data file loaded and the proxy set again, the upload runs through in full.
        CmsServer.start(new File("stubs/cms-data.json"));
        CmsServer.useAsProxy();
        d.upload();
        await(() -> result != null);
        Map<String, String> id = CmsServer.received("/v2/vms/fileid").get(0);
        // The file id request names the file without its extension.
        assertEquals("clip", id.get("name"));
        assertEquals("video", id.get("file_type"));
        List<Map<String, String>> chunks = CmsServer.received("/v2/vms/upload");
        assertEquals(2, chunks.size());
        assertEquals("0", chunks.get(0).get("offset"));
        assertEquals("" + MIB8, chunks.get(0).get("file_size"));
        assertEquals("" + MIB8, chunks.get(1).get("offset"));
        assertEquals("5", chunks.get(1).get("file_size"));
        assertEquals("7", chunks.get(1).get("appid"));
        assertEquals("common:3", chunks.get(1).get("modules"));
        // The unique value sent with the chunks becomes the result's vid.
        assertEquals(chunks.get(0).get("unique"), result.getVid());
        assertTrue(result.getUrl().endsWith("-clip.mp4"));
        long seen = 0;
        // Progress never goes back, is always measured against the full size, and ends exactly at
        // it.
        for (long[] p : progress) {
            assertTrue(p[0] >= seen && p[1] == MIB8 + 5);
            seen = p[0];
        }
        assertEquals(MIB8 + 5, seen);
    }
}
