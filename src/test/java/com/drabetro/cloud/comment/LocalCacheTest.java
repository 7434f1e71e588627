package com.drabetro.cloud.comment;

import static cms.CmsTestBase.await;
import static org.junit.Assert.*;

import android.content.Context;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.consult.cache.ConsultStartDataCache;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.utils.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

/** LiveCacheWorker, ReadRecordCache, ReversedCacheStore, ConsultStartDataCache. */
@RunWith(RobolectricTestRunner.class)
public class LocalCacheTest {
    /**
     * Shared by all tests: h collects the messages the loaders post, with the message code as key.
     */
    Context ctx = RuntimeEnvironment.getApplication();
    Kit.Inbox h = new Kit.Inbox();
    /**
     * A raw HashMap, compared with equals() against what the loaders return.
     */
    HashMap map = new HashMap<>(Collections.singletonMap(5, true));
    ArrayList<String> list = new ArrayList<>(Arrays.asList("1", "2"));

    /**
     * Saves run in the background, so this polls the AppUtil store until the key exists.
     */
    void saved(String key) throws Exception {
        await(() -> AppUtil.loadDataFromLocate(ctx, key) != null);
    }

    @Test
    public void likesSavedAndLoaded() throws Exception {
        LiveCacheWorker.saveLikesCache(ctx, "", "7", "12", 3, map);
        // The key is built from "7", "12" and 3; the empty first argument does not appear in it.
        saved("all_media_live_7_12_3");
        LiveCacheWorker.loadLikesCache(ctx, null, "7", "12", 3, h);
        // Loaded likes arrive as message 101, holding a map equal to the one saved.
        assertEquals(map, h.next(101));
    }

    @Test
    public void audioAndConsultData() throws Exception {
        LiveCacheWorker.saveAudioPlayedCache(ctx, "s", "12", list);
        saved("all_media_live_s_12_audio");
        LiveCacheWorker.loadAudioPlayedCache(ctx, "s", "12", h);
        assertEquals(list, h.next(103));
        ConsultStartDataCache.loadStartDataCache(ctx, h);
        // Before anything is saved the consult loader still posts 0x400, with a null value.
        assertNull(h.next(0x400));
        ConsultStartDataCache.saveStartDataCache(ctx, new ConsultStartDataEntity());
        saved("CONSULT_START_DATA_CACHE_PATH");
        ConsultStartDataCache.loadStartDataCache(ctx, h);
        assertTrue(h.next(0x400) instanceof ConsultStartDataEntity);
    }

    @Test
    public void readIdsAndReservations() throws Exception {
        ReadRecordCache.saveReadIds(ctx, list, 5);
        saved("readme_readid_list_5");
        assertTrue(ReadRecordCache.containsReadId("2", list));
        // Lookup is by equals on the list's strings; a null list is reported as not containing
        // anything.
        assertFalse(ReadRecordCache.containsReadId("3", list) || ReadRecordCache.containsReadId("2", null));
        ReversedCacheStore.saveReversedCache(ctx, 4, map);
        saved("tv_broadcast_detail_reversed_4");
        // Waiting for the save thread to end makes sure the file is complete before it is loaded
        // back.
        await(() -> Kit.threadGone("save_reversed_cache_single"));
        ReversedCacheStore.loadReversedCache(ctx, 4, h);
        assertEquals(map, h.next(101));
    }
}
