/*
 * Holds the relative request paths of the backend API as string constants, grouped by area: app
 * configuration, user account, tasks, withdrawals, sharing-platform authorisation, video templates
 * and user video tasks, and video crowdsourcing tasks. Every path begins with the same
 * /api/syn/video prefix and carries no scheme or host, so moving the server root means changing
 * every constant here.
 */
package com.dorrito.revolve.base;

public class ApiSettings {

    /**
     * Paths under the config segment; they take no user or task id in the path itself.
     */
    public static final String controlConfig = "/api/syn/video/config/controlConfig";
    public static final String appUpdateInfo = "/api/syn/video/config/appUpdateInfo";
    public static final String getWithdrawAlertInfo = "/api/syn/video/config/getWithdrawAlertInfo";
    public static final String getNewUserAlertInfo = "/api/syn/video/config/getNewUserAlertInfo";
    public static final String getCategoryList = "/api/syn/video/config/getCategoryList";

    public static final String userInfo = "/api/syn/video/user/info";
    /**
     * Constant names do not always match the path text: accountLogOff points at user/cancel, so
     * search by the path string when matching server routes.
     */
    public static final String wxLogin = "/api/syn/video/user/wxLogin";
    public static final String accountLogOff = "/api/syn/video/user/cancel";
    /**
     * goodList sits directly under the shared prefix, not under the user segment, although it is
     * grouped with the user constants.
     */
    public static final String goodList = "/api/syn/video/goodList";
    public static final String deviceTokenBind = "/api/syn/video/devicetoken/bind";
    public static final String statistids = "/api/syn/video/index/statistids";

    public static final String bannerList = "/api/syn/video/task/bannerList";
    public static final String taskList = "/api/syn/video/task/list";
    public static final String taskInfo = "/api/syn/video/task/info";

    /**
     * applyAuth and applyCustomPrice extend the withdrawApply path with one more segment, so the
     * three must stay distinct strings.
     */
    public static final String applyAuth = "/api/syn/video/userAccount/withdraw/apply/auth";
    public static final String applyCustomPrice = "/api/syn/video/userAccount/withdraw/apply/customPrice";
    public static final String latestInfo = "/api/syn/video/userAccount/withdraw/latest/info";
    public static final String withdrawList = "/api/syn/video/userAccount/withdraw/list";
    public static final String withdrawApply = "/api/syn/video/userAccount/withdraw/apply";
    public static final String recordList = "/api/syn/video/userAccount/record/list";

    public static final String authExpire = "/api/syn/video/sharePlatAuth/authExpire";
    public static final String getTokenInfo = "/api/syn/video/sharePlatAuth/getTokenInfo";

    /**
     * labelList, templateList and templateInfo live under template, while the neighbouring task
     * constants live under userTask.
     */
    public static final String labelList = "/api/syn/video/template/label/list";
    public static final String createVideo = "/api/syn/video/userTask/createVideo";
    public static final String uploadToken = "/api/syn/video/userTask/uploadToken";
    public static final String videoUpload = "/api/syn/video/userTask/videoUpload";
    public static final String shareVideo = "/api/syn/video/userTask/shareVideo";
    public static final String shareId = "/api/syn/video/userTask/shareId";
    public static final String templateList = "/api/syn/video/template/list";
    public static final String templateInfo = "/api/syn/video/template/info";
    public static final String taskChannelList = "/api/syn/video/taskChannel/list";
    /**
     * The fixed middle segment must match the server route exactly; keep it character for
     * character when editing.
     */
    public static final String webhook = "/api/syn/video/userTask/douyinApi/EZ0jRe9W/webhook";
    public static final String webhookResult = "/api/syn/video/userTask/webhookResult";
    public static final String userTaskInfo = "/api/syn/video/userTask/info";
    public static final String userTaskVideoList = "/api/syn/video/userTask/videoList";
    public static final String userTaskList = "/api/syn/video/userTask/list";
    public static final String onlyVideoList = "/api/syn/video/userTask/onlyVideoList";

    // 视频众包
    public static final String videoCarTaskList = "/api/syn/video/videoCarTask/list";
    public static final String videoCarTaskMyList = "/api/syn/video/videoCarTask/myList";
    /**
     * The constant name carries no version, but the path targets sign_v2, so changing the endpoint
     * version only means editing this string.
     */
    public static final String videoCarTaskSign = "/api/syn/video/videoCarTask/sign_v2";
    public static final String videoCarTaskTaskDetail = "/api/syn/video/videoCarTask/taskDetail";
    public static final String videoCarTaskSubmit = "/api/syn/video/videoCarTask/submit";
    public static final String videoCarTaskCategoryEnum = "/api/syn/video/videoCarTask/categoryEnum";

}
