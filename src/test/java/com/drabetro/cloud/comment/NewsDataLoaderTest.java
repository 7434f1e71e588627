/*
 * Robolectric tests for the NewsDataLoader singleton, which loads news lists, local and personal
 * lists, article content and galleries either through the feed SDK or from the CMS server, and
 * hands each result to a callback. setUp writes one JSON data file that both the SDK (through the
 * youliao.data property) and a local CmsServer read, and makes that server the proxy. tearDown
 * stops the server and clears the property. Every call goes through load, which waits until the
 * callback fills Got.v. Assertions then check the delivered titles or text and the parameters
 * CmsServer recorded for each path.
 */
package com.drabetro.cloud.comment;

import static org.junit.Assert.*;

import com.drabetro.cloud.entities.*;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;

import cms.*;

@RunWith(RobolectricTestRunner.class)
public class NewsDataLoaderTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final NewsDataLoader loader = NewsDataLoader.getInstance();

    /**
     * Turns any one result into a string: list titles joined, detail content, the first gallery
     * note, or "error " plus the message. v stays null until a callback runs, and await relies on
     * that.
     */
    static class Got implements NewsDataLoader.NewsListCallback, NewsDataLoader.ContentCallback,
            NewsDataLoader.GalleryCallback {
        String v;

        public void onListLoaded(Object o) {
            v = "";
            // Accepts both list shapes, so one callback serves SDK lists, CMS lists and personal
            // lists.
            for (NewItem i : o instanceof MenuListEntity ? ((MenuListEntity) o).getList().getLists() : ((PersonalEntity) o).getLists()) {
                v += i.getTitle();
            }
        }

        public void onContentLoaded(NewsDetailEntity d) {
            v = d.getContent();
        }

        public void onGalleryLoaded(GalleryDeailEntity g) {
            v = g.getImages().get(0).getNote();
        }

        public void onError(String e) {
            v = "error " + e;
        }

        String await() throws InterruptedException {
            CmsTestBase.await(() -> v != null);
            return v;
        }
    }

    /**
     * Runs one loader call with a fresh Got and returns the first result it receives.
     */
    private static String load(Consumer<Got> load) throws InterruptedException {
        Got got = new Got();
        load.accept(got);
        return got.await();
    }

    @Before
    public void setUp() throws Exception {
        // one data file for the Youliao SDK and the CMS server
        File data = File.createTempFile("t7d", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{appKey:'cloud-youliao-key',channels:{c1:{tops:[{title:'T'}],infos:"
                + "[{title:'I'},{title:'J'},{title:'K'}]}},details:{r1:{content:'r'},r1g:{imgs:[{note:'n1'}]}},lists:"
                + "{'12':{list:{lists:[{title:'A'},{title:'B'},{title:'C'}]}}},local:{'20':{'':{list:{lists:"
                + "[{title:'near'}]}},Hz:{list:{lists:[{title:'hz'}]}}}},personal:{'30':{lists:[{title:'p'}]}},contentids:{i7:"
                + "{contentid:'101'}},contents:{'101':{content:'c'}},galleries:{'101':{images:[{note:'n2'}]}}}")
                .getBytes("UTF-8"));
        // Points the SDK at the data file. tearDown clears the property so other tests do not see
        // it.
        System.setProperty("youliao.data", data.getPath());
        CmsServer.start(data);
        CmsServer.useAsProxy();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
        System.clearProperty("youliao.data");
    }

    /**
     * Menus differ only in type and id. The channel "c" plus the id picks an SDK channel such as
     * c1, while the id itself picks a CMS list such as 12. The site is always 8.
     */
    private static MenuChildEntity menu(String type, int menuId) {
        MenuChildEntity m = new MenuChildEntity();
        m.setType(type);
        m.setMenuid(menuId);
        m.setSiteid(8);
        m.setChannelId("c" + menuId);
        return m;
    }

    private String list(MenuChildEntity m, int page, int size) throws InterruptedException {
        return load(g -> loader.loadNewsList(app, m, page, size, g));
    }

    /**
     * Gives the number of requests that reached path, then the named parameters of the latest one.
     * For example, "1 12 3 8" means one request, with catid 12, page 3 and site 8.
     */
    private static String sent(String path, String... keys) {
        List<Map<String, String>> r = CmsServer.received(path);
        String s = r.size() + "";
        for (String key : keys) {
            s += " " + r.get(r.size() - 1).get(key);
        }
        return s;
    }

    @Test
    public void listsThroughSdkOrServerAndCancel() throws Exception {
        MenuChildEntity m = menu("youliao", 1);
        assertEquals("TIJ", list(m, 1, 2));
        assertEquals("K", list(m, 2, 2));
        assertEquals("TI", list(m, 1, 1));
        // Channel c2 is not in the data and gives error 404. SDK lists never touch the CMS list
        // path.
        assertEquals("error 404", list(menu("youliao", 2), 1, 2));
        assertEquals(0, CmsServer.received("/v2/news/list").size());

        // A news menu goes to the server: page 3 of size 1 of list 12 is C.
        assertEquals("C", list(menu("news", 12), 3, 1));
        assertEquals("1 12 3 8", sent("/v2/news/list", "catid", "page", "siteid"));
        Got first = new Got(), last = new Got();
        loader.loadNewsList(app, menu("news", 12), 1, 2, first);
        loader.loadNewsList(app, menu("news", 12), 2, 2, last);
        // After a cancel, the first request still delivers AB but the second callback never runs.
        // The sleep and the main-looper idle give a late callback time to appear before v is
        // checked.
        loader.cancelRequests();
        assertEquals("AB", first.await());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(last.v);
    }

    @Test
    public void localListSendsCoordinatesOnlyWithoutCity() throws Exception {
        // With a city, only the city is sent and the Hz list comes back. Without one, longitude
        // and latitude are sent and the list under the empty key comes back.
        assertEquals("hz", load(g -> loader.loadLocalNewsList(app, menu("", 20), 1, 9, "Hz", "120", "30", g)));
        assertEquals("1 Hz null null", sent("/v2/news/local", "city", "longitude", "latitude"));
        assertEquals("near", load(g -> loader.loadLocalNewsList(app, menu("", 20), 1, 9, null, "120", "30", g)));
        assertEquals("2 null 120 30", sent("/v2/news/local", "city", "longitude", "latitude"));
        assertEquals("p", load(g -> loader.loadPersonalList(app, "30", g)));
    }

    /** Info ids starting with "r" are recommendations. */
    private static NewItem item(String contentId, int appId, String infoId) {
        NewItem i = new NewItem();
        i.setContentid(contentId);
        i.setSiteid("9");
        i.setAppid(appId);
        NNFNewsInfo info = new NNFNewsInfo();
        info.infoId = infoId;
        info.producer = infoId.startsWith("r") ? "recommendation" : "";
        i.setNnfNewsInfo(info);
        return i;
    }

    private String content(NewItem item) throws InterruptedException {
        return load(g -> loader.loadNewsContent(app, item, g));
    }

    private String gallery(NewItem item) throws InterruptedException {
        return load(g -> loader.loadGalleryContent(app, item, g));
    }

    @Test
    public void contentAndGalleryPaths() throws Exception {
        // A recommendation is read from details by its info id. An id that is not there gives an
        // error.
        assertEquals("r", content(item(null, 1, "r1")));
        assertEquals("error no item r2", content(item(null, 1, "r2")));
        // A video item (app id 4) with no content id first resolves i7 to 101 through
        // /v2/content/id. It stores 101 on the item, then loads through /v2/content/video.
        NewItem video = item(null, 4, "i7");
        assertEquals("c 101", content(video) + " " + video.getContentid());
        assertEquals("1 i7", sent("/v2/content/id", "infoid"));
        assertEquals("1 101", sent("/v2/content/video", "contentid"));
        // An article resolves the same info id and loads through the article path. An unknown info
        // id fails at the lookup.
        assertEquals("c", content(item(null, 1, "i7")));
        assertTrue(content(item(null, 1, "i8")).startsWith("error no contentids"));
        // An item that already has a content id skips the lookup, so /v2/content/id saw three
        // requests and the article path two, with the item's site 9.
        assertEquals("c", content(item("101", 1, "")));
        assertEquals("3", sent("/v2/content/id"));
        assertEquals("2 101 9", sent("/v2/content/article", "contentid", "siteid"));

        // Galleries follow the same order: a recommendation is read from details, other items go
        // through the id lookup or their given id to /v2/content/gallery, and the unknown id 7
        // gives an error.
        assertEquals("n1", gallery(item(null, 2, "r1g")));
        assertEquals("n2", gallery(item(null, 2, "i7")));
        assertEquals("n2", gallery(item("101", 2, "")));
        assertTrue(gallery(item("7", 2, "")).startsWith("error no galleries"));
        assertEquals("3 7 9", sent("/v2/content/gallery", "contentid", "siteid"));
    }
}
