/*
 * Wraps the AppLog analytics library. init configures and starts it from a Context, and
 * setUserLogin ties later reports to a user id. The profile methods attach user attributes through
 * AppLog.profileSet. Each track method puts its arguments into a fresh JSONObject under fixed keys
 * and reports it as a named event through AppLog.onEventV3. Device identifiers come from
 * SystemUitls, PermissionUtil and the "oaid" entry in SPUtils, and the channel string revolve_vivo
 * is written literally in each place it appears.
 */
package com.dorrito.revolve.util;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.dorrito.revolve.App;
import com.dorrito.revolve.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static, so callers use the class directly and no instance carries state between
 * calls.
 */
public class SensorsUtils {

    static String SA_SERVER_URL = "http://sensors.example/sa?token=YOUR_SA_TOKEN&project=production";

    /**
     * Builds one InitConfig with automatic page and fragment tracking and library logging on,
     * sends the library's log lines to Logcat, turns off encryption and compression of reported
     * data, and then starts AppLog with that config.
     */
    public static void init(Context context){
        // The second argument is the same channel string that trackAppInstall and the property
        // methods report.
        InitConfig config = new InitConfig("390172", "revolve_vivo");
        config.setUriConfig(0);
        config.setAutoTrackEnabled(true);
        config.setAutoTrackFragmentEnabled(true);
        config.setLogEnable(true);
        // This is a static AppLog setting rather than a config field, and it is set before
        // AppLog.init so it is already in place when the library starts.
        AppLog.setEncryptAndCompress(false);

        // Only the tag string of each library log call is written, at error level, under one fixed
        // Logcat tag.
        config.setLogger(new ILogger() {
            @Override
            public void log(String tag, Throwable throwable) {
                // Appending "" turns a null tag into the text "null", so Log.e always gets a
                // non-null message.
                Log.e("AppLog------->: ", tag + "");
            }
        });
        // Runs last so that every setting above, including the logger, is part of the config the
        // library starts with.
        AppLog.init(context, config);
    }

    /**
     * 神策属性设置
     */
    public static void setSuperProperties() {
        // Collects the app id, app label, device identifiers, channel and version code into one
        // JSONObject. setUserProperties repeats this same set of keys.
        try {
            String channelName = "revolve_vivo";
            // The IMEI is read only when READ_PHONE_STATE is granted. Without the permission an
            // empty string is put, so the imei key is still present.
            String imei = PermissionUtil.lacksPermission(App.getContext(), "android.permission.READ_PHONE_STATE") ? "" : SystemUitls.getIMEI();
            // Takes whatever was stored earlier under "oaid" in SPUtils; this method does not
            // fetch the value itself.
            String oaid = SPUtils.getInstance().getString("oaid");
            String androidId = SystemUitls.getAndroidId();

            JSONObject properties = new JSONObject();


            // labelRes is the string resource id of the application label, and getString resolves
            // it in the current locale.
            int appNameId = App.getContext().getApplicationInfo().labelRes;
            String appName = App.getContext().getString(appNameId);

            try {
                properties.put("app_id", "com.dorrito.revolve");
                properties.put("app_name", appName);
                properties.put("android_id", androidId);
                properties.put("imei", imei);
                properties.put("oaid", oaid);
                properties.put("idfa", "");  // ios的
                properties.put("cur_channel", channelName);
                // VERSION_CODE comes from the generated BuildConfig, so it always matches the
                // version code of the running build.
                properties.put("version_code", BuildConfig.VERSION_CODE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * app渠道属性
     */
    public static void trackAppInstall() {
        // Sets a single DownloadChannel profile attribute. Any exception, including one from
        // AppLog, is printed and swallowed, so callers never see a failure.
        try {
            String downloadChannel = "revolve_vivo";
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", downloadChannel);
            AppLog.profileSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置用户唯一ID
     */
    public static void setUserLogin(int userId) {
        // The int is sent as its decimal string, for example 1024 becomes "1024", and AppLog uses
        // it as the user's unique id.
        AppLog.setUserUniqueID(String.valueOf(userId));
    }

    /**
     * 设置用户自定义属性
     */
    public static void setUserProperties(int accountId,
                                         int gender,
                                         int taskRunningNum,
                                         int taskOverNum,
                                         long price,
                                         long historyPrice,
                                         long todayIncome,
                                         long withdrawPrice) {

        // Merges the user's task and income figures with the same app and device identity keys
        // that setSuperProperties builds, and sends them all in one profileSet call.
        JSONObject properties = new JSONObject();

        // The same permission gate as in setSuperProperties: without READ_PHONE_STATE, imei is an
        // empty string.
        String imei = PermissionUtil.lacksPermission(App.getContext(), "android.permission.READ_PHONE_STATE") ? "" : SystemUitls.getIMEI();
        String oaid = SPUtils.getInstance().getString("oaid");
        String androidId = SystemUitls.getAndroidId();
        String appName;

        int appNameId = App.getContext().getApplicationInfo().labelRes;
        // Resolves the manifest label resource in the current locale.
        appName = App.getContext().getString(appNameId);

        try {
            // accountId is the only int that is sent as a string. For example, 42 becomes "42",
            // while gender and the task counters stay JSON numbers.
            properties.put("account_id", String.valueOf(accountId));
            // A fixed promote_id that is the same on every call, whatever the arguments.
            properties.put("promote_id", "EZ0jRe9W");
            properties.put("gender", gender);
            properties.put("taskrunning_num", taskRunningNum);
            properties.put("taskover_num", taskOverNum);
            // The money values are longs passed through unchanged; no unit conversion or rounding
            // happens here.
            properties.put("price", price);
            properties.put("historyPrice", historyPrice);
            properties.put("today_income", todayIncome);
            properties.put("withdraw_price", withdrawPrice);

            properties.put("app_id", "com.dorrito.revolve");
            properties.put("app_name", appName);
            properties.put("android_id", androidId);
            properties.put("imei", imei);
            properties.put("oaid", oaid);
            properties.put("idfa", "");  // ios的
            properties.put("cur_channel", "revolve_vivo");
            properties.put("version_code", BuildConfig.VERSION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits outside the try so the profile update is sent even after a put failure.
        AppLog.profileSet(properties);
    }


    /**
     * 新增属性
     */
    public static void addUserProperties(String key,Object val){
        // Sends one key and value as a profile attribute. A null key makes put throw, and a null
        // value removes the key, so in both cases profileSet sends an empty object.
        JSONObject properties = new JSONObject();
        try{
            properties.put(key,val);
        }catch (JSONException e){
            e.printStackTrace();
        }
        AppLog.profileSet(properties);
    }

    /**
     * 事件属性
     */
    public static void track(String eventId, String key,Object val) {
        // Reports eventId with one property. Put failures are caught by the inner handler so the
        // event is still sent. The outer handler catches only the fastjson exception type, so any
        // other exception from AppLog propagates to the caller.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put(key, val);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3(eventId, properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件属性
     */
    public static void track(String eventId, String key,Object val1, String key1,Object val2) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put(key, val1);
                // put overwrites, so if key1 equals key, val2 replaces val1. A null value removes
                // its key instead of storing null.
                properties.put(key1,val2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3(eventId, properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件属性
     */
    public static void track(String eventId, String key,Object val1, String key1,Object val2, String key2, Object val3) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put(key, val1);
                properties.put(key1,val2);
                // The puts run in order, so on a key clash the later pair wins. For example, keys
                // a, b, a send only b and the third value under a.
                properties.put(key2,val3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3(eventId, properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件属性
     */
    public static void track(String eventId,JSONObject properties) {
        try {
            // Passes the caller's JSONObject straight to onEventV3 without adding or changing any
            // keys.
            AppLog.onEventV3(eventId, properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 1.浏览页面 page_show
     * @param pageName  页面名称
     * @param module 所属功能模块
     * @param ref 引用来源
     */
    public static void trackPage(String pageName,String module,String ref) {
        // Like every trackX method below, this puts each argument under a fixed key in a new
        // JSONObject and reports a fixed event name. Renaming a key here changes the property name
        // that is reported.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", pageName);
                properties.put("module", module);
                properties.put("ref",ref);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("page_show", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 2.权限组件弹窗 permission
     * @param permission_name 权限名称
     * @param granted 是否同意授权
     * @param page_name 页面名称
     */
    public static void trackPermission(String permission_name,boolean granted,String page_name) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("permission_name", permission_name);
                // granted goes in as a JSON boolean, not as a string.
                properties.put("granted", granted);
                properties.put("page_name",page_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("permission", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 3.数据请求 data_request
     * @param port 请求的端口
     * @param is_Successful 请求是否成功
     * @param fail_reason 请求失败的原因
     * @param page_num 页码
     * @param number 请求条数
     * @param task_number 加载的任务数
     */
    public static void trackDataRequest(String port,boolean is_Successful,String fail_reason,int page_num,int number,int task_number) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("port", port);
                // The parameter is_Successful is reported under the key is_success, the same key
                // that trackPublishTask and trackTemplatePublish use.
                properties.put("is_success", is_Successful);
                // A null fail_reason removes the key, so a successful request with no reason
                // reports no fail_reason property at all.
                properties.put("fail_reason",fail_reason);
                properties.put("page_num",page_num);
                properties.put("number",number);
                properties.put("task_number",task_number);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("data_request", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 4.参加任务 join_task
     * @param resource 触发来源
     * @param task_status 任务状态
     * @param user_status 用户认证状态
     * @param works_status 作品审核状态
     * @param step 执行步骤
     * @param income 任务收益
     * @param task_name 任务名称
     * @param platform 任务所在平台
     * @param task_type 任务行为
     * @param photo_num 参照图片数量
     * @param license 任务授权情况
     * @param temp_func 模版功能
     */
    public static void trackJoinTask(String resource,String task_status,String user_status,String works_status,String step,long income,String task_name,String platform,String task_type,int photo_num,String license,int temp_func) {
        // Reports all twelve arguments under keys that equal the parameter names. income is a long
        // and photo_num and temp_func are ints, so these three are sent as numbers while the rest
        // are strings.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("resource", resource);
                properties.put("task_status", task_status);
                properties.put("user_status",user_status);
                properties.put("works_status",works_status);
                properties.put("step",step);
                properties.put("income",income);
                properties.put("task_name",task_name);
                properties.put("platform",platform);
                properties.put("task_type",task_type);
                properties.put("photo_num",photo_num);
                properties.put("license",license);
                properties.put("temp_func",temp_func);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("join_task", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 5. 任务挽留弹窗 retain_dialog
     * @param page_name 点击的页面名称
     * @param task_name 任务名称
     * @param operation 挽留操作，如：放弃接任务
     */
    public static void trackRetainDialog(String page_name,String task_name,String operation) {
        // Three string properties under keys that equal the parameter names.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", page_name);
                properties.put("task_name", task_name);
                properties.put("operation",operation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("retain_dialog", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 6.任务发布 publish_task
     * @param task_name 任务名称
     * @param step 当前步骤
     * @param platform 平台
     * @param works_status 作品状态
     * @param is_Successful 是否成功
     * @param fail_reason 失败原因
     * @param is_template 是否有接模版
     * @param temp_func 是直接使用模版还是更换素材
     */
    public static void trackPublishTask(String task_name,String step,String platform,String works_status,boolean is_Successful,String fail_reason,boolean is_template,int temp_func) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("task_name", task_name);
                properties.put("step", step);
                properties.put("platform",platform);
                properties.put("works_status",works_status);
                // is_Successful becomes is_success here as well. is_template stays a boolean and
                // temp_func stays an int.
                properties.put("is_success",is_Successful);
                properties.put("fail_reason",fail_reason);
                properties.put("is_template",is_template);
                properties.put("temp_func",temp_func);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("publish_task", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 7. check_task
     * 获取审核中任务数量
     * @param task_name 任务名称
     * @param total 任务数量
     * @param total_income 任务总收益
     * @param max_income 最高收益
     */
    public static void trackCheckTask(String task_name,int total ,long total_income,long max_income) {
        // total is an int count and the two income values are longs, sent without conversion.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("task_name", task_name);
                properties.put("total", total);
                properties.put("total_income",total_income);
                properties.put("max_income",max_income);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("check_task", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 8. guide_step
     * 新手教程页
     * @param page_name 页面名称
     * @param operate 操作
     */
    public static void trackGuideStep(String page_name,String operate) {
        // A two-property event; both strings go under their parameter names.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", page_name);
                properties.put("operate", operate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("guide_step", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 9. notification
     * 透传拉取
     * @param operate 行为，如：点击，打开app
     * @param next_page 下一个页面，如：任务详情页
     * @param task_id 任务id
     */
    public static void trackNotification(String operate,String next_page,String task_id) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("operate", operate);
                properties.put("next_page", next_page);
                // task_id is taken as a string here and sent without parsing.
                properties.put("task_id", task_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("notification", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 10. app_update
     * app强制更新弹窗点击事件
     * @param view 点击的位置
     * @param operate 行为
     * @param isdownload 是否点击后执行了更新操作
     */
    public static void trackAppUpdate(String view,String operate,boolean isdownload) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("view", view);
                properties.put("operate", operate);
                // isdownload is kept as a JSON boolean under its parameter name.
                properties.put("isdownload", isdownload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("app_update", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 11. wechat_add
     * 引导关注公众号
     * @param page_name 页面名称
     * @param view 点击的view名称
     * @param operate 操作
     */
    public static void trackWechatAdd(String page_name,String view,String operate) {
        // Three string properties under keys that equal the parameter names.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", page_name);
                properties.put("view", view);
                properties.put("operate",operate);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("wechat_add", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 12. wallet_withdraw
     * 收益提现弹窗
     * @param status 当前用户状态是否满足提现条件
     * @param tap 点击的 tap 位置
     * @param price 提现金额
     * @param result 提现结果
     */
    public static void trackWalletWithdraw(boolean status,String tap,String price,String result) {
        try {
            JSONObject properties = new JSONObject();
            try {
                // status is sent as a boolean, while price and result are sent as strings. This
                // differs from setUserProperties, which sends money values as longs.
                properties.put("status", status);
                properties.put("tap", tap);
                properties.put("price",price);
                properties.put("result",result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("wallet_withdraw", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 13. template_use
     * 任务接单
     * @param page_name 页面名称
     * @param tab_name 标签页码
     * @param operate 操作
     * @param platform 平台类型
     * @param task_type 任务类型
     * @param license 任务授权情况
     * @param template_name 模版名称
     */
    public static void trackTemplateUse(String page_name,String tab_name,String operate,String platform,String task_type,String license,String template_name) {
        // Seven string properties under keys that equal the parameter names.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", page_name);
                properties.put("tab_name", tab_name);
                properties.put("operate",operate);
                properties.put("platform",platform);
                properties.put("task_type",task_type);
                properties.put("license",license);
                properties.put("template_name",template_name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("template_use", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 14. template_publish
     * 模版发布
     * @param template_name 模版名称
     * @param step 模版发布步骤
     * @param platform 平台
     * @param works_status 作品状态
     * @param is_Successful 是否成功
     * @param fail_reason 失败原因
     */
    public static void trackTemplatePublish(String template_name,String step,String platform,String works_status,boolean is_Successful,String fail_reason) {
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("template_name", template_name);
                properties.put("step", step);
                properties.put("platform",platform);
                properties.put("works_status",works_status);
                // Reported as is_success, like the other success flags in this class.
                properties.put("is_success",is_Successful);
                properties.put("fail_reason",fail_reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("template_publish", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 15. showwindow_apply
     * 橱窗报名
     * @param page_name 页面名称
     * @param task_id 任务id
     * @param good_name 报名商品名称
     * @param step 橱窗申请步骤
     * @param platform 申请平台
     * @param apply_status 橱窗申请状态
     */
    public static void trackShowwindowApply(String page_name,String task_id,String good_name,String step,String platform,int apply_status) {
        // Turns the int apply_status into a success flag and a readable label before sending. 1
        // gives is_success true with 已报名. 2 gives false with 报名审核中. 0 or any other value gives
        // false and keeps the default 未报名. For example, apply_status 5 reports is_success false
        // and apply_status 未报名.
        boolean is_Successful = true;
        String status = "未报名";
        try {
            // 0 keeps the default label, so it reports exactly the same as an unknown value.
            if(apply_status == 0){
                is_Successful = false;
            }else if(apply_status == 1){
                status = "已报名";
            }else if(apply_status == 2){
                is_Successful = false;
                status = "报名审核中";
            }else{
                is_Successful = false;
            }
            JSONObject properties = new JSONObject();
            try {
                properties.put("page_name", page_name);
                properties.put("task_id", task_id);
                properties.put("good_name",good_name);
                properties.put("step",step);
                properties.put("platform",platform);
                properties.put("is_success",is_Successful);
                // Only the label goes out under apply_status; the raw int is not sent.
                properties.put("apply_status",status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("showwindow_apply", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 16. upload_video_other_click
     * 上传视频-其他模式上传视频列表下点击按钮事件
     */
    public static void trackUploadVideoOtherClick(String view) {
        // A single view property under the key view.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("view", view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("upload_video_other_click", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * novice_task
     * 新手教程页面埋点
     */
    public static void trackNoviceTask(String resource,String operation ,String step) {
        // Three string properties under keys that equal the parameter names.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("resource", resource);
                properties.put("operation", operation);
                properties.put("step", step);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("novice_task", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * activity_word
     * 活动口令弹窗
     * @param platform 口令所属平台
     * @param operate 操作，如：显示、点击、关闭
     * @param url 口令跳转链接
     * @param token 口令
     * @param resource 口令来源，如：剪切板、斗小转
     */
    public static void activityWordShow(String platform,String operate,String url,String token,String resource) {
        // Reports the activity_word event the same way as the trackX methods, sending url and
        // token exactly as given.
        try {
            JSONObject properties = new JSONObject();
            try {
                properties.put("platform", platform);
                properties.put("operate", operate);
                properties.put("url", url);
                properties.put("token", token);
                properties.put("resource", resource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("activity_word", properties);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }




}
