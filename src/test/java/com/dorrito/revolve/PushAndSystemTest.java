/*
 * Robolectric tests of app-wide behaviour: push-message clicks routed by type to their screens,
 * binding a stored device token to the logged-in user on the server, the mobile-data notice sent
 * on connectivity broadcasts, the double back press that finishes every open activity, analytics
 * events written under the AppLog log tag, and task sign-up going on when no ad comes back. Each
 * test logs in or builds activities, drives them, then idles the main looper through await, toast
 * or started before reading results. started consumes the application's queue of started intents,
 * so each check must follow the order in which its screen was opened.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.AboutusActivity;
import com.dorrito.revolve.activity.AllGoodsActivity;
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.SettingsActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.push.UmengPushHandler;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.SensorsUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Push clicks and device token; network notice and close-all; analytics; ads. */
public class PushAndSystemTest extends ScreenTestSupport {

    @Test
    public void pushClicksOpenTheirScreens() {
        login("push-1");
        Context app = RuntimeEnvironment.getApplication();
        // Type "4" with id 0 must open MyTaskActivity at TYPE_POSITION 0; the default of -1 makes
        // a missing extra fail the assertion instead of passing.
        UmengPushHandler.onUmengPushMessageClicked(app, "4", 0);
        assertEquals(0, started(MyTaskActivity.class).getIntExtra("TYPE_POSITION", -1));
        UmengPushHandler.onUmengPushMessageClicked(app, "5", 0);
        assertNotNull(started(AllGoodsActivity.class));
        // Types "3" and "7" carry a record id (task 101, goods 202); each started intent is built
        // into its activity so that the screen loads that record itself.
        UmengPushHandler.onUmengPushMessageClicked(app, "3", 101);
        Activity task = Robolectric.buildActivity(TaskInfoActivity.class, started(TaskInfoActivity.class)).setup().get();
        // The title is filled in only after an asynchronous load, so it is polled rather than read
        // once.
        await("task", () -> "拍一拍你的早餐".equals(text(task, R.id.tv_title)));
        UmengPushHandler.onUmengPushMessageClicked(app, "7", 202);
        Activity goods = Robolectric.buildActivity(GoodsInfoActivity.class, started(GoodsInfoActivity.class)).setup().get();
        await("goods", () -> "无线蓝牙耳机".equals(text(goods, R.id.tv_good_title)));

        // Type "2" opens MainActivity; idling 500 ms lets any posted tab switch run before the
        // selected bottom item is checked.
        UmengPushHandler.onUmengPushMessageClicked(app, "2", 0);
        Activity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.id.action_mine, ((BottomNavigationView) main.findViewById(R.id.bottomView)).getSelectedItemId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deviceTokenIsBoundFromHome() throws Exception {
        // what PushHelper's register callback stores for a new device token
        SPUtils.getInstance().put("umeng_device_token", "device-42");
        // The flag marks the stored token as not yet sent; the final assertion checks that the
        // home screen cleared it after binding.
        SPUtils.getInstance().put("need_umeng_device_token", true);
        login("push-2");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The server's private users map is read by reflection and looked up by the user id that
        // login saved as mine_info_id.
        Field users = StubServer.class.getDeclaredField("users");
        users.setAccessible(true);
        JSONObject user = ((Map<Integer, JSONObject>) users.get(server)).get(SPUtils.getInstance().getInt("mine_info_id", 0));
        // The same JSONObject is polled, so the bind has to update that user's entry in place for
        // the wait to end.
        await("bind", () -> "device-42".equals(user.getString("deviceToken")));
        // The default of true makes a missing key fail, so only an explicit false passes.
        assertFalse(SPUtils.getInstance().getBoolean("need_umeng_device_token", true));
    }

    /**
     * Sends a connectivity broadcast carrying a connected NetworkInfo of the given type, then
     * calls toast() only to idle the main looper so that the receivers run; the returned text is
     * dropped.
     */
    private static void network(int type) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)));
        toast();
    }

    @Test
    public void mobileDataNoticeShowsOncePerSwitchFromWifi() {
        Robolectric.buildActivity(AboutusActivity.class).setup();
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("当前非Wi-Fi环境，注意流量消耗", toast());
        // A second mobile broadcast with no Wi-Fi in between adds no toast, so the count stays at
        // 1.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, ShadowToast.shownToastCount());
        network(ConnectivityManager.TYPE_WIFI);
        // Going to Wi-Fi and back to mobile shows the notice again, bringing the count to 2.
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void backTwiceOnMainClosesEveryScreen() {
        login("push-3");
        Activity about = Robolectric.buildActivity(AboutusActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the exit prompt and leaves the earlier AboutusActivity open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(about.isFinishing());
        main.onBackPressed();
        // Idling through toast() lets the second press's close-all run, which must finish the
        // other activity as well as main.
        toast();
        assertTrue(about.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void screensReportToAnalytics() {
        // The ref extra given here is expected back both as module and as ref in the page_show
        // event, and as the prefix of page_name.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent().putExtra("ref", "我的")).setup().get();
        settings.findViewById(R.id.item_feedback).performClick();
        // as the home's permission prompt does once answered
        SensorsUtils.trackAppInstall();
        // The whole log is passed as the assertion message, so a failure prints every recorded
        // event.
        String events = ShadowLog.getLogsForTag("AppLog").toString();
        assertTrue(events, events.contains("event page_show {\"page_name\":\"我的_设置页\",\"module\":\"我的\",\"ref\":\"我的\"}"));
        assertTrue(events, events.contains("event setting_click {\"item\":\"点击\\\"用户反馈\\\"\""));
        assertTrue(events, events.contains("profileSet {\"DownloadChannel\":\"revolve_vivo\"}"));
    }

    @Test
    public void joiningATaskGoesOnWithoutAnAd() {
        login("ad-1");
        Activity task = Robolectric.buildActivity(TaskInfoActivity.class, new Intent().putExtra("TASK_ID", 101L)).setup().get();
        // The join button is enabled only once the task has loaded, so the click waits for it.
        await("task", () -> task.findViewById(R.id.tv_take_part_in).isEnabled());
        task.findViewById(R.id.tv_take_part_in).performClick();
        // the ad stand-in has none; the screen goes on to check for Douyin
        assertEquals("请检查抖音是否安装？", toast());
    }
}
