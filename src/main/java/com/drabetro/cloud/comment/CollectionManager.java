/*
 * Sends favourites ("collects") to CTMediaCloudRequest as JSON arrays and wraps the server calls
 * that cancel, list and check them. loadCollects reads every row of the local "collects" table on
 * a new thread and passes the rows to uploadCollects. That method fills in a default share site
 * id, serialises the list and posts it. Only a successful post clears the table, so a failed
 * upload keeps the rows for a later attempt. Every post goes through postCollects, which adds the
 * member id from AccountUtils.
 */
package com.drabetro.cloud.comment;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.database.DatabaseHelper;
import com.drabetro.cloud.db.DatabaseManager;
import com.drabetro.cloud.entities.CollectData;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.List;

public class CollectionManager {

    /**
     * Empties the whole local "collects" table; uploadCollects calls this once the server accepts
     * an upload.
     */
    public static void clearCollects(Context context) {
        DatabaseManager.getInstance(context).clearTable(
                new DatabaseHelper(context), "collects");
    }

    public static void addCollect(final Context context, NewItem newItem,
                                  rx.Subscriber subscriber) {
        // A null item is ignored, and the subscriber then gets no callback.
        if (null != newItem) {
            try {
                // The single item's JSON is wrapped in brackets, so the request carries a
                // one-element array like the list that uploadCollects sends.
                String collects = "[" + FastJsonTools.createJsonString(newItem)
                        + "]";

                postCollects(context, collects, subscriber);


            } catch (Exception e) {
                // Exceptions are printed and not rethrown, so the caller cannot tell from this
                // method that the post failed.
                e.printStackTrace();
            }
        }
    }

    // 将数据库中的数据全部提取并上传
    public static void loadCollects(final Context context) {
        // Runs the database query off the calling thread; the upload is then started from this
        // worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CollectData> list = DatabaseManager.getInstance(context)
                        .queryList(new DatabaseHelper(context),
                                CollectData.class, "collects", "", new String[0]);
                uploadCollects(context, list);
            }
        }).start();
    }

    public static void uploadCollects(final Context context,
                                      List<CollectData> list) {
        if (null != list) {
            for (CollectData item :
                    list) {

                // Items whose site id is empty or "0" get share site id "10001"; the objects in
                // the list are changed in place before serialising.
                if (StringUtils.isEmpty(item.getSiteid()) || "0".equals(item.getSiteid())) {
                    item.setSharesiteid("10001");
                }
            }
            // On success the local table is cleared; onFailure does nothing, so the rows stay
            // stored.
            rx.Subscriber subscriber = new CmsBackgroundSubscriber(context) {
                @Override
                public void onSuccess(Object obj) {
                    CollectionManager.clearCollects(context);
                }

                @Override
                public void onFailure(String msg) {
                }
            };
            try {
                String collects = FastJsonTools.createJsonString(list);
                postCollects(context, collects, subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shared send path for single and bulk collects; the member id is read at call time, not
     * passed in.
     */
    public static void postCollects(final Context context, String collects,
                                    rx.Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().addCollectData(
                collects, AccountUtils.getMemberId(context), subscriber);
    }

    /**
     * Forwards all arguments unchanged; the outcome reaches only the subscriber.
     */
    public static void cancelCollect(String memberId, String siteId,
                                     int appId, String contentId, String url, rx.Subscriber subscriber) {
        CTMediaCloudRequest.getInstance().cancelCollected(memberId, siteId, appId,
                contentId, url, subscriber);
    }

    /**
     * The page and pageSize values are passed as given, and each result is parsed as
     * NewsItemEntity.
     */
    public static void fetchMyCollections(String memberId, int page,
                                          int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {

        CTMediaCloudRequest.getInstance().myCollections(memberId, page,
                pageSize, NewsItemEntity.class, subscriber);

    }

    /**
     * The answer is parsed into a Collection and delivered to the subscriber; nothing is cached
     * locally.
     */
    public static void isCollected(final String memberId, final String siteId,
                                   final int appId, final String contentId, final String url,
                                   rx.Subscriber<Collection> subscriber) {
        CTMediaCloudRequest.getInstance().isCollected(memberId, siteId, appId,
                contentId, url, Collection.class, subscriber);
    }
}
