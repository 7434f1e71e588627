/*
 * Declares the two Retrofit calls of the CMS, each giving an Observable of the raw response body,
 * which a converter or the caller parses afterwards.
 */
package com.drabetro.ctmediacloud.base;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The CMS endpoints: a form post, and a multipart upload of one file with its parameters in the
 * query. A relative url resolves against the base URL; an absolute one replaces it.
 */
public interface ApiService {

    /**
     * Params go in the request body as url-encoded form fields, one per map entry.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postUrlData(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Here the parameters ride in the query string, so the only body part is the file itself.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String url, @QueryMap Map<String, String> params, @Part MultipartBody.Part file);
}
