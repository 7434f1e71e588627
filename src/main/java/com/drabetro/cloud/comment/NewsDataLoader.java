/*
 * Fetches news lists, article or video detail, and gallery detail from either the CMS request
 * client or the news-feeds SDK, and hands each result to a caller callback. The source is chosen
 * per item: menus of type "youliao" and recommendation items go to the SDK, and everything else
 * goes to the CMS. When an item has no content id, detail loading takes two steps: it first
 * resolves the content and site ids, writes them onto the NewItem, and then requests the detail.
 * The client of the latest CMS list, detail or gallery request is kept so cancelRequests can stop
 * it. SDK requests use NNewsFeedsSDK.getInstance() and are not tracked.
 */
package com.drabetro.cloud.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.ContentIdEntity;
import com.drabetro.cloud.entities.GalleryDeailEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFChannelInfo;
import com.netease.youliao.newsfeeds.model.NNFNews;
import com.netease.youliao.newsfeeds.model.NNFNewsDetails;
import com.netease.youliao.newsfeeds.remote.response.NNFHttpRequestListener;
import com.netease.youliao.newsfeeds.ui.core.NNewsFeedsUI;
import com.zsha.activity.R;

import java.util.HashMap;
import java.util.Map;

public class NewsDataLoader {
    private static NewsDataLoader instance;

    /**
     * Created on the first call and reused after that, so cmsClient and newsFeedsSdk are shared by
     * every caller.
     */
    public static NewsDataLoader getInstance() {
        if (instance == null)
            instance = new NewsDataLoader();
        return instance;
    }

    /**
     * Replaced by each CMS list, video, article and gallery request, so only the latest one can be
     * cancelled. The local and personal list requests are not stored here.
     */
    private OpenCmsClient cmsClient;

    /**
     * Set only by initNewsFeedsSdk; configureNewsFeedsSdk switches its credentials only after that
     * call.
     */
    private NNewsFeedsSDK newsFeedsSdk;

    public void initNewsFeedsSdk(Context context) {
        // Builds the SDK with the application context, so the SDK does not hold on to the caller's
        // Activity; logging is verbose.
        newsFeedsSdk = new NNewsFeedsSDK.Builder().setAppKey("YOUR_YOULIAO_APP_KEY").setAppSecret("YOUR_YOULIAO_APP_SECRET")
                .setContext(context.getApplicationContext()).setLogLevel(Log.VERBOSE).build();
    }

    public void configureNewsFeedsSdk(Context context) {
        // The template's key and secret go through NewsConverter.decryptWithPublicKey before they
        // reach switchAppInfo.
        String appKey = TemplateManager.getYouLiaoAppId(context);
        String appSecret = TemplateManager.getYouLiaoAppSecret(context);
        // If initNewsFeedsSdk was never called, the credential switch is skipped but the UI
        // configuration below is still applied.
        if (newsFeedsSdk != null) {
            newsFeedsSdk.switchAppInfo(NewsConverter.decryptWithPublicKey(context, appKey), NewsConverter.decryptWithPublicKey(context, appSecret));
        }
        Map<String, Object> articleFuncMap = new HashMap<>();
        // Turns on related articles in the detail UI and passes an empty platforms array.
        articleFuncMap.put("showRelated", true);
        articleFuncMap.put("platforms", new int[]{});

        Map<String, Object> customConfigureMap = new HashMap<>();
        customConfigureMap.put("articleFuncOption", articleFuncMap);

        NNewsFeedsUI.setCustomConfigure(customConfigureMap);
    }

    public void loadNewsList(final Context context, MenuChildEntity itemEntity, int pageNo, int pageSize,
                              final NewsListCallback newsListDataInterface) {
        final String type = itemEntity.getType();
        if ("youliao".equals(type)) {
            // The SDK pages by load type, not by page number: pageNo 1 gives loadType 1, and
            // pageNo 3 gives 0. pageNo itself is not passed on.
            loadNeteaseNewsList(context, itemEntity, pageSize, pageNo == 1 ? 1 : 0, newsListDataInterface);
        } else {
            loadCmsNewsList(context, itemEntity, pageNo, pageSize, newsListDataInterface);
        }
    }

    public void loadLocalNewsList(final Context context, MenuChildEntity itemEntity, int pageNo, int pageSize, String cityName, String longitude, String latitude,
                                  final NewsListCallback newsListDataInterface) {
        String sliderId = null;
        String contentId = null;
        // A null itemEntity leaves the menu, site, slider and content ids all null in the request.
        String sSiteId = itemEntity == null ? null : itemEntity.getSiteid() + "";
        if (itemEntity != null && itemEntity.getSlider() != null)
            sliderId = itemEntity.getSlider().getId() + "";
        if (itemEntity != null && itemEntity.getContent() != null)
            contentId = itemEntity.getContent().getId() + "";
        // coordinates are only sent when no city name is given
        String lng = !TextUtils.isEmpty(cityName) ? null : longitude;
        String lat = !TextUtils.isEmpty(cityName) ? null : latitude;
        // The request client returned here is not kept, so cancelRequests cannot stop this load.
        CTMediaCloudRequest.getInstance().requestNewsLocalListData(itemEntity == null ? null : itemEntity.getMenuid() + "", pageNo, pageSize,
                sSiteId, sliderId, contentId, lng, lat, cityName, MenuListEntity.class, new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast relies on the request parsing into the MenuListEntity class
                        // passed above.
                        newsListDataInterface.onListLoaded((MenuListEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        newsListDataInterface.onError(errorMessage);
                    }
                });
    }

    public void loadPersonalList(final Context context, String menuId, final NewsListCallback<PersonalEntity> newsListDataInterface) {
        // Sends the current areas from LocationUtils with the menu id.
        CTMediaCloudRequest.getInstance().requestPersonalData(menuId, LocationUtils.getInstance().getAreas(),
                PersonalEntity.class, new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        newsListDataInterface.onListLoaded((PersonalEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        newsListDataInterface.onError(errorMessage);
                    }
                });
    }

    private void loadCmsNewsList(final Context context, MenuChildEntity itemEntity, int pageNo, int pageSize, final NewsListCallback newsListDataInterface) {
        // The menu id serves as the category id; the slider and content ids are sent as null when
        // those parts are absent, and the member id and areas are added.
        String strCatID = String.valueOf(itemEntity.getMenuid());
        cmsClient = CTMediaCloudRequest.getInstance().requestNewsListData(strCatID, pageNo, pageSize, itemEntity.getSiteid() + "",
                itemEntity.getSlider() == null ? null : itemEntity.getSlider().getId() + "",
                itemEntity.getContent() == null ? null : itemEntity.getContent().getId() + "",
                AccountUtils.getMemberId(context), LocationUtils.getInstance().getAreas(), MenuListEntity.class,
                new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        newsListDataInterface.onListLoaded((MenuListEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        newsListDataInterface.onError(errorMessage);

                    }
                });
    }

    private void loadNeteaseNewsList(final Context context, MenuChildEntity itemEntity, int pageSize, int loadType, final NewsListCallback newsListDataInterface) {
        NNFChannelInfo nnfChannelInfo = new NNFChannelInfo();
        // The SDK channel is described by the menu's channel id, cohere type and banner fields.
        nnfChannelInfo.channelId = itemEntity.getChannelId();
        nnfChannelInfo.channelType = itemEntity.getCohereType();
        nnfChannelInfo.bannerType = itemEntity.getChannelBanner();
        NNewsFeedsSDK.getInstance().loadNewsList(nnfChannelInfo, pageSize, loadType, new NNFHttpRequestListener<NNFNews>() {
            @Override
            public void onHttpSuccessResponse(NNFNews response) {
                // The SDK response is converted with NewsConverter.convertNews before it reaches
                // the callback.
                newsListDataInterface.onListLoaded(NewsConverter.convertNews(context, response));
            }

            @Override
            public void onHttpErrorResponse(int code, String errorMessage) {
                // Only the code reaches the callback, so error 404 arrives as "404" and the SDK
                // message is dropped.
                newsListDataInterface.onError(code + "");
            }
        });

    }

    public void loadNewsContent(final Context context, final NewItem newItem, final ContentCallback contentDataInterface) {
        // Three paths: SDK details converted into a NewsDetailEntity; a content-id lookup followed
        // by a detail request; or a direct detail request when the content id is already known.
        if (NewsConverter.isRecommendation(newItem)) {
            NNewsFeedsSDK.getInstance().loadNewsDetails(newItem.getInfotype(), newItem.getInfoid(), newItem.getProducer(),
                    new NNFHttpRequestListener<NNFNewsDetails>() {
                        @Override
                        public void onHttpSuccessResponse(NNFNewsDetails response) {
                            contentDataInterface.onContentLoaded(NewsConverter.convertNewsDetail(newItem, response));
                        }

                        @Override
                        public void onHttpErrorResponse(int code, String errorMessage) {
                            contentDataInterface.onError(errorMessage);
                        }
                    });
        } else if (TextUtils.isEmpty(newItem.getContentid())) {
            CTMediaCloudRequest.getInstance().requestContentId(newItem.getInfoid(), ContentIdEntity.class, new CmsSubscriber(context) {
                @Override
                public void onSuccess(Object o) {
                    ContentIdEntity contentIdEntity = (ContentIdEntity) o;
                    // A null lookup result is reported with the load_fail_null string rather than
                    // as a request failure.
                    if (contentIdEntity != null) {
                        // The resolved ids are written back onto the caller's NewItem, so a later
                        // call for the same item takes the direct branch.
                        newItem.setContentid(contentIdEntity.getContentid());
                        newItem.setSiteid(contentIdEntity.getSiteid());
                        // appid 4 uses the video endpoint; any other appid uses the article
                        // endpoint.
                        if (newItem.getAppid() == 4)
                            loadVideoContent(context, contentIdEntity.getContentid(), contentIdEntity.getSiteid(), contentDataInterface);
                        else
                            loadArticleContent(context, contentIdEntity.getContentid(), contentIdEntity.getSiteid(), contentDataInterface);
                    } else
                        contentDataInterface.onError(context.getString(R.string.load_fail_null));
                }

                @Override
                public void onFailure(String errorMessage) {
                    contentDataInterface.onError(errorMessage);
                }
            });
        } else {
            // Same appid split as after the lookup.
            if (newItem.getAppid() == 4)
                loadVideoContent(context, newItem.getContentid(), newItem.getSiteid(), contentDataInterface);
            else
                loadArticleContent(context, newItem.getContentid(), newItem.getSiteid(), contentDataInterface);
        }
    }


    private void loadVideoContent(final Context context, String contentId, String siteId, final ContentCallback contentDataInterface) {
        // Video and article detail both parse into NewsDetailEntity and differ only in the
        // endpoint.
        cmsClient = CTMediaCloudRequest.getInstance().requestVideoContentData(contentId,
                siteId, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        contentDataInterface.onContentLoaded((NewsDetailEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contentDataInterface.onError(errorMessage);

                    }
                });
    }

    private void loadArticleContent(Context context, String contentId, String siteId, final ContentCallback contentDataInterface) {
        // Also replaces cmsClient, so a later detail request supersedes the earlier one for
        // cancelRequests.
        cmsClient = CTMediaCloudRequest.getInstance().requestArticleContentData(contentId,
                siteId, LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        contentDataInterface.onContentLoaded((NewsDetailEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        contentDataInterface.onError(errorMessage);
                    }
                });
    }

    public void loadGalleryContent(final Context context, final NewItem newItem, final GalleryCallback galleryContentDataInterface) {
        // Here the SDK branch is chosen by comparing the producer with "recommendation" directly,
        // not through NewsConverter.isRecommendation.
        if ("recommendation".equals(newItem.getProducer())) {
            NNewsFeedsSDK.getInstance().loadNewsDetails(newItem.getInfotype(), newItem.getInfoid(), newItem.getProducer(),
                    new NNFHttpRequestListener<NNFNewsDetails>() {
                        @Override
                        public void onHttpSuccessResponse(NNFNewsDetails response) {
                            galleryContentDataInterface.onGalleryLoaded(NewsConverter.convertGalleryDetail(newItem, response));
                        }

                        @Override
                        public void onHttpErrorResponse(int code, String errorMessage) {
                            galleryContentDataInterface.onError(errorMessage);
                        }
                    });
        } else if (TextUtils.isEmpty(newItem.getContentid())) {
            CTMediaCloudRequest.getInstance().requestContentId(newItem.getInfoid(), ContentIdEntity.class, new CmsSubscriber(context) {
                @Override
                public void onSuccess(Object o) {
                    ContentIdEntity contentIdEntity = (ContentIdEntity) o;
                    if (contentIdEntity != null) {
                        // The ids are written back as in loadNewsContent; galleries have no appid
                        // split.
                        newItem.setContentid(contentIdEntity.getContentid());
                        newItem.setSiteid(contentIdEntity.getSiteid());
                        loadGalleryData(context, contentIdEntity.getContentid(), contentIdEntity.getSiteid(), galleryContentDataInterface);
                    } else
                        galleryContentDataInterface.onError(context.getString(R.string.load_fail_null));
                }

                @Override
                public void onFailure(String errorMessage) {
                    galleryContentDataInterface.onError(errorMessage);
                }
            });
        } else {
            loadGalleryData(context, newItem.getContentid(), newItem.getSiteid(), galleryContentDataInterface);
        }
    }

    private void loadGalleryData(Context context, String contentId, String siteId, final GalleryCallback galleryContentDataInterface) {
        // Unlike the detail requests, no areas are sent for a gallery.
        cmsClient = CTMediaCloudRequest.getInstance().requestGalleryData(contentId,
                siteId, GalleryDeailEntity.class, new CmsSubscriber(context) {
                    @Override
                    public void onSuccess(Object o) {
                        galleryContentDataInterface.onGalleryLoaded((GalleryDeailEntity) o);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        galleryContentDataInterface.onError(errorMessage);
                    }
                });
    }

    public void cancelRequests() {
        // Does nothing before any CMS request is stored; SDK requests are never cancelled here.
        if (cmsClient != null)
            cmsClient.cancelRequests();
    }


    /**
     * K is the type delivered: PersonalEntity for loadPersonalList. The other list loaders use the
     * raw type and deliver MenuListEntity or the result of NewsConverter.convertNews.
     */
    public interface NewsListCallback<K> {
        void onListLoaded(K newsList);

        void onError(String errorMsg);

    }

    /**
     * Article, video and converted SDK details all arrive as NewsDetailEntity; onError gets the
     * server message or the load_fail_null text.
     */
    public interface ContentCallback {
        void onContentLoaded(NewsDetailEntity newsDetail);

        void onError(String errorMsg);

    }

    /**
     * Gallery results arrive through onGalleryLoaded, from either the CMS or the converted SDK
     * details.
     */
    public interface GalleryCallback {
        void onGalleryLoaded(GalleryDeailEntity newsGallery);

        void onError(String errorMsg);

    }


}
