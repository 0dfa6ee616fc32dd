/*
 * Drains a local queue of pending video uploads one record at a time, driven by a main-looper
 * Handler that reruns upLoadToken on each MSG_TASK_RUN message. Each pass reads the first type "0"
 * record from FileDBHelper and asks the server for an upload token with an encrypted JSON request.
 * It then hands the token and record to upLoadVideo, which posts the file as multipart form data
 * on a background thread. Most outcomes end by deleting or keeping the record and scheduling the
 * next pass: 10 seconds after most results, at once after code 123 from the token call, and 60
 * seconds when the queue is empty. One shared instance and a static application context carry
 * state between passes.
 */
package com.dorrito.revolve.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.App;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.base.mvp.BaseModel;
import com.dorrito.revolve.base.mvp.BaseObserver;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.UpLoadBean;
import com.dorrito.revolve.camera.base.utils.FileUtils;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.db.FileDBHelper;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Extends BasePresenter for its apiServer, host lookup and disposable tracking; the BaseView given
 * to the constructor goes to the observer of the token call.
 */
public class HttpUtil extends BasePresenter<BaseView> {
  /**
   * Static so passes fired from Handler messages reach the application context set by the latest
   * getInstance call.
   */
  private static Context mContext;
  private static HttpUtil mInstance;
  /**
   * Message code that triggers one pass of upLoadToken; it only has to match between send and
   * handleMessage.
   */
  private static final int MSG_TASK_RUN = 276;

  /**
   * Captured in upLoadVideo before each upload and read from the upload thread.
   */
  private String uploadHost = "";
  /**
   * Bound to the main looper, so every scheduled pass, including those posted from the upload
   * thread, runs upLoadToken on the main thread.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_TASK_RUN) {
        LogUtil.e("HttpUtil", "runUpdateTimeThread");
        upLoadToken();
      }
    }
  };

  public HttpUtil(BaseView baseView) {
    super(baseView);
  }

  /**
   * 单例模式
   */
  public synchronized static HttpUtil getInstance(Context context, BaseView baseView) {
    // Refreshed on every call even when the instance exists; only the first caller's baseView is
    // kept, since later calls return the cached instance.
    mContext = context.getApplicationContext();
    if (mInstance == null) {
      mInstance = new HttpUtil(baseView);
    }
    return mInstance;
  }

  public void upLoadToken() {
    // Only the first pending record is handled per pass; later records are reached through
    // rescheduled messages once this one is deleted.
    List<UpLoadBean> fileList = FileDBHelper.getFileListByType(mContext, "0");
    if (fileList != null && fileList.size() > 0) {
      UpLoadBean fileBean = fileList.get(0);
      String token = SPUtils.getInstance().getString("save_user_token", "");
      // With no saved user token the login screen opens and no pass is scheduled, so the queue
      // waits until upLoadToken is called again.
      if (TextUtils.isEmpty(token)) {

        Intent intent = new Intent(mContext, LoginActivity.class);
        // mContext is the application context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ref", "凭证过期");
        mContext.startActivity(intent);
        return;
      } else {

        // Saved user id, sent as a string; 0 when none is stored.
        int login = SPUtils.getInstance().getInt("mine_info_id", 0);

        JSONObject requestData = new JSONObject();
        try {
          requestData.put("appId", "YOUR_APP_ID");
          requestData.put("recordId", fileBean.getRecordId());
          requestData.put("taskId", fileBean.getTaskId());
          // taskType is 1 for records with videoTempFunc 4 and 0 otherwise; upLoadVideo derives
          // the same value for its form.
          requestData.put("taskType", Integer.valueOf(fileBean.getVideoTempFunc() == 4 ? 1 : 0));
          requestData.put("userTimeStamp", System.currentTimeMillis());
          requestData.put("userId", String.valueOf(login));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        LogUtil.e("HttpUtil", requestData.toJSONString());
        // The plain JSON is encrypted with the user token as key, then wrapped as {"requestData":
        // <cipher text>} for the body.
        String request = ApiEncryptUtils.encrypt(requestData.toString(), token);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("requestData", request);
        RequestBody body = RequestBody.create(JSON, jsonObject.toJSONString());
        // The call is tracked by the presenter's disposables; its callbacks decide what the queue
        // does next.
        this.addDisposable(apiServer.upLoadToken(body), new BaseObserver(this.baseView) {
          @Override
          public void onSuccess(BaseModel baseModel) {
            // Non-empty data is the upload token, and upLoadVideo then owns scheduling the next
            // pass; empty data keeps the record and retries in 10 seconds.
            if (!TextUtils.isEmpty(baseModel.getData().toString())) {
              LogUtil.e("HttpUtil", "upload token received");
              upLoadVideo(baseModel.getData().toString(), fileBean);
              // Analytics events are sent as soon as the upload starts, not when it ends:
              // videoTempFunc 1 logs a template publish, 2 logs a publish task, other values log
              // nothing.
              if (fileBean.getVideoTempFunc() == 1) {
                SensorsUtils.trackTemplatePublish(fileBean.getTaskName(), "", fileBean.getPlatform(), "已上传", true, "");
              } else if (fileBean.getVideoTempFunc() == 2) {
                // isTask is true for any non-zero videoType, so videoType 3 gives true and 0 gives
                // false.
                boolean isTask = false;
                if (fileBean.getVideoType() != 0) {
                  isTask = true;
                }
                SensorsUtils.trackPublishTask(fileBean.getTaskName(), "", fileBean.getPlatform(), "已上传", true, "", isTask, fileBean.getVideoTempFunc());
              }
            } else {
              mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
            }
          }

          @Override
          public void onSuccess2(BaseModel baseModel, int mCode) {
            // Code 123 drops the record and goes on with the next one.
            if (mCode == 123) {
              //删除任务
              FileDBHelper.deleteOneItem(mContext, fileBean.getFilePath());
              // Other codes reaching onSuccess2 leave the record in place and schedule no pass
              // from here.
              mHandler.sendEmptyMessage(MSG_TASK_RUN);
            }
          }

          @Override
          public void onError(String code) {
            // Request or server failures keep the record and retry the same one after 10 seconds.
            LogUtil.d("HttpUtil", code);
            mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
          }
        });

      }

    } else {
      // Empty queue: poll again in 60 seconds.
      mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 60 * 1000);
    }
  }


  /**
   * Uploads one queued record with the token from upLoadToken, then removes or keeps the record by
   * result code and schedules the next pass.
   */
  private void upLoadVideo(String uploadToken, UpLoadBean fileBean) {
    // uploadHost and AdPosId.GENERAL_KEY are set here before every upload, and upload() falls back
    // to GENERAL_KEY as its token. uploadHost is the presenters' host (BasePresenter.getHost).
    uploadHost = getHost();
    switch (App.mCurrentHost) {
      case DEV:
      case TEST:
        AdPosId.GENERAL_KEY = "YOUR_GENERAL_KEY";
        break;
      case PRE:
        AdPosId.GENERAL_KEY = "YOUR_GENERAL_KEY";
        break;
      case PRO:
        AdPosId.GENERAL_KEY = "YOUR_GENERAL_KEY";
        break;
    }
    String filePath = fileBean.getFilePath();
    String recordId = fileBean.getRecordId();
    String name = fileBean.getName();
    String videoTime = fileBean.getVideoTime();
    String videoSize = fileBean.getVideoSize();
    int videoTempFunc = fileBean.getVideoTempFunc();
    long taskId = fileBean.getTaskId();
    int taskType = 0;
    if (videoTempFunc == 4) {
      taskType = 1;
    }

    // A missing file can never upload, so its record is deleted and the queue moves on after 10
    // seconds.
    if (FileUtils.fileIsExists(filePath)) {
      // Copied into a final local because the anonymous Runnable can only capture effectively
      // final variables.
      int finalTaskType = taskType;
      // The blocking OkHttp call runs off the main thread, where Android forbids network access.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            ResponseBody body = upload(uploadHost + "/api/syn/video/userTask/videoUpload", filePath
                , name, recordId, taskId, uploadToken, videoTime, videoSize, finalTaskType);
            // string() reads the whole body and closes it, releasing the connection.
            String string = body.string();
            LogUtil.d("HttpUtil", string);
            JSONObject jsonObject = JSON.parseObject(string);
            // Code is unboxed from the JSON; a missing Code or a non-JSON body throws and falls to
            // the catch, which keeps the record.
            int mCode = jsonObject.getInteger("Code");
            // Codes 0 and 123 delete the record, 115, 116 and 117 keep it, and any other code
            // deletes it; each branch waits 10 seconds. Example: Code 116 leaves the file queued
            // and the same record is tried again.
            if (mCode == 0 || mCode == 123) {
              //删除任务
              FileDBHelper.deleteOneItem(mContext, filePath);
              mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
            } else {
              if (mCode == 115 || mCode == 116 || mCode == 117) {
                mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
              } else {
                FileDBHelper.deleteOneItem(mContext, filePath);
                mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
              }
            }
          } catch (Exception e) {
            // Timeouts, the IOException from a non-2xx reply and parse failures all land here and
            // retry the same record after 10 seconds.
            LogUtil.d("HttpUtil", e.toString());
            mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
          }
        }
      }).start();
    }else{
      mHandler.sendEmptyMessageDelayed(MSG_TASK_RUN, 10 * 1000);
      FileDBHelper.deleteOneItem(App.getContext(), filePath);
    }
  }

  /**
   * 上传文件
   *
   * @param actionUrl 接口地址
   * @param filePath  视频路径
   */
  public static ResponseBody upload(String actionUrl, String filePath, String fileName
      , String recordId, long taskId, String uploadToken
      , String videoTime, String videoSize, int taskType) throws Exception {
    // A fresh client per upload with 60 second connect, write and read limits; execute() blocks
    // until a response or a timeout.
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build();

    int login = SPUtils.getInstance().getInt("mine_info_id", 0);
    // Falls back to AdPosId.GENERAL_KEY when no user token is saved, which is why upLoadVideo sets
    // that key first.
    String token = SPUtils.getInstance().getString("save_user_token", AdPosId.GENERAL_KEY);

    // Form fields carry identity, record and task data; the file part streams the video from disk
    // under fileName.
    RequestBody requestBody = new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("appId", "YOUR_APP_ID")
        .addFormDataPart("appV", "1.3.0")
        .addFormDataPart("os", String.valueOf(1))
        .addFormDataPart("recordId", recordId)
        .addFormDataPart("sdkV", String.valueOf(128))
        .addFormDataPart("token", token)
        .addFormDataPart("userId", login + "")
        .addFormDataPart("taskId", taskId + "")
        .addFormDataPart("uploadToken", uploadToken)
        .addFormDataPart("taskType", String.valueOf(taskType))
        .addFormDataPart("videoTime", videoTime)
        .addFormDataPart("videoSize", videoSize)
        .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
        .build();

    // The same identity values are also sent as headers.
    Request request = new Request.Builder()
        .addHeader("appId", "YOUR_APP_ID")
        .addHeader("appV", "1.3.0")
        .addHeader("os", String.valueOf(1))
        .addHeader("sdkV", String.valueOf(128))
        .addHeader("token", token)
        .addHeader("userId", String.valueOf(login))
        .url(actionUrl)
        .post(requestBody)
        .build();
    Response response = client.newCall(request).execute();
    // Non-2xx replies are closed and turned into an IOException; on success the open body is
    // returned and the caller must read or close it.
    if (!response.isSuccessful()) {
      response.close();
      throw new IOException("Unexpected code " + response);
    } else {
      return response.body();
    }
  }
}
