/*
 * Starts Douyin or Kwai account authorization, turns the returned auth code into a token request
 * through VerifyTokenPresenter, and passes the presenter's results to one registered OnCallBack.
 * One shared instance keeps the current Activity in a static field, so getInstance must be called
 * with that activity before getDYApi, getKWApi or getDyToken, and release clears it. A Douyin
 * result arrives as a DyAuthorizationEvent handed to getDyToken and is sent with type 1, while a
 * Kwai result comes through loginListener on a worker thread and is sent with type 2.
 */
package com.dorrito.revolve.util;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.dorrito.revolve.App;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.event.DyAuthorizationEvent;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.presenter.contract.VerifyTokenInterface;
import com.dorrito.revolve.presenter.impl.VerifyTokenPresenter;
import com.dorrito.revolve.toastlib.ToastLib;

public class VerifyTokenUtil implements VerifyTokenInterface {

  private static VerifyTokenUtil instance;
  /**
   * Shared by every caller, and each getInstance call overwrites it, so requests use the activity
   * passed most recently.
   */
  private static Activity mContent;
  private OnCallBack callBack;
  final ILoginListener loginListener = new ILoginListener() {
    @Override
    public void onSuccess(final InternalResponse response) {

      // Reading the code and starting the token request happen on a new thread, not inside the
      // listener callback.
      new Thread(new Runnable() {
        @Override
        public void run() {

          String code = null;
          int retryTimes = 0;

          // Reads the code at most NETWORK_MAX_RETRY_TIMES (5) times and stops at the first
          // non-null value, with no delay between reads.
          while (null == code && retryTimes < NETWORK_MAX_RETRY_TIMES) {
            code = response.getCode();
            retryTimes++;
          }

          LogUtil.e("aaaa", "当前CODE:" + code);
          if (TextUtils.isEmpty(code)) {
            ToastLib.showLongBottomToast(App.getContext(), "授权失败，请授权后在再试！");
          } else if (mContent != null) {
            new VerifyTokenPresenter(VerifyTokenUtil.this).setTokenInfo(mContent, code, 2);
          }

        }
      }).start();
    }

    @Override
    public void onFailed(String requestId, int errorCode, String errorMsg) {
      ToastLib.showLongBottomToast(App.getContext(), errorMsg);
    }

    @Override
    public void onCancel() {
      ToastLib.showLongBottomToast(App.getContext(), "取消授权");
    }
  };
  private static final int NETWORK_MAX_RETRY_TIMES = 5;

  public interface OnCallBack {
    void getTokenInfo(AuthExpireBean authExpireBean, int type);

    void getTokenCode(int code, String msg);
  }

  public void setOnCallBack(OnCallBack callBack) {
    this.callBack = callBack;
  }

  private VerifyTokenUtil() {

  }

  /**
   * The activity is stored even when the instance already exists, because the instance itself
   * holds no activity.
   */
  public static VerifyTokenUtil getInstance(Activity content) {
    mContent = content;

    if (instance == null) {
      instance = new VerifyTokenUtil();
    }
    return instance;
  }

  /**
   * Lets a destroyed activity go, with the callback it set. App's activity callback calls this.
   */
  public static void release(Activity activity) {
    // Only the activity currently stored is cleared, so a newer activity set through getInstance
    // keeps its activity and callback.
    if (activity == mContent) {
      mContent = null;
      instance.callBack = null;
    }
  }

  public boolean getDYApi() {
    String key = "douyin_authorization";
    // The scope list comes from preferences and falls back to the comma-separated default when the
    // key is unset.
    String douyin_authorization = SPUtils.getInstance().getString(key, "user_info,data.external.user,data.external.item,item.comment,video.list,fans.list,fans.data,video.data,fans.list");
    DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(mContent);
    Authorization.Request request = new Authorization.Request();
    request.scope = douyin_authorization;
    return douYinOpenApi.authorize(request);
  }

  public void getKWApi() {

    KwaiAuthRequest kwaiLoginRequest = (new KwaiAuthRequest.Builder())
        .setState("STATE").setAuthMode("code").setLoginType(1)
        .setPlatformArray(new String[] { "kwai_app" }).build();

    KwaiAuthAPI.getInstance().sendRequest(mContent, kwaiLoginRequest, loginListener);
  }

  public void getDyToken(DyAuthorizationEvent event) {
    if (event.isSuccessAuth()) {
      new VerifyTokenPresenter(VerifyTokenUtil.this).setTokenInfo(mContent, String.valueOf(event.getAuthCode()), 1);
    } else {
      ToastLib.showLongBottomToast(mContent, "授权失败，请稍后再试！");
    }
  }


  @Override
  public void showError(String error) {

  }

  /**
   * Presenter results reach the caller only while a callback is set, and after release they are
   * dropped.
   */
  @Override
  public void getTokenInfo(AuthExpireBean authExpireBean, int type) {
    if (callBack != null) {
      callBack.getTokenInfo(authExpireBean, type);
    }
  }

  @Override
  public void getTokenCode(int code, String msg) {
    if (callBack != null) {
      callBack.getTokenCode(code, msg);
    }
  }

  @Override
  public void getTaskInfoError() {

  }

}
