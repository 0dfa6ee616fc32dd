/*
 * Opens a WeChat customer-service entry point for three uses, each reading its own pair of
 * preference keys. All three methods follow one path: check that WeChat is installed and
 * supported, read a mode (e1, default "url") and a target (e2, default a customer-service URL),
 * then either open a customer-service chat at e2 or launch the release build of a mini program at
 * path e2. A mode other than "url" or "uri" sends nothing.
 */
package com.dorrito.revolve.util;

import android.content.Context;

import com.dorrito.revolve.toastlib.ToastLib;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxMiniProgramUtil {

  /**
   * Uses the universal_service_link keys, and toWxAddService and toWxFirstMoney repeat this logic
   * with the fans and reward keys.
   */
  public static void toWxMiniProgram(Context context) {

    if (!Utils.isWxAppInstalledAndSupported(context)) {
      ToastLib.showLongBottomToast(context, "请检查微信是否安装？");
      return;
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    // With no stored mode the default is "url", so until a mode is saved the default chat URL in
    // e2 is opened.
    String e1 = SPUtils.getInstance().getString("universal_service_link_e1", "url");
    String e2 = SPUtils.getInstance().getString("universal_service_link_e2", "https://work.weixin.qq.com/kfid/YOUR_UNIVERSAL_KFID?enc_scene=YOUR_ENC_SCENE");

    if (e1.equals("url")) {
      // WeChat builds that report a support level below SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT cannot
      // open the chat and get a toast instead.
      if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = e2; // 客服URL
        api.sendReq(req);
      } else {
        ToastLib.showLongBottomToast(context, "拉起客服失败！");
      }
    } else if (e1.equals("uri")) {
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
      req.path = e2;                  //拉起小程序页面的可带参路径
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
      api.sendReq(req);
    }

  }

  /**
   * Same flow as toWxMiniProgram, driven by the fans_service_link_e1 and fans_service_link_e2
   * preferences.
   */
  public static void toWxAddService(Context context) {
    if (!Utils.isWxAppInstalledAndSupported(context)) {
      ToastLib.showLongBottomToast(context, "请检查微信是否安装？");
      return;
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    String e1 = SPUtils.getInstance().getString("fans_service_link_e1", "url");
    String e2 = SPUtils.getInstance().getString("fans_service_link_e2", "https://work.weixin.qq.com/kfid/YOUR_FANS_KFID?enc_scene=YOUR_ENC_SCENE");

    if (e1.equals("url")) {
      if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = e2; // 客服URL
        api.sendReq(req);
      } else {
        ToastLib.showLongBottomToast(context, "拉起客服失败！");
      }
    } else if (e1.equals("uri")) {
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
      req.path = e2;                  //拉起小程序页面的可带参路径
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
      api.sendReq(req);
    }
  }

  /**
   * Same flow again, driven by the reward_service_link_e1 and reward_service_link_e2 preferences.
   */
  public static void toWxFirstMoney(Context context) {
    if (!Utils.isWxAppInstalledAndSupported(context)) {
      ToastLib.showLongBottomToast(context, "请检查微信是否安装？");
      return;
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    String e1 = SPUtils.getInstance().getString("reward_service_link_e1", "url");
    String e2 = SPUtils.getInstance().getString("reward_service_link_e2", "https://work.weixin.qq.com/kfid/YOUR_REWARD_KFID?enc_scene=YOUR_ENC_SCENE");

    if (e1.equals("url")) {
      if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = "YOUR_CORP_ID"; // 企业ID
        req.url = e2; // 客服URL
        api.sendReq(req);
      } else {
        ToastLib.showLongBottomToast(context, "拉起客服失败！");
      }
    } else if (e1.equals("uri")) {
      WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
      req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
      req.path = e2;                  //拉起小程序页面的可带参路径
      req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
      api.sendReq(req);
    }

  }
}
