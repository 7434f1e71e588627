/*
 * Each call builds a Params set and sends it through one Retrofit ApiService on the io scheduler.
 * parse turns the raw body into the requested type, and the value is delivered on the main thread.
 * A single lazily created instance holds the service and a main-thread Handler. Plain calls go
 * through post, while uploads go through upload, which wraps the caller's UploadSubscriber in a
 * new rx Subscriber and streams a file slice from fileBody. Every call returns an OpenCmsClient
 * built around the rx subscription.
 */
package com.drabetro.ctmediacloud;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.util.FastJsonTools;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The CMS API. Each call posts its parameters (nulls left out) to one path, and the subscriber
 * gets the answer's data parsed into the given class on the main thread. The server answers
 * {"state": true, "data": ...}; a false state reaches the subscriber as a CmsException holding the
 * answer. Calls without a class hand over data as JSON text.
 */
public class CTMediaCloudRequest {
    /**
     * Every path is appended to this base, and the full URL is passed to the service, so the
     * Retrofit base URL only has to be a valid root.
     */
    private static final String BASE_URL = "http://m.api.newsportal.example/v2/";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CTMediaCloudRequest instance;

    private ApiService apiService;
    /**
     * Bound to the main looper so upload progress, which is produced on an io thread, reaches the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized CTMediaCloudRequest getInstance() {
        if (instance == null) {
            instance = new CTMediaCloudRequest();
        }
        return instance;
    }

    /**
     * FastJsonConverterFactory and RxJavaCallAdapterFactory let the service methods return rx
     * Observables of the raw ResponseBody.
     */
    private CTMediaCloudRequest() {
        // The same Retrofit setup as ApiClient, on the CMS base URL.
        apiService = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build().create(ApiService.class);
    }

    // 统计

    public <T> OpenCmsClient requestAppStartTj(String type, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Sends only the start type; the typed result goes to the caller's subscriber.
        Params params = new Params();
        params.put("type", type);
        return post("tj/start", params, clazz, subscriber);
    }

    /**
     * Fire and forget: the answer and any error are dropped.
     */
    public OpenCmsClient requestTj(String contentId, int appId, String type) {
        // Numbers are sent as decimal text, so appId 12 becomes "12".
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("appid", appId + "");
        params.put("type", type);
        // An empty onError means a failed request is dropped silently instead of rx raising an
        // error for a missing handler.
        return post("tj/content", params, String.class, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * Credits the member with the points the action earns.
     */
    public <T> OpenCmsClient requestIntegarl(String memberId, String action, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The member id and action name are the only fields sent.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("action", action);
        return post("integarl/add", params, clazz, subscriber);
    }

    // 收藏

    /**
     * collects is a JSON array of the items to add.
     */
    public OpenCmsClient addCollectData(String collects, String memberId, Subscriber<? super String> subscriber) {
        // Answered as JSON text, since String.class is passed.
        Params params = new Params();
        params.put("collects", collects);
        params.put("memberid", memberId);
        return post("collect/add", params, String.class, subscriber);
    }

    public OpenCmsClient cancelCollected(String memberId, String siteId, int appId, String contentId, String url,
                                         Subscriber<? super String> subscriber) {
        // Cancel and check send the same five fields through collectParams, so the server matches
        // the item in the same way for both.
        return post("collect/cancel", collectParams(memberId, siteId, appId, contentId, url), String.class, subscriber);
    }

    public <T> OpenCmsClient myCollections(String memberId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Page and page size are sent as decimal text, for example 1 and 20 become "1" and "20".
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        return post("collect/list", params, clazz, subscriber);
    }

    public <T> OpenCmsClient isCollected(String memberId, String siteId, int appId, String contentId, String url,
                                         Class<T> clazz, Subscriber<? super T> subscriber) {
        // Unlike cancel, the answer is parsed into the caller's class.
        return post("collect/check", collectParams(memberId, siteId, appId, contentId, url), clazz, subscriber);
    }

    /**
     * Any null argument, such as a missing url, is left out of the request by Params.
     */
    private static Params collectParams(String memberId, String siteId, int appId, String contentId, String url) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("siteid", siteId);
        params.put("appid", appId + "");
        params.put("contentid", contentId);
        params.put("url", url);
        return params;
    }

    // 评论

    public <T> OpenCmsClient requestMyComments(String memberId, int page, int pageSize, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Uses the same page fields as the collect list, on the comment path.
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        return post("comment/mine", params, clazz, subscriber);
    }

    public <T> OpenCmsClient sendComment(String contentId, int appId, long replyId, String memberId, String content,
                                         Class<T> clazz, Subscriber<? super T> subscriber) {
        // replyId is a long sent as text.
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("appid", appId + "");
        params.put("replyid", replyId + "");
        params.put("memberid", memberId);
        params.put("content", content);
        return post("comment/add", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestTopicComments(String contentId, int page, int pageSize, int appId,
                                                  Class<T> clazz, Subscriber<? super T> subscriber) {
        // Lists the comments of one content item by page, for the given app id.
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        params.put("appid", appId + "");
        return post("comment/list", params, clazz, subscriber);
    }

    /**
     * The comment id arrives here as a String, while requestCommentReport takes a long; both are
     * sent as text.
     */
    public OpenCmsClient requestDeleteComment(String memberId, String commentId, Subscriber<? super String> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("commentid", commentId);
        return post("comment/delete", params, String.class, subscriber);
    }

    /**
     * Answered as JSON text.
     */
    public OpenCmsClient requestCommentReport(String memberId, long commentId, Subscriber<? super String> subscriber) {
        Params params = new Params();
        params.put("memberid", memberId);
        params.put("commentid", commentId + "");
        return post("comment/report", params, String.class, subscriber);
    }

    // 新闻

    public <T> OpenCmsClient requestNewsLocalListData(String menuId, int pageNo, int pageSize, String siteId, String sliderId,
                                                      String contentId, String longitude, String latitude, String cityName,
                                                      Class<T> clazz, Subscriber<? super T> subscriber) {
        // The location and slider fields may be null, in which case they are omitted rather than
        // sent empty.
        Params params = new Params();
        params.put("menuid", menuId);
        params.put("page", pageNo + "");
        params.put("pagesize", pageSize + "");
        params.put("siteid", siteId);
        params.put("sliderid", sliderId);
        params.put("contentid", contentId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("city", cityName);
        return post("news/local", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestPersonalData(String menuId, String areas, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Only the menu id and areas are sent.
        Params params = new Params();
        params.put("menuid", menuId);
        params.put("areas", areas);
        return post("news/personal", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestNewsListData(String catId, int pageNo, int pageSize, String siteId, String sliderId,
                                                 String contentId, String memberId, String areas,
                                                 Class<T> clazz, Subscriber<? super T> subscriber) {
        // Like the local list, but keyed by category id and also carrying the member id and areas.
        Params params = new Params();
        params.put("catid", catId);
        params.put("page", pageNo + "");
        params.put("pagesize", pageSize + "");
        params.put("siteid", siteId);
        params.put("sliderid", sliderId);
        params.put("contentid", contentId);
        params.put("memberid", memberId);
        params.put("areas", areas);
        return post("news/list", params, clazz, subscriber);
    }

    /**
     * Resolves an item's content id and site id from its info id.
     */
    public <T> OpenCmsClient requestContentId(String infoId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Only the info id is sent.
        Params params = new Params();
        params.put("infoid", infoId);
        return post("content/id", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestVideoContentData(String contentId, String siteId, String areas, Class<T> clazz,
                                                     Subscriber<? super T> subscriber) {
        // Video, article and gallery share contentParams and differ only in path.
        return post("content/video", contentParams(contentId, siteId, areas), clazz, subscriber);
    }

    public <T> OpenCmsClient requestArticleContentData(String contentId, String siteId, String areas, Class<T> clazz,
                                                       Subscriber<? super T> subscriber) {
        return post("content/article", contentParams(contentId, siteId, areas), clazz, subscriber);
    }

    public <T> OpenCmsClient requestGalleryData(String contentId, String siteId, Class<T> clazz, Subscriber<? super T> subscriber) {
        // areas is null, so the gallery request sends only content id and site id.
        return post("content/gallery", contentParams(contentId, siteId, null), clazz, subscriber);
    }

    /**
     * Builds the shared content fields; a null areas value is left out by Params.
     */
    private static Params contentParams(String contentId, String siteId, String areas) {
        Params params = new Params();
        params.put("contentid", contentId);
        params.put("siteid", siteId);
        params.put("areas", areas);
        return params;
    }

    // 电视直播

    public <T> OpenCmsClient requestTvBroadcastControlUrl(int id, Class<T> clazz, Subscriber<? super T> subscriber) {
        // The channel id is sent as text.
        Params params = new Params();
        params.put("id", id + "");
        return post("tv/control", params, clazz, subscriber);
    }

    public <T> OpenCmsClient requestTvBroadcastProgramList(int id, long startTime, long endTime, Class<T> clazz,
                                                           Subscriber<? super T> subscriber) {
        // The two times are sent as decimal text in whatever unit the caller uses; nothing here
        // converts them.
        Params params = new Params();
        params.put("id", id + "");
        params.put("starttime", startTime + "");
        params.put("endtime", endTime + "");
        return post("tv/programs", params, clazz, subscriber);
    }

    // 上传

    /**
     * 视频转码进度查询
     */
    public <T> OpenCmsClient uploadQuery(String id, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Only the id is sent.
        Params params = new Params();
        params.put("id", id);
        return post("vms/query", params, clazz, subscriber);
    }

    /**
     * Asks for the id under which the chunks of one file are uploaded.
     */
    public <T> OpenCmsClient getVmsFileId(String name, String fileType, Class<T> clazz, Subscriber<? super T> subscriber) {
        // Returns the id that the chunked uploadFile then sends as "unique" for every chunk.
        Params params = new Params();
        params.put("name", name);
        params.put("file_type", fileType);
        return post("vms/fileid", params, clazz, subscriber);
    }

    /**
     * Uploads a whole file in one request.
     */
    public <T> OpenCmsClient uploadFile(String fileType, String filePath, int apiVersion, Class<T> clazz,
                                        UploadSubscriber<? super T> subscriber) {
        // Sends the bytes from 0 to file.length(). For a file that does not exist, File.length()
        // is 0, so the body is empty.
        File file = new File(filePath);
        Params params = new Params();
        // apiVersion 3 gives "common:3"; upload then reads the answer from data.common.
        params.put("modules", "common:" + apiVersion);
        params.put("file_type", fileType);
        return upload("file/upload", params, file, 0, file.length(), clazz, subscriber);
    }

    /**
     * Uploads blockSize bytes of the file from offset, as a chunk of the file fileId.
     */
    public <T> OpenCmsClient uploadFile(String fileType, String filePath, int apiVersion, String fileId, long totalSize,
                                        long offset, String name, String suffix, int blockSize, int appId,
                                        Class<T> clazz, UploadSubscriber<? super T> subscriber) {
        // For example, a 10,000,000-byte file in 4,194,304-byte blocks uses offsets 0, 4194304 and
        // 8388608. The last call must pass the remaining 1,611,392 as blockSize, because the body
        // reads exactly blockSize bytes and throws EOFException at end of file.
        Params params = new Params();
        params.put("modules", "common:" + apiVersion);
        params.put("file_type", fileType);
        params.put("unique", fileId);
        params.put("size", totalSize + "");
        params.put("offset", offset + "");
        params.put("name", name);
        params.put("suffix", suffix);
        params.put("appid", appId + "");
        // blockSize is widened to long and becomes both the read length and the content length.
        return upload("vms/upload", params, new File(filePath), offset, blockSize, clazz, subscriber);
    }

    /**
     * Work runs on io, including unsubscribe, which closes the call. parse runs there too, and
     * only the result is moved to the main thread. A parse that yields null still arrives as
     * onNext(null).
     */
    private <T> OpenCmsClient post(String path, Params params, Class<T> clazz, Subscriber<? super T> subscriber) {
        return new OpenCmsClient(apiService.postUrlData(BASE_URL + path, params.getUrlParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(parse(clazz, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    private <T> OpenCmsClient upload(String path, Params params, File file, long offset, long length, Class<T> clazz,
                                     final UploadSubscriber<? super T> subscriber) {
        // A subscriber of its own for each request, so one UploadSubscriber can follow several
        // uploads (rx ends a subscriber with its first request).
        Subscriber<T> request = new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, including a CmsException from a false state, reaches the caller
                // as onFailure.
                subscriber.onFailure(e);
            }

            @Override
            public void onNext(T t) {
                // Progress callbacks can still arrive after this success, since they are posted
                // separately from the io thread.
                subscriber.onSuccess(t);
            }
        };
        // The slice is sent in the form field "file" under the file's own name, whatever offset is
        // used.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                fileBody(file, offset, length, subscriber, request));
        // The upload answer keeps the file under data.common, the module named in "modules".
        return new OpenCmsClient(apiService.uploadFile(BASE_URL + path, params.getUrlParams(), part)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(parse(clazz, "common"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request));
    }

    /**
     * length bytes of file from offset, reporting progress on the main thread as they are sent.
     */
    private RequestBody fileBody(final File file, final long offset, final long length,
                                 final UploadSubscriber<?> subscriber, final Subscriber<?> request) {
        // The body reads straight from disk while it is written, so no slice is held in memory.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // Sent as raw bytes, whatever the file type.
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Must equal the bytes writeTo sends, which the read loop guarantees or else fails
                // with EOFException.
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // RandomAccessFile allows seeking to offset, so each chunk starts mid-file without
                // reading the bytes before it.
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    in.seek(offset);
                    // 8 KB is read per step, and progress is reported once per step.
                    byte[] buffer = new byte[8192];
                    long sent = 0;
                    while (sent < length) {
                        // The read is capped at the bytes still owed. For length 20000 the reads
                        // are 8192, 8192 and 3616.
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - sent));
                        // The file ended before length bytes were read, for example because it
                        // shrank or blockSize was too large.
                        if (n < 0) {
                            throw new EOFException(file.getPath());
                        }
                        sink.write(buffer, 0, n);
                        sent += n;
                        // A final copy of the running total, so each posted Runnable reports the
                        // value at its own step.
                        final long current = sent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Once the request is unsubscribed, for example cancelled or
                                // finished with an error, progress that is still queued is not
                                // delivered.
                                if (!request.isUnsubscribed()) {
                                    subscriber.onLoading(current, length);
                                }
                            }
                        });
                    }
                } finally {
                    // Closed even when the sink throws, for example when the connection drops
                    // mid-write.
                    in.close();
                }
            }
        };
    }

    /**
     * Reads the answer: data (or data[module]) parsed into clazz, null when it cannot be parsed,
     * and a CmsException for a false state.
     */
    private static <T> Func1<ResponseBody, Observable<T>> parse(final Class<T> clazz, final String module) {
        // Runs on the io thread inside flatMap, so it is the only place that reads the body.
        return new Func1<ResponseBody, Observable<T>>() {
            @Override
            public Observable<T> call(ResponseBody responseBody) {
                String body;
                try {
                    // string() consumes the body; the finally block closes it on both success and
                    // failure.
                    body = responseBody.string();
                } catch (IOException e) {
                    return Observable.error(e);
                } finally {
                    responseBody.close();
                }
                JSONObject result = null;
                try {
                    // A body that is not a JSON object is logged and treated as null, so the
                    // caller gets onNext(null) rather than an error.
                    result = JSON.parseObject(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    return Observable.just(null);
                }
                // A missing state reads as false, so an answer without state is treated as a
                // failure.
                if (!result.getBooleanValue("state")) {
                    // The whole raw body is kept in the exception, with the server's error field
                    // as its cause message.
                    return Observable.error(new CmsException(body, new Throwable(result.getString("error"))));
                }
                Object data = result.get("data");
                // The module is applied only when data is an object, for example
                // {"data":{"common":{...}}} yields the inner common object. Any other data is used
                // as it is.
                if (module != null && data instanceof JSONObject) {
                    data = ((JSONObject) data).get(module);
                }
                T entity = null;
                if (data != null) {
                    try {
                        // String data is passed on as it is; arrays and objects are serialised
                        // back to JSON text first. A conversion error is logged and leaves entity
                        // null.
                        entity = FastJsonTools.createJsonBean(data instanceof String ? (String) data : JSON.toJSONString(data), clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // entity is null when data is missing or could not be converted, and it is still
                // delivered as a normal value.
                return Observable.just(entity);
            }
        };
    }
}
