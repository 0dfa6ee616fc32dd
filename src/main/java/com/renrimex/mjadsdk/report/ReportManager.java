/*
 * Collects ad action pingbacks, removes repeats, mirrors them to optional Umeng and Sensors
 * analytics, and posts signed, encrypted batches to a report endpoint. handlePingBack drops an
 * action already seen, records Umeng events, then calls enqueueAction, which groups actions by
 * lsId into one UploadActionModel. A batch is flushed either ten seconds after its first action,
 * through uploadHandler, or at once when a show or click arrives. upload signs and encrypts the
 * batch and hands it to sendReport. On a first-attempt failure, sendReport writes the request to a
 * cache file; a later sendReport call that names that file retries it and deletes it on success.
 */
package com.renrimex.mjadsdk.report;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.renrimex.mjadsdk.bean.CacheHttpModel;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.bean.UploadActionModel;
import com.renrimex.mjadsdk.ad.AdController;
import com.renrimex.mjadsdk.util.AppPreference;
import com.renrimex.mjadsdk.util.ClassChecker;
import com.renrimex.mjadsdk.util.DeviceInfo;
import com.renrimex.mjadsdk.util.FileHelper;
import com.renrimex.mjadsdk.util.RequestSigner;
import com.renrimex.mjadsdk.util.ShowRecorder;
import com.renrimex.mjadsdk.util.TimeProvider;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONObject;

public class ReportManager {

    /**
     * Lazily created singleton shared by every caller of getInstance.
     */
    static ReportManager instance;

    /**
     * Set once in the constructor; when false, every Umeng call here returns early.
     */
    private boolean analyticsEnabled = false;
    /**
     * Set once in the constructor; when false, the Sensors event and profile methods return early.
     */
    private boolean sensorsEnabled = false;

    /**
     * Open batches keyed by lsId; an entry is added by enqueueAction and removed by upload, so a
     * later action with the same lsId after a flush starts a new batch and a new timer.
     */
    LinkedHashMap<String, UploadActionModel> pendingUploads = new LinkedHashMap<>();

    /**
     * Runs the delayed flush that enqueueAction schedules; msg.obj carries the lsId, and upload
     * reports an sdk_error if that batch has already been sent and removed.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String lsid = (String) msg.obj;
            if (pendingUploads != null && pendingUploads.size() > 0) {
                UploadActionModel model = pendingUploads.get(lsid);
                //发起上报
                upload(model);
            }
        }
    };

    /**
     * Maps the ad config's numeric source to the display name sent to Sensors as ad_source; any
     * code not listed gets the unknown label.
     */
    private String getSourceName(int sdkKey) {
        switch (sdkKey) {
            case 1:
                return "广点通";
            case 9:
                return "游可赢";
            case 15:
                return "gromore";
            case 2:
                return "百度";
            case 4:
                return "穿山甲";
            case 6:
                return "快手";
            case 5:
                return "肥猫";
            case 7:
                return "拼多多";
            default:
                return "未知";
        }
    }

    /**
     * Recent codeId_logId_act keys in insertion order, so the first one iterated is the oldest;
     * handlePingBack evicts that one only when the size exceeds 500, so at most 501 keys are held.
     */
    LinkedHashSet<String> recentActionKeys = new LinkedHashSet<>(500);
    /**
     * Private so instances come only from getInstance; checks which analytics SDKs are present so
     * later calls can skip them.
     */
    private ReportManager() {
        analyticsEnabled = ClassChecker.hasUmeng();
        sensorsEnabled = ClassChecker.hasSensors();
    }

    public void init() {

    }



    /**
     * Builds the request for one batch: it fixes a timestamp, fills identity fields from
     * preferences when mjid is blank, signs and encrypts, and cancels the pending timer.
     */
    private void upload(UploadActionModel real) {

        if (real == null) {
            trackSdkError("upload real is null");
            return;
        }
        long time = real.time;
        // A zero time means none was set, so the current time is stored on the model before it is
        // serialized into params.
        if (time == 0) {
            time = TimeProvider.now();
        }
        real.time = time;
        // planId, mjid and status are refilled only together, and only when mjid is blank; status
        // falls back to 1 when no stored value exists.
        if (StringUtils.isTrimEmpty(real.mjid)) {
            real.planId = AppPreference.getInstance().getString("key_config_planid", null);
            real.mjid = AppPreference.getInstance().get("key_ad_mjid");
            real.status = AppPreference.getInstance().getInt("key_config_device_status",1);
        }
        String strTime = "" + time;
        // The last digit of the time string picks where the signed suffix starts; for time
        // 1000000000002 the digit is 2, so substring(2) gives "00000000002", and that string is
        // what sign receives.
        String lastTime = strTime.substring(Integer.parseInt(strTime.charAt(strTime.length() - 1) + ""));
        String log = RequestSigner.getInstance().sign(lastTime);
        String params = RequestSigner.getInstance().encrypt(JSON.toJSONString(real), time);
        String appId = real.appId;
        LogUtils.d("upload " + real.toString());
        //移除待发送队列
        pendingUploads.remove(real.lsId);
        uploadHandler.removeMessages(real.lsId.hashCode());
        //发起上报
        CacheHttpModel model = new CacheHttpModel();
        model.appId = appId;
        model.params = params;
        model.time = strTime;
        model.log = log;
        sendReport(model, null);
    }

    /**
     * Sends one Sensors event with the ad type, position, placement tag, code id, ecpm, source
     * name and title; any exception, including a null along the getter chain, is caught and only
     * printed.
     */
    private void trackSensorsEvent(AdController manager, String actionKey) {
        try {
            if (!sensorsEnabled) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("ad_type", getType((manager.getAdConfig().adType)));
            object.put("ad_post", manager.getPosInfo().getPosId());
            object.put("ad_placement_name", manager.getAdRequest().tag);
            object.put("ad_code_id", manager.getCodeId());
            object.put("ad_ecpm", manager.getAdConfig().ecpm);
            object.put("ad_source", getSourceName(manager.getAdConfig().source));
            object.put("ad_title_name", manager.getAdData().getTitle());
            SensorsDataAPI.sharedInstance().track(actionKey, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the ad config's adType to the display label sent as ad_type; any value not listed stays
     * the unknown label.
     */
    private String getType(int key) {
        String type = "未知";
        switch (key) {
            case 6://信息流
                type = "信息流";
                break;
            case 1://banner
                type = "banner";
                break;
            case 2://开屏
                type = "开屏";
                break;
            case 8://draw
                type = "DRAW";
                break;
            case 7://激励视频
                type = "激励视频";
                break;
            case 9://全屏视频
                type = "全屏视频";
                break;
            case 4://插屏

                type = "插屏";
                break;
        }
        return type;
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Adds device, app version, platform and, when stored, planId and channel to a shared map,
     * then picks Umeng events by act: 1 and 2 send one event each, 102 sends three, 104 sends two,
     * and other acts send nothing.
     */
    private void trackUmengEvent(PingBackModel model) {
        try {
            if (!analyticsEnabled) {
                return;
            }
            Map<String, Object> params = new HashMap<>();

            String planId = AppPreference.getInstance().get("key_config_planid");
            if (!StringUtils.isTrimEmpty(planId)) {
                params.put("planId", planId);
            }

            params.put("model", DeviceInfo.getInstance().getModel());
            params.put("os_v", DeviceInfo.getInstance().getOsVersion());
            params.put("app_v", DeviceInfo.getInstance().getAppVersion());
            params.put("platform", model.platform + "");

            String chennel = AppPreference.getInstance().get("key_app_channel");
            if (!StringUtils.isTrimEmpty(chennel)) {
                params.put("channel", chennel);
            }
            switch (model.act) {
                case 1:
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_show", params);
                    break;
                case 2:
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_click", params);
                    break;
                case 102:
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_request", params);
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_request_success", params);
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_load", params);
                    break;
                case 104:
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_request", params);
                    // The error code is added only after ad_request is sent, so ad_request carries
                    // no err field and ad_fail does.
                    params.put("err", model.errCode);
                    MobclickAgent.onEventObject(Utils.getApp(), "ad_fail", params);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 尝试上报日志
     *
     * @param model
     */
    public void sendReport(CacheHttpModel model, String cacheFile) {

        // The host can be replaced through the key_upload_host preference; otherwise the built-in
        // default is used.
        String uploadUrl = AppPreference.getInstance().getString("key_upload_host", "https://" + "reports.example" + "/api/v1/ab/report");
        Headers headers = new Headers();
        headers.add("log", model.log);
        headers.add("os", "1");
        // A non-empty cacheFile marks a retry of cached data, which the server sees as the mode
        // header.
        if (!StringUtils.isTrimEmpty(cacheFile)) {
            headers.add("mode", "1");
        }
        Params params;
        Params.Builder builder = Params.newBuilder();
        builder.add("params", model.params);
        builder.add("time", model.time);
        builder.add("appId", model.appId);
        params = builder.build();
        String url;
        // The appId is added to the query as well as the body, using & when the configured URL
        // already has a query string.
        if (uploadUrl.contains("?")) {
            url = uploadUrl + "&appId=" + model.appId;
        } else {
            url = uploadUrl + "?appId=" + model.appId;
        }


        SimpleBodyRequest.Api api;
        api = Kalle.post(url).setHeaders(headers).params(params);
        api.perform(new SimpleCallback<String>() {
            @Override
            public void onException(Exception e) {
                super.onException(e);
                // On the first attempt (no cacheFile) the failure is reported to Umeng and the
                // whole CacheHttpModel is saved as JSON so it can be sent again later.
                if (StringUtils.isTrimEmpty(cacheFile)) {
                    try {
                        if (analyticsEnabled) {
                            Map params = new HashMap<String, Object>();
                            params.put("msg", "request fail:" + e.getMessage());
                            MobclickAgent.onEventObject(Utils.getApp(), "ad_error", params);
                        }
                    } catch (Exception exception) {
                    }

                    //请求异常，缓存日志数据以便补报
                    try {
                        String cacheDir = com.renrimex.mjadsdk.common.SdkConstants.LOG_CACHE_DIR;
                        // The file is named by the current epoch milliseconds; the retry branch
                        // below parses that name to work out how old the cache is.
                        String cacheFileName = System.currentTimeMillis() + "";
                        File file = new File(cacheDir + File.separator + cacheFileName);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        FileHelper.writeText(file, JSON.toJSONString(model));
                    } catch (Exception ex) {

                    }
                } else {
                    // On a failed retry the file is kept, and deleted only when its name-derived
                    // age exceeds 24 hours (86,400,000 ms); a name that does not parse as a long
                    // leaves the file in place.
                    LogUtils.d("retry fail ,delete cache file " + cacheFile);
                    File cur = new File(cacheFile);
                    if (cur.exists()) {
                        String timeStr = cur.getName();
                        long cuMills = System.currentTimeMillis();
                        try {
                            long intime = Long.parseLong(timeStr);
                            if (cuMills - intime > 24 * 60 * 60 * 1000) {
                                cur.delete();
                            }
                        } catch (Exception e1) {
                        }
                    }
                }
            }

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Any status outside 200–299 goes through the same path as a network exception, so
                // a failed first attempt is cached and a failed retry ages out.
                if (response.code() < 200 || response.code() >= 300) {
                    onException(new Exception("http code " + response.code()));
                    return;
                }
                //成功，删除对应日志缓存
                if (!StringUtils.isTrimEmpty(cacheFile)) {
                    LogUtils.d("retry success ,delete cache file " + cacheFile);
                    FileHelper.delete(cacheFile);
                }
            }
        });
    }

    /**
     * 处理打点回传，同一动作只上报一次
     *
     * @param pingBackModel
     */
    public void handlePingBack(PingBackModel pingBackModel) {
        // Show actions (act 1) are recorded by position and code even when the key below turns out
        // to be a repeat.
        if (1 == pingBackModel.act) {
            ShowRecorder.getInstance().record(pingBackModel.posId, pingBackModel.codeId);
        }
        // The key combines codeId, logId and act, so a different act for the same log is still
        // reported.
        String actKey = pingBackModel.codeId + "_" + pingBackModel.logId + "_" + pingBackModel.act;
        if (recentActionKeys.contains(actKey)) {
            //此日志已经上报过
            LogUtils.d("actionKey " + actKey + " only once");
            return;
        }
        // Evicts the oldest key before adding, keeping the set bounded to 501 entries.
        if (recentActionKeys.size() > 500) {
            recentActionKeys.remove(recentActionKeys.iterator().next());
        }
        recentActionKeys.add(actKey);
        //友盟统计上报
        trackUmengEvent(pingBackModel);
        //入队进行上报
        enqueueAction(pingBackModel);
    }

    /**
     * Sensors event for a click, built from the controller's config and ad data.
     */
    public void trackAdClick(AdController manager) {
        trackSensorsEvent(manager, "ad_click");
    }

    /**
     * The device model is used as the map key and the given string as its value in the install
     * event.
     */
    public void trackAppInstall(String str) {
        try {
            if (!analyticsEnabled) {
                return;
            }
            Map<String, Object> statsMap = new HashMap<String, Object>();
            statsMap.put(DeviceUtils.getModel(), str);
            MobclickAgent.onEventObject(Utils.getApp(), "ad_app_install", statsMap);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The cmd string becomes the key and codeId the value in one ad_pos_info event.
     */
    public void trackPosInfo(String cmd, String codeId) {
        try {
            if (!analyticsEnabled) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put(cmd, codeId);
            MobclickAgent.onEventObject(Utils.getApp(), "ad_pos_info", params);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Pushes app, device and campaign identifiers from preferences and DeviceInfo to Sensors as
     * user profile properties.
     */
    public void uploadProfile() {
        try {
            if (!sensorsEnabled) {
                return;
            }
            JSONObject object = new JSONObject();
            object.put("app_id", AppPreference.getInstance().get("key_app_id"));
            object.put("app_name", AppUtils.getAppName());
            object.put("version_code", AppUtils.getAppVersionName());
            object.put("cur_channel", AppPreference.getInstance().get("key_app_channel"));
            object.put("android_id", DeviceInfo.getInstance().getAndroidId());
            object.put("imei", DeviceInfo.getInstance().getImei());
            object.put("oaid", AppPreference.getInstance().get("key_app_oaid"));
            object.put("aid", AppPreference.getInstance().get("key_config_account_id"));
            object.put("pid", AppPreference.getInstance().get("key_config_planid"));
            object.put("pname", AppPreference.getInstance().get("key_config_plan_name"));
            object.put("cid", AppPreference.getInstance().get("key_config_cid"));
            object.put("cname", AppPreference.getInstance().get("key_config_cname"));
            SensorsDataAPI.sharedInstance().profileSet(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the action to its lsId batch, creating the batch and its ten-second timer on first
     * sight; shows (act 1) and clicks (act 2) flush the batch at once, and other acts wait for the
     * timer.
     */
    public void enqueueAction(PingBackModel pingBackModel) {
        LogUtils.d("upload log ... " + pingBackModel.toString());
        String lsid = pingBackModel.lsId;
        UploadActionModel uploadActionModel = pendingUploads.get(lsid);
        if (uploadActionModel == null) {
            uploadActionModel = new UploadActionModel(pingBackModel);
            pendingUploads.put(lsid, uploadActionModel);
            Message msg = Message.obtain();
            // The message what is the lsId's hash, which upload uses to remove this timer when the
            // batch is sent early.
            msg.what = lsid.hashCode();//以lsid的哈希作为消息标识，上报时据此移除
            msg.obj = lsid;
            uploadHandler.sendMessageDelayed(msg, 10 * 1000);

        }
        uploadActionModel.appendNewItem(pingBackModel);

        int act = pingBackModel.act;
        if (2 == act) {
            upload(uploadActionModel);
        } else if (1 == act) {
            upload(uploadActionModel);
        }


    }


    /**
     * Sensors event for a show, built from the controller's config and ad data.
     */
    public void trackAdShow(AdController manager) {
        trackSensorsEvent(manager, "ad_show");
    }

    /**
     * Sends msg as a single sdk_error event when Umeng is present; failures inside are only
     * logged.
     */
    public void trackSdkError(String msg) {
        try {
            if (!analyticsEnabled) {
                return;
            }
            Map<String, Object> statsMap = new HashMap<String, Object>();
            statsMap.put("sdk_error", msg);
            MobclickAgent.onEventObject(Utils.getApp(), "sdk_error", statsMap);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }


}
