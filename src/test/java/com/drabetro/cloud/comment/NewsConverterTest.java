/*
 * Robolectric tests for NewsConverter, which turns feed models parsed by fastjson from lenient
 * JSON into the app's list, detail and gallery entities, reports which items were seen, and
 * decrypts a secret. Each test builds its inputs with JSON.parseObject, runs one converter step
 * and compares one joined string or list, so a single assertion covers many fields. The exposure
 * test reads the tracker singleton's exposures list, so it clears that list before each check.
 */
package com.drabetro.cloud.comment;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.*;
import com.netease.youliao.newsfeeds.model.*;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.*;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class NewsConverterTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the tracker's own exposures list, so reports show up here as they happen and clearing
     * it clears the tracker's record.
     */
    private final List<NNFNewsInfo> exposed = NNFTracker.getInstance().exposures;

    /**
     * Converts one feed item parsed from JSON; every conversion here passes false as the last
     * argument.
     */
    private NewItem convert(String json) {
        return NewsConverter.convertNewsInfo(app, JSON.parseObject(json, NNFNewsInfo.class), false);
    }

    /**
     * A NewItem adds its on-top flag after its title, so a pinned item T gives "T1". A raw feed
     * info adds only its title.
     */
    private static String titles(List<?> items) {
        String t = "";
        for (Object o : items) {
            t += o instanceof NewItem ? ((NewItem) o).getTitle() + ((NewItem) o).getOntop() : ((NNFNewsInfo) o).title;
        }
        return t;
    }

    @Test
    public void bannersBecomeSlidesAndTopsComeFirst() {
        MenuListEntity e = NewsConverter.convertNews(app, JSON.parseObject(
                "{banners:[{title:'B'}],infos:[{title:'I'},{title:'J'}],tops:[{title:'T'}]}", NNFNews.class));
        // Banners become slides with on-top 0, giving "B0". Tops are placed before infos and
        // flagged 1, giving "T1I0J0", and nextpage is true.
        assertEquals("B0 T1I0J0 true", titles(e.getSlide().getLists()) + " " + titles(e.getList().getLists())
                + " " + e.getList().isNextpage());
    }

    @Test
    public void convertsItemKinds() {
        String ratios = "";
        // imgType 0 to 4 give thumb ratios -1, 1, 2, 0 and 0, so types above 2 fall back to 0.
        for (int t = 0; t < 5; t++) {
            ratios += convert("{imgType:" + t + "}").getThumb_ratio() + " ";
        }
        assertEquals("-1 1 2 0 0 ", ratios);
        // The JSON is left unclosed so each case can add more fields before the closing brace.
        String video = "{infoType:'video',videos:[{cover:'cover',mp4SdUrl:'v.mp4'}]";
        NewItem v = convert(video + "}");
        // A video gets app id 4, its SD mp4 url as video and, with no thumbnails, its cover as
        // thumb.
        assertEquals(asList(4, "v.mp4", "cover"), asList(v.getAppid(), v.getVideo(), v.getThumb()));
        // With thumbnails, the first thumbnail wins over the cover and every url becomes a thumb.
        // num becomes the view count, and with no publish time published stays null.
        v = convert(video + ",thumbnails:[{url:'t1'},{url:'t2'}],num:7}");
        assertEquals(asList("t1", asList("t1", "t2"), 7, null),
                asList(v.getThumb(), v.getThumbs(), v.getThumbs_view_count(), v.getPublished()));
        // A picture set gets app id 2, takes its thumbs from tripleImgs and its thumb from the
        // first thumbnail.
        v = convert("{infoType:'picset',tripleImgs:[{url:'p1'},{url:'p2'}],thumbnails:[{url:'c'}]}");
        assertEquals(asList(2, asList("p1", "p2"), "c"), asList(v.getAppid(), v.getThumbs(), v.getThumb()));
        assertEquals(1, convert("{infoType:'article'}").getAppid());
        // the publish time is parsed, not the update time
        String time = "'2020-03-04 05:06:07'";
        assertTrue(convert("{publishTime:" + time + "}").getPublished().contains("2020"));
        assertFalse(convert("{publishTime:'bad',updateTime:" + time + "}").getPublished().contains("2020"));
    }

    @Test
    public void detailAndGalleryFallbacks() {
        NewItem item = new NewItem();
        item.setThumb("th");
        item.setVideo("v.mp4");
        NNFNewsDetails d = JSON.parseObject("{title:'Title'}", NNFNewsDetails.class);
        NewsDetailEntity n = NewsConverter.convertNewsDetail(item, d);
        GalleryDeailEntity g = NewsConverter.convertGalleryDetail(item, d);
        // With only a title, the detail content falls back to the title and both share images fall
        // back to the item's thumb. The gallery gets no images and no summary.
        assertEquals(asList("Title", "th", "v.mp4", "th", "th", null, null), asList(n.getContent(), n.getShare_image(),
                n.getVideo(), n.getVideothumb(), g.getShare_image(), g.getImages(), g.getSummary()));
        d = JSON.parseObject("{content:'body',imgs:[{url:'i1',note:'one'},{url:'i2'}]}", NNFNewsDetails.class);
        n = NewsConverter.convertNewsDetail(item, d);
        g = NewsConverter.convertGalleryDetail(item, d);
        // With content and images, the first image url becomes the share image of both entities
        // and the content becomes the gallery summary. Images keep their order, notes and urls.
        assertEquals(asList("body", "i1", "i1", "body", "one", "i2"), asList(n.getContent(), n.getShare_image(),
                g.getShare_image(), g.getSummary(), g.getImages().get(0).getNote(), g.getImages().get(1).getImage()));
    }

    /**
     * Builds n items whose feed infos are titled n0, n1 and so on, so reports can be read back by
     * title.
     */
    private static List<NewItem> items(int n) {
        List<NewItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add(new NewItem());
            items.get(i).setNnfNewsInfo(JSON.parseObject("{title:'n" + i + "'}", NNFNewsInfo.class));
        }
        return items;
    }

    @Test
    public void exposureIsStampedThenReportedOnce() {
        exposed.clear();
        List<NewItem> items = items(6);
        RecyclerViewWithHeaderFooter rv = new RecyclerViewWithHeaderFooter(app, null);
        // rows up to 2 are on screen; an unknown first row (-1) counts from 0
        rv.setLayoutManager(new LinearLayoutManager(app) {
            public int findFirstVisibleItemPosition() {
                return -1;
            }

            public int findLastVisibleItemPosition() {
                return 2;
            }
        });
        // Nothing is reported before markExposureTime has stamped the visible rows.
        NewsConverter.trackRecyclerExposure(items, rv);
        assertTrue(exposed.isEmpty());
        NewsConverter.markExposureTime(items, rv);
        NewsConverter.trackRecyclerExposure(items, rv);
        NewsConverter.trackRecyclerExposure(items, rv);
        // The two track calls together report rows 0 to 2 once each. Rows 3 to 5 were never in the
        // visible range and are not reported.
        assertEquals("n0n1n2", titles(exposed));

        // rows that left the range are reported 500 ms after their stamp
        exposed.clear();
        items = items(4);
        // Stamps rows 0 and 1 as they enter the range 0 to 1.
        NewsConverter.trackExposureRange(items, 0, 1);
        // Backdates only row 0 by 500 ms, so it counts as seen long enough while row 1 keeps a
        // fresh stamp.
        items.get(0).setExplosureTime(System.currentTimeMillis() - 500);
        NewsConverter.trackExposureRange(items, 2, 3);
        NewsConverter.trackExposureRange(items, 2, 3);
        NewsConverter.trackExposureRange(items, 1, 4);
        // Only row 0 is reported over these calls: the repeat call adds no duplicate, and the
        // bound 4 with four items is accepted.
        assertEquals("n0", titles(exposed));
    }

    @Test
    public void decryptsWithPublicKey() throws Exception {
        // The \A delimiter makes next() return the whole PEM text.
        String pem = new Scanner(getClass().getResourceAsStream("/rsa_private_key.pem")).useDelimiter("\\A").next();
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypts with the private key after stripping the PEM header and footer lines.
        // decryptWithPublicKey must undo this with the matching public key.
        c.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                Base64.getMimeDecoder().decode(pem.replaceAll("-.*-", "")))));
        String text = Base64.getEncoder().encodeToString(c.doFinal("app-secret-1".getBytes()));
        assertEquals("app-secret-1", NewsConverter.decryptWithPublicKey(app, text));
        // A short Base64 string that is not a ciphertext, the ciphertext missing its first 8
        // characters, and an empty string all give null rather than throwing.
        for (String wrong : new String[]{"d3Jvbmc=", text.substring(8), ""}) {
            assertNull(NewsConverter.decryptWithPublicKey(app, wrong));
        }
    }
}
