/*
 * Shares a local video file from one Activity through the Douyin, Kwai and WeChat SDKs.
 * getInstance keeps one static instance tied to the most recent Activity and runs init to create
 * the three SDK handles whenever that Activity changes. release clears the instance and handles
 * when that Activity is destroyed. shareDy and shareKs send the current path to Douyin or Kwai,
 * while shareWx and sharePyq set a scene value and open the package com.tencent.mm. The callbacks
 * are static, so they belong to whichever instance is current.
 */
package com.dorrito.revolve.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.postshare.PostShareMediaInfo;
import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXGameVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    /**
     * The scene value for the WeChat request: shareWx sets 0 and sharePyq sets 1, and shareWx1
     * copies it into req.scene.
     */
    private int mTargetScene = 0;
    /**
     * Static, so it is shared by every instance and points at the Activity from the latest
     * rebuild; release sets it back to null.
     */
    private static Activity context;
    private static DouYinOpenApi douYinOpenApi;
    private static IKwaiOpenAPI mKwaiOpenAPI;
    /**
     * shareDy clears this list and adds only the current path, so each Douyin share carries
     * exactly one entry.
     */
    private ArrayList<String> mUri = new ArrayList<>();
    /**
     * shareKs joins these entries into mTagList.
     */
    private final ArrayList<String> mTags = new ArrayList<>();
    private String ksVideocoverPath;
    /**
     * Text of the form key:value;key:value, parsed by getMediaMap.
     */
    private String mediaInfoMap;
    private String mTagList;
    private String mExtraInfo;
    private String mThirdExtra;
    private static OnWxCallBack onWxCallBack;

    private static OnKsCallBack onKsCallBack;

    private static IWXAPI api;
    /**
     * The file used by every share method; getInstance overwrites it on each call.
     */
    private String path;

    private ShareUtil(Activity context, String path) {
        ShareUtil.context = context;
        this.path = path;
    }
    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile ShareUtil mSingleInstance = null;
    /**
     * A call from another Activity makes a new instance for that Activity and its path; calls from
     * the same Activity return the existing instance, set to the given path.
     */
    public static ShareUtil getInstance(Activity context, String path) {
        // The check repeats inside the lock so that two threads arriving with a new Activity build
        // only one instance. init runs only when a new instance is built.
        if (mSingleInstance == null || ShareUtil.context != context) {
            synchronized (ShareUtil.class) {
                if (mSingleInstance == null || ShareUtil.context != context) {
                    mSingleInstance = new ShareUtil(context,path);
                    init();
                }
            }
        }
        ShareUtil instance = mSingleInstance;
        // Needed because a reused instance still holds the path from an earlier call.
        instance.path = path;
        return instance;
    }

    /**
     * Drops the instance, the SDK handles and the callbacks made for activity once it is destroyed.
     * App's activity callback calls this.
     */
    public static void release(Activity activity) {
        // Only the Activity that the instance was built for clears the state. A release call from
        // an older Activity does nothing, so a newer instance survives that Activity's
        // destruction.
        if (context == activity) {
            mSingleInstance = null;
            context = null;
            douYinOpenApi = null;
            mKwaiOpenAPI = null;
            api = null;
            onKsCallBack = null;
            onWxCallBack = null;
        }
    }

    /**
     * Reads the static context, so it must run after the constructor sets it. The Kwai listener
     * looks up onKsCallBack each time a response arrives, so a callback set after init is still
     * used.
     */
    public static void init() {
        douYinOpenApi = DouYinOpenApiFactory.create(context);
        mKwaiOpenAPI= new KwaiOpenAPI(context);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        setKwaiConfig();
        mKwaiOpenAPI.addKwaiAPIEventListerer(resp -> {
            if(onKsCallBack!=null&&resp!=null){
                onKsCallBack.onKsCallBack(resp);
            }
        });
    }

    /**
     * Replaces the static callback that the listener added in init reads on each Kwai response.
     */
    public void setKsCallBack(OnKsCallBack onKsCallBack1){
        onKsCallBack=onKsCallBack1;
    }
    public void setWxCallBack(OnWxCallBack onWxCallBack1){
        onWxCallBack=onWxCallBack1;
    }

    private static void setKwaiConfig() {
        OpenSdkConfig openSdkCofig = new OpenSdkConfig.Builder()
                .setGoToMargetAppNotInstall(false)
                .setGoToMargetAppVersionNotSupport(false)
                .setSetClearTaskFlag(false)
                .setSetNewTaskFlag(true)
                .setShowDefaultLoading(true)
                .build();

        mKwaiOpenAPI.setOpenSdkConfig(openSdkCofig);
    }
    public void shareWx(){
        mTargetScene=0;
        toWxApp("WX");
    }
    public void sharePyq(){
        mTargetScene=1;
        toWxApp("PYQ");
    }
    public void  shareDy(){
        mUri.clear();
        mUri.add(path);
        LogUtil.e("tttt","tt  "+path);
        // Position 0 selects the video branch of dyShare.
        dyShare(0);
    }
    public void shareKs(){
        // Puts # before each tag, so tags a and b give "#a#b". An empty list gives "", which
        // publishSingleVideo skips.
        StringBuilder tagString = new StringBuilder();
        for (String tag : mTags) {
            tagString.append("#").append(tag);
        }
        mTagList = tagString.toString();

        clickPublish(path);
    }
    /**
     * Runs the WeChat callback first and then starts the launch intent of com.tencent.mm. If that
     * package is not installed, the intent is null and startActivity throws, and the catch turns
     * that into a failure toast.
     */
    private void toWxApp(String schemaUrl) {
        try {
            if (onWxCallBack!=null){
                onWxCallBack.onWxCallBack();
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);
        } catch (Exception e) {
            ToastLib.showLongBottomToast(context,"分享失败，请稍后再试！");
        }
    }

    private void shareWx1(){
        String mImageUri = path;
        // If the installed WeChat reports API support at or above the fixed minimum and Android is
        // N or newer, the raw path is replaced by a content URI granted to com.tencent.mm.
        if (checkVersionValid(context)) {
            if (checkAndroidNotBelowN()) {
                File videoFile = new File(mImageUri);
                // getFileUri returns null for a missing file, so mImageUri can be null from here
                // on.
                mImageUri = getFileUri(context, videoFile);
            }
        }
        //初始化一个WXGameVideoFileObject对象，指定游戏视频在本地的路径，填充媒体消息的mediaObject字段。
        WXGameVideoFileObject gameVideoObj = new WXGameVideoFileObject();
        gameVideoObj.filePath = mImageUri;

        //初始化WXMeidaMessage对象，添加要分享的缩略图，填充多媒体消息对象的mediaObject字段。
        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(Utils.extractThumbNail(mImageUri, 150, 150, true));
        msg.mediaObject = gameVideoObj;

        // 设置缩略图
        msg.setThumbImage(null);

        // 构造一个Req，填充事务ID、消息对象、分享场景，并调用api接口发送请求。
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);


    }
    private String buildTransaction(final String type) {
        // Adds the current time in milliseconds after the type, so each call gives a fresh id. A
        // null type gives only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Position 0 shares mUri as a video, records ShareUtil under from_share_path in SPUtils and
     * names DouYinEntryActivity as the return entry. Position 1 shares mUri as images with no
     * state or entry. Any other position sends a request with no media content.
     */
    private boolean dyShare(int position){
        Share.Request request = new Share.Request();
        switch (position) {
            case 0:
                VideoObject video = new VideoObject();
                video.mVideoPaths = mUri;
                MediaContent ms = new MediaContent();
                ms.mMediaObject = video;
                request.mMediaContent = ms;
                request.mState = "ShareUtil";
                SPUtils.getInstance().put("from_share_path", "ShareUtil");
                request.callerLocalEntry = "com.dorrito.revolve.douyinapi.DouYinEntryActivity";
                break;
            case 1:
                ImageObject image = new ImageObject();
                image.mImagePaths = mUri;
                MediaContent sm = new MediaContent();
                sm.mMediaObject = image;
                request.mMediaContent = sm;
                break;
            default:
                break;
        }
        return douYinOpenApi.share(request);
    }
    @SuppressLint("CheckResult")
    private void clickPublish(String videoPath) {
        // The File is built on the io scheduler and the Kwai request is sent on the main thread.
        // Errors from either stage show a failure toast.
        Observable
                .fromCallable(() -> {
                    File albumFile = new File(videoPath);
                    // The cover path is the video's own absolute path. It is set on the io thread
                    // and read later on the main thread in publishSingleVideo.
                    ksVideocoverPath = albumFile.getAbsolutePath();
                    return new ShareParam(albumFile, null, false);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        shareParam->{
                            try {
                                publishSingleVideo(shareParam);
                            }catch (Exception e){
                                ToastLib.showLongBottomToast(context,"分享失败，请稍后再试！");
                            }
                        },
                        throwable -> {
                            ToastLib.showLongBottomToast(context,"分享失败，请稍后再试！");
                        });
    }
    /**
     * Each optional field is set only when it is non-empty, so unset extras leave the SDK defaults
     * in place.
     */
    public void publishSingleVideo(ShareParam param) {
        SingleVideoPublish.Req req = new SingleVideoPublish.Req();
        req.sessionId = mKwaiOpenAPI.getOpenAPISessionId();
        req.transaction = "SingleVideoPublish";
        req.setPlatformArray(new String[]{"kwai_app"});

        req.mediaInfo = new PostShareMediaInfo();
        String file = param.albumFile.getAbsolutePath();
        ArrayList<String> fileinfo = new ArrayList<>();
        fileinfo.add(file);
        req.mediaInfo.mMultiMediaAssets = fileinfo;

        if (!TextUtils.isEmpty(ksVideocoverPath)) {
            req.mCover = ksVideocoverPath;
        }

        if (!TextUtils.isEmpty(mTagList)) {
            req.mediaInfo.mTag = mTagList;
        }

        req.mediaInfo.mDisableFallback = false;
        if (!TextUtils.isEmpty(mExtraInfo)) {
            req.mediaInfo.mExtraInfo = mExtraInfo;
        }

        if (!TextUtils.isEmpty(mThirdExtra)) {
            req.thirdExtraInfo = mThirdExtra;
        }

        Map<String, Object> mediaInfo = getMediaMap();
        if (mediaInfo != null && !mediaInfo.isEmpty()) {
            req.mediaInfo.mMediaInfoMap = mediaInfo;
        }
        mKwaiOpenAPI.sendReq(req, context);
    }

    /**
     * Splits mediaInfoMap on ";" and then each part on ":", keeping the first two pieces. For
     * example, "a:1;b:2:3;c" gives {a=1, b=2}, because c has no colon. A later duplicate key
     * overwrites an earlier one, and the result is never null.
     */
    private Map<String, Object> getMediaMap() {
        Map<String, Object> map = new HashMap<>();
        String customMediaInfo = mediaInfoMap;
        try {
            if (!TextUtils.isEmpty(mediaInfoMap)) {
                String[] customInfo = customMediaInfo.split(";");
                for (String str : customInfo) {
                    String[] item = str.split(":");
                    if (item != null && item.length >= 2) {
                        map.put(item[0], item[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
            // throws if no provider with that authority covers the file.
            String authority = context.getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            // 给目标应用一个临时授权
            context.grantUriPermission("com.tencent.mm", uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        // Returns null for a null or missing file.
        return null;
    }
    public boolean checkVersionValid(Context context) {
        // Compares the API level that WeChat reports with a fixed minimum. api must already have
        // been created by init.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    public boolean checkAndroidNotBelowN() {
        // 24 is Android N, the level from which a file path handed to another app has to be a
        // content URI.
        return Build.VERSION.SDK_INT >= 24;
    }
    /**
     * Receives every non-null Kwai response through the listener registered in init.
     */
    public interface OnKsCallBack{
        void onKsCallBack(BaseResp baseResp);
    }

    /**
     * Called by toWxApp just before it launches com.tencent.mm.
     */
    public interface OnWxCallBack{
        void onWxCallBack();
    }
}
