/*
 * Retrofit declaration of the backend endpoints; each method POSTs a RequestBody the caller builds
 * and returns an RxJava Observable of the reply. Most replies come back as raw String text for
 * callers to parse, while videoUpload and webhook are typed as BaseModel<String>. The paths start
 * with a slash, so Retrofit resolves them against the root of the base URL host rather than any
 * base path. Only controlConfig adds a header, the token passed in. The videoUpload path is also
 * the one HttpUtil.upload posts multipart data to directly with OkHttp, outside this interface.
 */
package com.dorrito.revolve.http.api;

import com.dorrito.revolve.base.mvp.BaseModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口
 */

public interface ApiServer {
  /**
   * Like most endpoints here, the reply is left as unparsed text and the caller decides how to
   * read the JSON.
   */
  @POST("/api/syn/video/index/statistids")
  Observable<String> statistids(@Body RequestBody body);

  @POST("/api/syn/video/task/list")
  Observable<String> taskList(@Body RequestBody body);

  @POST("/api/syn/video/task/bannerList")
  Observable<String> bannerList(@Body RequestBody body);

  //全网媒体平台
  @POST("/api/syn/video/taskChannel/list")
  Observable<String> taskChannelList(@Body RequestBody body);

  @POST("/api/syn/video/template/list")
  Observable<String> getTemplateList(@Body RequestBody body);

  /**
   * The token header is set per call from the argument, so a caller can pass a token other than
   * the saved one.
   */
  @POST("/api/syn/video/config/controlConfig")
  Observable<String> controlConfig(@Body RequestBody body
      , @Header("token") String token);

  //手机上传任务
  @POST("/api/syn/video/videoCarTask/submit")
  Observable<String> getVideoCarTaskSubmit(@Body RequestBody body);

  //任务大厅详情
  @POST("/api/syn/video/videoCarTask/taskDetail")
  Observable<String> getVideoCarTaskTaskDetail(@Body RequestBody body);

  //任务大厅列表
  @POST("/api/syn/video/videoCarTask/list")
  Observable<String> getVideoCarTaskList(@Body RequestBody body);

  //工单列表
  @POST("/api/syn/video/videoCarTask/myList")
  Observable<String> getVideoCarTaskMyList(@Body RequestBody body);

  //生成签名信息接口
  @POST("/api/syn/video/videoCarTask/sign_v2")
  Observable<String> getVideoCarTaskSign(@Body RequestBody body);

  //获取枚举值
  @POST("/api/syn/video/videoCarTask/categoryEnum")
  Observable<String> getVideoCarTaskCategoryEnum(@Body RequestBody body);

  //过期
  @POST("/api/syn/video/sharePlatAuth/authExpire")
  Observable<String> authExpire(@Body RequestBody body);

  //更新
  @POST("/api/syn/video/config/appUpdateInfo")
  Observable<String> getAppUpdateInfo(@Body RequestBody body);

  //登录
  @POST("/api/syn/video/user/wxLogin")
  Observable<String> wxLogin(@Body RequestBody body);

  /**
   * HttpUtil.upLoadToken posts {"requestData": <encrypted JSON>} here and treats non-empty
   * response data as the upload token.
   */
  @POST("/api/syn/video/userTask/uploadToken")
  Observable<String> upLoadToken(@Body RequestBody body);

  /**
   * The body arrives already built; this interface adds no encryption or wrapping to it.
   */
  @POST("/api/syn/video/userTask/createVideo")
  Observable<String> createVideo(@Body RequestBody body);

  /**
   * 视频任务标签
   */
  @POST("/api/syn/video/template/label/list")
  Observable<String> getLabelList(@Body RequestBody body);

  /**
   * 视频任务上传信息
   */
  @POST("/api/syn/video/userTask/videoUpload")
  Observable<BaseModel<String>> videoUpload(@Body RequestBody body);

  /**
   * 获取模板信息
   */
  @POST("/api/syn/video/template/info")
  Observable<String> getTemplateInfo(@Body RequestBody body);

  /**
   * 视频任务分页查询封面接口
   */
  @POST("/api/syn/video/userTask/videoList")
  Observable<String> userTaskVideoList(@Body RequestBody body);

  /**
   * 单一视频列表查询
   */
  @POST("/api/syn/video/userTask/onlyVideoList")
  Observable<String> getOnlyVideoList(@Body RequestBody body);

  /**
   * 任务分页展示
   */
  @POST("/api/syn/video/userTask/list")
  Observable<String> userTaskList(@Body RequestBody body);

  /**
   * 提现记录
   */
  @POST("/api/syn/video/userAccount/withdraw/list")
  Observable<String> withdrawList(@Body RequestBody body);

  /**
   * 余额记录
   */
  @POST("/api/syn/video/userAccount/record/list")
  Observable<String> recordList(@Body RequestBody body);

  /**
   * 提现申请
   */
  @POST("/api/syn/video/userAccount/withdraw/apply")
  Observable<String> withdrawApply(@Body RequestBody body);

  /**
   * 提现申请页最新信息
   */
  @POST("/api/syn/video/userAccount/withdraw/latest/info")
  Observable<String> latestInfo(@Body RequestBody body);

  /**
   * Shares the withdraw/apply prefix with withdrawApply but is a separate endpoint with its own
   * reply.
   */
  @POST("/api/syn/video/userAccount/withdraw/apply/auth")
  Observable<String> getApplyAuth(@Body RequestBody body);

  /**
   * 获取提现申请页自定义金额的过渡页
   */
  @POST("/api/syn/video/userAccount/withdraw/apply/customPrice")
  Observable<String> getApplyCustomPrice(@Body RequestBody body);

  /**
   * 用户信息
   */
  @POST("/api/syn/video/user/info")
  Observable<String> userInfo(@Body RequestBody body);

  /*上传信息*/
  @POST("/api/syn/video/userTask/douyinApi/YOUR_APP_ID/webhook")
  Observable<BaseModel<String>> webhook(@Body RequestBody body);

  /**
   * Returns raw text, unlike webhook above, whose reply Retrofit converts to BaseModel<String>.
   */
  @POST("/api/syn/video/userTask/webhookResult")
  Observable<String> webhookResult(@Body RequestBody body);

  /*社交账号Token信息*/
  @POST("/api/syn/video/sharePlatAuth/getTokenInfo")
  Observable<String> getTokenInfo(@Body RequestBody body);

  /**
   * 保存UserId和DeviceToken
   * */
  @POST("/api/syn/video/devicetoken/bind")
  Observable<String> getDeviceTokenBind(@Body RequestBody body);

  /**
   * 获取分享ID
   * */
  @POST("/api/syn/video/userTask/shareId")
  Observable<String> shareId(@Body RequestBody body);

  /**
   * 分享视频
   * */
  @POST("/api/syn/video/userTask/shareVideo")
  Observable<String> shareVideo(@Body RequestBody body);

  /**
   * Sits directly under /api/syn/video with no group segment, unlike the other endpoints.
   */
  @POST("/api/syn/video/goodList")
  Observable<String> goodList(@Body RequestBody body);

  /**
   * 获取提现文案
   * */
  @POST("/api/syn/video/config/getWithdrawAlertInfo")
  Observable<String> getWithdrawAlertInfo(@Body RequestBody body);

  /**
   * The method name and the user/cancel path differ, so search by path when tracing this server
   * call.
   */
  @POST("/api/syn/video/user/cancel")
  Observable<String> getAccountLogOff(@Body RequestBody body);


  /**
   * 新用户弹窗文案
   */
  @POST("/api/syn/video/config/getNewUserAlertInfo")
  Observable<String> getNewUserAlertInfo(@Body RequestBody body);

  /**
   * 某个channel下的列表
   */
  @POST("/api/syn/video/config/getCategoryList")
  Observable<String> getCategoryList(@Body RequestBody body);

  /**
   * 任务详情
   */
  @POST("/api/syn/video/task/info")
  Observable<String> taskInfo(@Body RequestBody body);

  /**
   * 用户参与的任务详情
   */
  @POST("/api/syn/video/userTask/info")
  Observable<String> userTaskInfo(@Body RequestBody body);


}
