/*
 * Sets up Umeng push: preInit configures the SDK and then calls init, which installs a custom
 * message handler and click handler on the PushAgent, requests a device token and, in the main
 * process, registers the HuaWeiRegister, OppoRegister and VivoRegister channels. Messages with
 * builder_id 1 are drawn from the notification_view layout on one shared channel and reported as
 * shown through SensorsUtils, while other ids use the SDK's default notification. Clicks parse the
 * payload's "extra" object into a PushEntity and pass its type and task id to UmengPushHandler,
 * which opens the matching screen.
 */
package com.dorrito.revolve.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorrito.revolve.R;
import com.dorrito.revolve.bean.PushEntity;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    private static final String TAG = PushHelper.class.getSimpleName();
    /**
     * Makes getNotification attempt to create the umeng_pash channel at most once per process; it
     * is static, so it lasts as long as the class stays loaded.
     */
    private static boolean isChannelSet = false;

    /**
     * Enables logging and runs both UMConfigure stages before init. In the main process, init runs
     * on a new thread, so the caller returns before registration starts. Other processes run init
     * synchronously.
     */
    public static void preInit(final Context context) {
        UMConfigure.setLogEnabled(true);
        // Push 6.0.1 has no PushAgent.setup: the push agent gets its key and secret from
        // UMConfigure.init below (its last argument is the message secret).
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "revolve_vivo");
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "revolve_vivo", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        if (isMainProcess(context)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            }).start();
        } else {
            init(context);
        }
    }

    /**
     * The handlers are installed before register is called. The vendor channels are registered
     * only when this runs in the main process.
     */
    public static void init(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        pushAdvancedFunction(context, mPushAgent);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "deviceToken --> " + s);
                // The token is written only when it differs from the cached value. The
                // need_umeng_device_token flag is therefore set to true on a first or changed
                // token, and never by a repeat of the same one.
                if (!TextUtils.equals(SPUtils.getInstance().getString("umeng_device_token", ""), s)) {
                    SPUtils.getInstance().put("umeng_device_token", s);
                    SPUtils.getInstance().put("need_umeng_device_token", true);
                }
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }


    /**
     * HuaWeiRegister takes an Application, hence the cast of the application context.
     */
    private static void registerDeviceChannel(Context context) {
        //华为通道
        HuaWeiRegister.register((Application) context.getApplicationContext());
        //OPPO通道
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
    }

    /**
     * Delegates to UMUtils.isMainProgress. Both preInit and init use the result, to choose
     * threading and to decide whether the vendor channels register.
     */
    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    private static void pushAdvancedFunction(final Context context, final PushAgent mPushAgent)
    {
        mPushAgent.setDisplayNotificationNumber(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler()
        {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg)
            {
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg)
            {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(final Context context, UMessage msg)
            {
                // Only builder_id 1 takes the custom path below; any other id reaches the default
                // branch.
                switch (msg.builder_id)
                {
                    case 1:
                    {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Clears every notification the app is showing, so a builder_id 1 message
                        // replaces earlier ones instead of stacking. An exception here, including
                        // one from a null manager, is swallowed and building continues.
                        try
                        {
                            notificationManager.cancelAll();
                        }
                        catch (Exception e)
                        {}
                        Notification.Builder builder = null;
                        // From Android O on, the builder needs a channel id; older versions use
                        // the channel-less constructor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            if (!isChannelSet)
                            {
                                isChannelSet = true;
                                NotificationChannel mNotificationChannel =
                                        new NotificationChannel("umeng_pash", PushAgent.getInstance(context).getNotificationChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
                                if (null != notificationManager)
                                {
                                    notificationManager.createNotificationChannel(mNotificationChannel);
                                }
                            }
                            builder = new Notification.Builder(context, "umeng_pash");
                        }
                        else
                        {
                            builder = new Notification.Builder(context);
                        }
                        // The custom view shows the message title, text and both icons. The same
                        // small icon id is also set on the builder, because the system requires
                        // one for the status bar.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true);
                        Notification mNotification = builder.getNotification();
                        // Taps and dismissals use the handler's own pending intents, so they are
                        // reported back through the SDK.
                        PendingIntent pendingIntent = getClickPendingIntent(context, msg);
                        PendingIntent deleteIntent = getDismissPendingIntent(context, msg);
                        mNotification.deleteIntent = deleteIntent;
                        mNotification.contentIntent = pendingIntent;
                        try {
                            // Tracking reads the raw payload's "extra" object as a PushEntity. For
                            // example, type "3" with taskId "42" tracks a "显示" event for page
                            // "任务详情" with id "42"; a type with no case keeps "首页". A JSONException
                            // is printed, and the notification is still returned.
                            JSONObject jsonObject = new JSONObject(msg.getRaw().toString());
                            PushEntity data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("extra").toString(), PushEntity.class);

                            String type = data.getType();
                            long id = Long.valueOf(data.getTaskId());
                            String page = "首页";
                            switch (type) {
                                case "2":
                                    page = "我的";
                                    break;
                                case "4":
                                    page = "我的任务";
                                    break;
                                case "3":
                                    page = "任务详情";
                                    break;
                                case "7":
                                    page = "带货详情";
                                    break;
                            }
                            SensorsUtils.trackNotification("显示",page,String.valueOf(id));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return mNotification;
                    }

                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // openActivity, dealWithCustomAction and launchApp all route to clickNotify, so the
        // payload's type decides which screen opens. Dismissal keeps the SDK behaviour.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler()
        {
            @Override
            public void openActivity(Context context, UMessage msg)
            {
                clickNotify(context, msg);

            }

            @Override
            public void dealWithCustomAction(final Context context, final UMessage msg)
            {
                clickNotify(context, msg);
            }

            @Override
            public void launchApp(Context context, UMessage msg)
            {
                clickNotify(context, msg);
            }

            @Override
            public void dismissNotification(Context context, UMessage msg)
            {
                super.dismissNotification(context, msg);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Parses the payload as getNotification does and passes the type and numeric task id to
     * UmengPushHandler. A JSONException is printed and no screen opens.
     */
    private static void clickNotify(Context context, UMessage msg){
        try {
            JSONObject jsonObject = new JSONObject(msg.getRaw().toString());
            final PushEntity data = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("extra").toString(), PushEntity.class);
            UmengPushHandler.onUmengPushMessageClicked(context, data.getType(), Long.valueOf(data.getTaskId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
