/*
 * Sends form-style POST requests through one shared Retrofit setup and delivers each response,
 * parsed from JSON into a caller-chosen class, to an RxJava subscriber. getInstance lazily builds
 * the client, whose constructor creates the ApiService proxy once. postRequest chains the call on
 * the io scheduler, switches to the main thread, turns the body into an object, and passes errors
 * through unchanged. It returns the live subscription wrapped in an OpenCmsClient.
 */
package com.drabetro.cloud.api;

import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.ApiService;
import com.drabetro.ctmediacloud.base.Params;
import com.drabetro.ctmediacloud.converter.FastJsonConverterFactory;
import com.drabetro.ctmediacloud.util.FastJsonTools;
import com.drabetro.ctmediacloud.util.StringUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiClient {

    private static ApiClient instance;

    private ApiService apiService;
    private Retrofit retrofit;

    /**
     * Builds the client on first use; the second null check inside the class lock lets a thread
     * that waited on the lock reuse the client another thread just created.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * The FastJson converter and the RxJava call adapter let ApiService methods return
     * Observables. The constructor is public, so instances other than the shared one can exist.
     */
    public ApiClient() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("http://m.api.example/v2/")
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The request starts as soon as subscribe runs at the end of the chain. The log line shows the
     * URL with the params appended as a query string, though the params are sent as the post body.
     */
    public <T> OpenCmsClient postRequest(String url, Params params, final Class<T> clazz, Subscriber<T> subscriber) {
        LogUtils.debug("postUrlData", "request:" + StringUtils.getUrlWithQueryString(url, params.getUrlParams()));
        Subscription subscription = apiService.postUrlData(url, params.getUrlParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ResponseBody, T>() {
                    @Override
                    public T call(ResponseBody retrofitResponse) {
                        return parseResponseBody(retrofitResponse);
                    }

                    // The body is read fully into a string and always closed in finally. A read
                    // failure becomes a RuntimeException that reaches onError. A parse failure is
                    // only printed, and onNext then receives null.
                    public T parseResponseBody(ResponseBody responseBody) {
                        String responseString;
                        try {
                            responseString = responseBody.string();
                        } catch (IOException e) {
                            throw new RuntimeException(e.getMessage());
                        } finally {
                            responseBody.close();
                        }
                        T serverResponse = null;
                        try {
                            serverResponse = FastJsonTools.createJsonBean(responseString, clazz);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return serverResponse;
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {

                    @Override
                    public Observable<? extends T> call(Throwable throwable) {
                        return handleError(throwable);
                    }

                    public Observable<? extends T> handleError(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .subscribe(subscriber);
        return new OpenCmsClient(subscription);
    }
}
