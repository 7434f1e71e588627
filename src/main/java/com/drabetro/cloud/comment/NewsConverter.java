/*
 * Turns newsfeed SDK results (NNFNews, NNFNewsInfo, NNFNewsDetails) into the app's list, slide,
 * article and gallery entities, and tracks how long each news cell stays on screen before
 * reporting it to NNFTracker. It can also decrypt a base64 string with an RSA public key read from
 * the app assets. Exposure works in two steps on the same NewItem fields: a first-visible time is
 * stamped while a cell is shown, and only items carrying that stamp are later reported, each at
 * most once. markExposureTime (or the first loop of trackExposureRange) must therefore run before
 * the track methods can report anything.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.ListView;

import com.drabetro.cloud.base64.Base64Decoder;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.netease.youliao.newsfeeds.model.NNFImageInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.model.NNFThumbnailInfo;
import com.netease.youliao.newsfeeds.model.NNFVideoCell;
import com.netease.youliao.newsfeeds.report.NNFTracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class NewsConverter {

    /**
     * 加载公钥
     */
    public static RSAPublicKey loadPublicKey(Context context)
            throws Exception {
        try {
            // Reads the PEM file from assets and skips lines starting with '-' (the BEGIN/END
            // armour). The remaining base64 lines are joined with '\r' and handed to
            // parsePublicKey.
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("rsa_public_key.pem")));
            String readLine = null;
            StringBuilder sb = new StringBuilder();
            while ((readLine = br.readLine()) != null) {
                if (readLine.charAt(0) == '-') {
                    continue;
                } else {
                    sb.append(readLine);
                    sb.append('\r');
                }
            }
            return parsePublicKey(sb.toString());
        } catch (IOException e) {
            throw new Exception("公钥数据流读取错误");
        } catch (NullPointerException e) {
            throw new Exception("公钥输入流为空");
        }

    }

    /**
     * 用公钥解密
     */
    public static String decryptWithPublicKey(Context context, String encrypt) {
        // Stays null if any step fails, because every exception below is only printed, so callers
        // must check the result for null.
        String decryptedData = null;
        try {
            // 读取公钥
            RSAPublicKey publicKey = loadPublicKey(context);

            // base64解码加密过的数据
            Base64Decoder decoder = new Base64Decoder();
            byte[] encryptedData = decoder.decode(encrypt);

            // 公钥解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            byte[] result = cipher.doFinal(encryptedData);

            // Decodes the bytes with the platform default charset.
            decryptedData = new String(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }

    /**
     * 解析公钥信息
     */
    public static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            // The base64 text is decoded to DER bytes and read as an X.509 SubjectPublicKeyInfo.
            // Each failure is rethrown as an Exception with its own message.
            Base64Decoder decoder = new Base64Decoder();
            byte[] keyBytes = decoder.decode(publicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * Banners go only to the slide list. Tops and then infos go to the main list, so pinned items
     * always come before regular ones. A null array is skipped and leaves its list empty.
     */
    public static MenuListEntity convertNews(Context context, NNFNews news) {
        List<NNFNewsInfo> datas = new ArrayList<>();
        List<NNFNewsInfo> slideDatas = new ArrayList<>();
        NNFNewsInfo[] infos = news.infos;
        NNFNewsInfo[] banners = news.banners;
        NNFNewsInfo[] tops = news.tops;

        List<NewItem> slideLists = new ArrayList<>();
        List<NewItem> lists = new ArrayList<>();
        if (banners != null && banners.length > 0) {
            for (NNFNewsInfo banner : banners) {
                slideLists.add(convertNewsInfo(context, banner, false));
                slideDatas.add(banner);
            }
        }
        if (tops != null) {
            for (NNFNewsInfo top : tops) {
                // Only items from tops are flagged with ontop = 1.
                lists.add(convertNewsInfo(context, top, true));
                datas.add(top);
            }
        }
        if (infos != null) {
            for (NNFNewsInfo info : infos) {
                lists.add(convertNewsInfo(context, info, false));
                datas.add(info);
            }
        }


        NewsItemEntity listEntity = new NewsItemEntity();
        listEntity.setLists(lists);
        // Paging is always marked as available, whatever the size of this batch.
        listEntity.setNextpage(true);
        MenuListEntity entity = new MenuListEntity();
        entity.setList(listEntity);
        SlideNewsEntity slideNewsEntity = new SlideNewsEntity();
        slideNewsEntity.setLists(slideLists);
        entity.setSlide(slideNewsEntity);
        return entity;
    }

    /**
     * Maps one feed item to a NewItem. The original info is kept on the item for the
     * recommendation checks and exposure tracking below.
     */
    public static NewItem convertNewsInfo(Context context, NNFNewsInfo info, boolean onTop) {
        NewItem item = new NewItem();
        item.setTitle(info.title);
        item.setSource(info.source);
        item.setSummary(info.summary);

        if (onTop)
            item.setOntop(1);
        else item.setOntop(0);
        // Maps imgType 0, 1, 2, 3 to thumb_ratio -1, 1, 2, 0. Any other value leaves thumb_ratio
        // at its default.
        if (info.imgType == 0) {
            item.setThumb_ratio(-1);
        } else if (info.imgType == 1) {
            item.setThumb_ratio(1);
        } else if (info.imgType == 2) {
            item.setThumb_ratio(2);
        } else if (info.imgType == 3) {
            item.setThumb_ratio(0);
        }

        NNFVideoCell[] videos = info.videos;
        String infoType = info.infoType;
        // Video items take the cover and SD mp4 of the first video cell. appid is set to 4 for
        // video, 1 for article and 2 for picset; any other infoType leaves appid unset.
        if ("video".equals(infoType)) {
            item.setThumb(videos[0].cover);
            item.setVideo(videos[0].mp4SdUrl);
            //视频
            item.setAppid(4);
        } else if ("article".equals(infoType)) {
            //文章
            item.setAppid(1);
        } else if ("picset".equals(infoType)) {
            //图集
            item.setAppid(2);
        }

        ArrayList<String> list = new ArrayList<>();
        // Picsets build their thumb list from tripleImgs, and all other types build it from
        // thumbnails.
        if ("picset".equals(infoType)) {
            if (info.tripleImgs != null && info.tripleImgs.length > 0) {
                for (NNFThumbnailInfo img : info.tripleImgs) {
                    list.add(img.url);
                }
            }
        } else {
            if (info.thumbnails != null && info.thumbnails.length > 0) {
                for (NNFThumbnailInfo img : info.thumbnails) {
                    list.add(img.url);
                }
            }
        }
        // Overwrites any thumb set above. For a video with thumbnails, the first thumbnail
        // replaces the video cover, so the cover survives only when thumbnails is null or empty.
        if (info.thumbnails != null && info.thumbnails.length > 0) {
            item.setThumb(info.thumbnails[0].url);
        }
        item.setThumbs(list);
        item.setThumbs_view_count(info.num);
        item.setNnfNewsInfo(info);

        if (!TextUtils.isEmpty(info.publishTime)) {
            // If publishTime does not match yyyy-MM-dd HH:mm:ss, the exception is ignored and date
            // 0 is still passed to friendly_time_news.
            long date = 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date publishDate = format.parse(info.publishTime);
                date = publishDate.getTime();
            } catch (ParseException e) {
            }
            item.setPublished(TimerUtils.friendly_time_news(context, date));
        }
        return item;
    }

    // region NNFNewsDetails 转 NewsDetailEntity
    public static NewsDetailEntity convertNewsDetail(NewItem item, NNFNewsDetails details) {
        // Video and video thumb come from the list item rather than from details. The type is
        // always "upload".
        NewsDetailEntity detailsEntity = new NewsDetailEntity();
        detailsEntity.setType("upload");
        detailsEntity.setInfoType(details.infoType);
        detailsEntity.setVideo(item.getVideo());
        detailsEntity.setVideothumb(item.getThumb());
        detailsEntity.setTitle(details.title);
        // An empty body falls back to the title, so the detail page always has some content.
        if (StringUtils.isEmpty(details.content)) {
            detailsEntity.setContent(details.title);
        } else {
            detailsEntity.setContent(details.content);
        }
        detailsEntity.setInfoType(details.infoType);
        detailsEntity.setPublished(details.publishTime);
        // The share image is the first detail image, or else the thumb of the list item.
        if (details.imgs != null && details.imgs.length > 0) {
            detailsEntity.setShare_image(details.imgs[0].url);
        } else {
            detailsEntity.setShare_image(item.getThumb());
        }

        NNFImageInfo[] imgs = details.imgs;
        if (imgs != null && imgs.length > 0) {

        }
        return detailsEntity;
    }

    public static GalleryDeailEntity convertGalleryDetail(NewItem item, NNFNewsDetails details) {
        GalleryDeailEntity detailsEntity = new GalleryDeailEntity();
        detailsEntity.setShare_url(details.sourceLink);
        detailsEntity.setTitle(details.title);
        detailsEntity.setContent_source(details.source);
        detailsEntity.setInfoType(details.infoType);
        // Summary is set only when content is non-empty; otherwise it keeps the entity default.
        if (!StringUtils.isEmpty(details.content)) {
            detailsEntity.setSummary(details.content);
        }
        if (details.imgs != null && details.imgs.length > 0) {
            detailsEntity.setShare_image(details.imgs[0].url);
        } else {
            detailsEntity.setShare_image(item.getThumb());
        }
        NNFImageInfo[] imgs = details.imgs;
        List<GalleryDeailEntity.GalleryImages> images = new ArrayList<>();
        // Each image becomes an inner GalleryImages bound to detailsEntity. The list is set only
        // when at least one image exists, so an empty result leaves images unset rather than
        // empty.
        if (imgs != null && imgs.length > 0) {
            for (NNFImageInfo nnfImageInfo : imgs) {
                GalleryDeailEntity.GalleryImages galleryImages = detailsEntity.new GalleryImages();
                galleryImages.setImage(nnfImageInfo.url);
                galleryImages.setNote(nnfImageInfo.note);
                images.add(galleryImages);
            }
            detailsEntity.setImages(images);
        }
        return detailsEntity;
    }

    public static boolean isRecommendation(NewItem item) {
        // A null item or a missing info gives false. Otherwise the result is true only when
        // producer is "recommendation".
        return item != null && item.getNnfNewsInfo() != null ? "recommendation".equals(item.getNnfNewsInfo().producer) : false;
    }

    //is YouLiao provider
    public static boolean isYouliaoEntity(MenuChildEntity menuChildEntity) {
        // Only a non-null entity whose type is exactly "youliao" counts.
        return menuChildEntity != null && "youliao".equals(menuChildEntity.getType());
    }

    /**
     * list view
     * track news cell's exposure
     */
    public static void trackListViewExposure(List<NewItem> newItems, ListView listView) {
        if (newItems == null || listView == null || newItems.size() == 0) return;
        // ListView positions include header rows, so the header count is subtracted to map them to
        // indices in newItems, with negatives clamped to 0. For example, with 2 headers and
        // visible positions 1 to 6, indices 0 to 4 are checked.
        int startItem = listView.getFirstVisiblePosition();
        startItem -= listView.getHeaderViewsCount();
        startItem = startItem < 0 ? 0 : startItem;
        int endItem = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        for (int i = startItem; i <= endItem; i++) {
            // Visible positions past the list, such as a footer, end the scan.
            if (i >= newItems.size()) {
                break;
            }
            NewItem item = newItems.get(i);
            // Reports only items that have an exposure stamp and have not been reported yet. The
            // flag is set before reporting, so later calls skip the item.
            if (!item.isExplosured()) {
                if (item.getExplosureTime() > 0) {
                    item.setExplosured(true);
                    NNFTracker.getInstance().trackNewsExposure(item.getNnfNewsInfo());
                }
            }

        }
    }

    /**
     * track new cell's exposure
     */
    public static void trackRecyclerExposure(List<NewItem> newItems, RecyclerViewWithHeaderFooter recyclerView) {
        if (newItems == null || recyclerView == null || newItems.size() == 0) return;
        // Adapter positions are used as list indices directly, with no header offset. The cast
        // requires a LinearLayoutManager. An empty view returns -1 for both positions: the start
        // is clamped to 0, and the loop does not run because the end is -1.
        int startItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        startItem = startItem < 0 ? 0 : startItem;
        int endItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        for (int i = startItem; i <= endItem; i++) {
            if (i >= newItems.size()) {
                break;
            }
            NewItem item = newItems.get(i);
            if (!item.isExplosured()) {
                if (item.getExplosureTime() > 0) {
                    item.setExplosured(true);
                    NNFTracker.getInstance().trackNewsExposure(item.getNnfNewsInfo());
                }
            }
        }
    }

    /**
     * Stamps the first moment each visible, unreported item is seen. Existing stamps are never
     * moved, so the time measures from first appearance.
     */
    public static void markExposureTime(List<NewItem> newItems, RecyclerViewWithHeaderFooter recyclerView) {
        if (newItems == null || recyclerView == null || newItems.size() == 0) return;
        int startItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        startItem = startItem < 0 ? 0 : startItem;
        int endItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        for (int i = startItem; i <= endItem; i++) {
            if (i >= newItems.size()) {
                break;
            }
            NewItem item = newItems.get(i);
            if (!item.isExplosured()) {
                if (item.getExplosureTime() == 0) {
                    item.setExplosureTime(System.currentTimeMillis());
                }
            }
        }
    }

    public static void trackExposureRange(List<NewItem> newItems, int firstItemPosition, int lastItemPosition) {
        // Returns without any work when the range ends beyond the list or starts below 0.
        if (newItems == null || newItems.size() <= lastItemPosition || firstItemPosition < 0) {
            return;
        }
        // Stamps items inside the current range, as markExposureTime does.
        for (int i = firstItemPosition; i <= lastItemPosition; i++) {
            NewItem newItem = newItems.get(i);
            if (!newItem.isExplosured()) {
                if (newItem.getExplosureTime() == 0) {
                    newItem.setExplosureTime(System.currentTimeMillis());
                }
            }
        }
        // Items outside the range are reported once at least 500 ms have passed since their stamp.
        // Stamps are never cleared, so a short view still counts later. For example, an item
        // stamped at 1000 ms and out of view at 1300 ms (300 ms) is not reported, but a call at
        // 1600 ms (600 ms) reports it.
        for (int i = 0; i < newItems.size(); i++) {
            if (i >= firstItemPosition && i <= lastItemPosition) {
                continue;
            }
            NewItem newItem = newItems.get(i);
            if (!newItem.isExplosured()) {
                if (newItem.getExplosureTime() > 0) {
                    long current = System.currentTimeMillis();
                    if (current - newItem.getExplosureTime() >= 500) {
                        newItem.setExplosured(true);
                        NNFTracker.getInstance().trackNewsExposure(newItem.getNnfNewsInfo());
                    }
                }
            }
        }
    }

    public static boolean isRecommendedArticle(NewItem item) {
        // Unlike isRecommendation, a null item is not handled here. The check needs both infoType
        // "article" and producer "recommendation".
        NNFNewsInfo info = item.getNnfNewsInfo();
        return info != null && "article".equals(info.infoType)
                && "recommendation".equals(info.producer);
    }
}
