/*
 * Turns a clicked push's type and id into navigation. Types 2 to 7 each open their own screen,
 * with a "ref" extra marking the notification as the source; unknown types open MainActivity.
 * After navigating, it tracks an "打开" event through SensorsUtils with the page label and id,
 * matching the "显示" event PushHelper tracks when the notification is built.
 */
package com.dorrito.revolve.push;

import android.content.Context;
import android.content.Intent;

import com.dorrito.revolve.activity.AllGoodsActivity;
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.MySignUpActivity;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.event.TabEvent;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.util.SensorsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 友盟消息处理
 * 诸如跳转等之类的信息
 */
public class UmengPushHandler {
    /**
     * 根据推送信息，进行跳转页面处理
     *
     * @param type 消息类型
     * @param id 数据id
     */
    public static void onUmengPushMessageClicked(Context context, String type, long id){
        // source goes to MainActivity.start and to TaskInfoActivity's "resource" extra. page
        // starts as the home label, and each case overwrites it for tracking.
        String source = "通知";
        String page = "首页";
        try {
            // A null type throws in the switch; the catch prints it, and then no screen opens and
            // no event is tracked.
            switch (type) {
                case "2":
                    page = "我的";
                    MainActivity.start(context, source);
                    TabEvent tabEvent = new TabEvent();
                    tabEvent.tab = 2;
                    // Sticky, so the main screen still receives tab 2 (Mine) even if it subscribes
                    // only after this post.
                    EventBus.getDefault().postSticky(tabEvent);
                    break;
                case "4":
                    page = "我的任务";
                    Intent myTaskIntent = new Intent(context, MyTaskActivity.class);
                    myTaskIntent.putExtra("TYPE_POSITION", 0);
                    myTaskIntent.putExtra("ref", "通知");//判断进入页面来源
                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context
                    // that is not an Activity, so every intent here sets it.
                    myTaskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myTaskIntent);
                    break;
                case "6":
                    page="我报名的";
                    Intent signIntent = new Intent(context, MySignUpActivity.class);
                    signIntent.putExtra("ref", "通知");//判断进入页面来源
                    signIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(signIntent);
                    break;
                case "3":
                    page = "任务详情";
                    // An id below 1, such as 0 or a negative value, has no task to show, so the
                    // main screen opens instead. page still records "任务详情".
                    if (id<1){
                        MainActivity.start(context, source);
                    }else{
                        Intent intent = new Intent(context, TaskInfoActivity.class);
                        intent.putExtra("TASK_ID", id);
                        intent.putExtra("resource", source);//跳转来源
                        intent.putExtra("ref", "通知");//判断进入页面来源
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                case "5":
                    page="商品列表";
                    Intent goodsIntent = new Intent(context, AllGoodsActivity.class);
                    goodsIntent.putExtra("TYPE_POSITION", 0);
                    goodsIntent.putExtra("ref", "通知");//判断进入页面来源
                    goodsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goodsIntent);
                    break;
                case "7":
                    page = "带货详情";
                    Intent carryIntent = new Intent(context, GoodsInfoActivity.class);
                    carryIntent.putExtra("ref", "通知");//判断进入页面来源
                    carryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Unlike TaskInfoActivity's long extra, GoodsInfoActivity receives TASK_ID as
                    // a String, so the receiver must read it with getStringExtra.
                    carryIntent.putExtra("TASK_ID", String.valueOf(id));
                    context.startActivity(carryIntent);
                    break;
                default:
                    MainActivity.start(context, source);
                    break;
            }
            // For example, type "7" with id 15 tracks page "带货详情" with id "15".
            String taskId = String.valueOf(id);
            SensorsUtils.trackNotification("打开",page,taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
