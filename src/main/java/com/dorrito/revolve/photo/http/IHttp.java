/*
 * Retrofit service for a two-step video upload: a form POST returns a StartBean with its token,
 * then a multipart POST sends one video part.
 */
package com.dorrito.revolve.photo.http;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface IHttp {

    /**首次获取session key以及上传分段地址
     * @param access_token	授权时获取的access_token
     * @param app_id	应用id
     */
    @POST(HttpUrlConstants.start)
    @FormUrlEncoded
    Observable<StartBean> startUpload(@Field("access_token") String access_token,
                                       @Field("app_id")  String app_id);


    /**
     * 视频分段上传
     * @param upload_token 服务者返回的token
     */
    @Multipart
    @POST(HttpUrlConstants.upload_video)
    Observable<Integer> uploadVideo(@Query("upload_token") String upload_token,
                                    @Part MultipartBody.Part video);
}
