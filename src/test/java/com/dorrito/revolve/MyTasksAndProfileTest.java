/*
 * Checks the my-tasks screen, the task participation detail and the profile tab against the app's
 * server once a work exists. makeWork() reuses PublishVideoTest's helpers to publish a local video
 * for task 104 and push it through the upload queue, so a test that calls it starts with one
 * uploaded entry. Each test then waits on loading, empty and error views, reads labels with the
 * imported text helper, and follows clicks through started() into the next activity.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.MyWalletActivity2;
import com.dorrito.revolve.activity.ParticipationInfoActivity;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.activity.VideoPlayerActivity;
import com.dorrito.revolve.fragment.HotTopicTypeFragment;
import com.dorrito.revolve.http.HttpUtil;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.main.mine.MineFragment;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorrito.revolve.HomeAndTopicTest.started;
import static com.dorrito.revolve.HomeAndTopicTest.text;

/** My tasks, and my profile and works. */
public class MyTasksAndProfileTest extends AppTestSupport {

    @Test
    public void myTasksTabsListTheJoinedTaskAndItsDetailShowsTheEntries() throws Exception {
        login("wx-mytasks");
        makeWork();

        // TYPE_POSITION 3 opens the pager on its fourth tab.
        Activity myTasks = Robolectric.buildActivity(MyTaskActivity.class, new Intent().putExtra("TYPE_POSITION", 3)).setup().get();
        assertEquals(3, ((ViewPager) myTasks.findViewById(R.id.tab_pager)).getCurrentItem());
        Map<Integer, View> tabs = new HashMap<>();
        // Tab fragments attach and load asynchronously. Each poll refills the map keyed by the
        // channel id argument, so a fragment seen again just overwrites its entry, and the wait
        // ends only when four tabs exist and every one has hidden its loading view.
        await("tab lists", () -> {
            for (Fragment f : ((FragmentActivity) myTasks).getSupportFragmentManager().getFragments()) {
                if (f instanceof HotTopicTypeFragment) tabs.put(f.getArguments().getInt(HotTopicTypeFragment.TASK_CHANNEL_ID), f.getView());
            }
            return tabs.size() == 4 && tabs.values().stream().allMatch(v -> v.findViewById(R.id.in_loading).getVisibility() == View.GONE);
        });
        // all, running and under review hold the task; finished is empty
        for (int status : new int[]{0, 3, 22}) {
            // The map's keys are the channel ids 0, 3, 5 and 22.
            RecyclerView list = tabs.get(status).findViewById(R.id.rv_view);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("城市画中画", text(list.getChildAt(0), R.id.tv_title));
            // "共有1个投稿视频" means one submitted video in all, the work makeWork made.
            assertEquals("共有1个投稿视频", text(list.getChildAt(0), R.id.tv_desc));
        }
        // Channel 5 shows its empty view instead of a list.
        assertEquals(View.VISIBLE, tabs.get(5).findViewById(R.id.in_empty).getVisibility());

        ((RecyclerView) tabs.get(0).findViewById(R.id.rv_view)).getChildAt(0).findViewById(R.id.ll_itme).performClick();
        Intent detail = started(myTasks, ParticipationInfoActivity.class);
        // The detail opens for task 104, the task makeWork published to.
        assertEquals(104L, detail.getLongExtra("TASK_ID", 0));
        Activity info = Robolectric.buildActivity(ParticipationInfoActivity.class, detail).setup().get();
        // The top description block appears only after the entries have loaded.
        await("entries", () -> info.findViewById(R.id.ll_btn_top_desc).getVisibility() == View.VISIBLE);
        View page = info.findViewById(android.R.id.content);
        assertEquals("城市画中画", text(page, R.id.tv_title));
        // The reward reads "25元" (25 yuan) and the button text "成功参与1次" (took part once
        // successfully).
        assertEquals("25元", text(page, R.id.tv_money));
        assertEquals("成功参与1次", text(page, R.id.tv_btn_desc));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_view)).getAdapter().getItemCount());
        // Taking part again is allowed and opens the task's own screen for the same id.
        assertTrue(info.findViewById(R.id.tv_take_part_in).isEnabled());
        info.findViewById(R.id.tv_take_part_in).performClick();
        assertEquals(104L, started(info, TaskInfoActivity.class).getLongExtra("TASK_ID", 0));
    }

    @Test
    public void taskDetailOfAnEndedTaskCannotBeStartedAndAnUnknownTaskShowsTheError() {
        login("wx-ended");
        // Task 108 has ended; the content view shows once its data arrives.
        Activity ended = Robolectric.buildActivity(ParticipationInfoActivity.class, new Intent().putExtra("TASK_ID", 108L)).setup().get();
        await("ended task", () -> ended.findViewById(R.id.nsv_view).getVisibility() == View.VISIBLE);
        // The button reads "任务已结束" (task ended) and is disabled.
        assertEquals("任务已结束", text(ended.findViewById(android.R.id.content), R.id.tv_take_part_in));
        assertFalse(ended.findViewById(R.id.tv_take_part_in).isEnabled());

        // Task id 999 gets the error view while the content stays hidden.
        Activity unknown = Robolectric.buildActivity(ParticipationInfoActivity.class, new Intent().putExtra("TASK_ID", 999L)).setup().get();
        await("error view", () -> unknown.findViewById(R.id.in_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.findViewById(R.id.nsv_view).getVisibility());
    }

    @Test
    public void profileShowsTheUserAndAfterTheRefreshDeadlineTheirWorkWhichPlays() throws Exception {
        Glide.tearDown(); // a process-wide singleton: this test reads its disk cache, which must be this test's
        login("wx-mine");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_mine).performClick();
        // The fragment is added after the click, so the test waits for its tag before using its
        // view.
        await("mine tab", () -> main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG) != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG).getView();
        // Waits both for the loading view to hide and for the balance to read 0.5.
        await("profile", () -> mine.findViewById(R.id.in_loading).getVisibility() == View.GONE && text(mine, R.id.tv_total).equals("0.5"));
        // The user id stored in preferences drives both the default name "微信用户" plus id and the id
        // field.
        int userId = SPUtils.getInstance().getInt("mine_info_id", 0);
        assertEquals("微信用户" + userId, text(mine, R.id.tv_name));
        assertEquals(String.valueOf(userId), text(mine, R.id.tv_id));
        // No works yet, so the works area shows its empty view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.in_empty).getVisibility());
        // Withdraw opens the wallet screen.
        mine.findViewById(R.id.tv_withdraw).performClick();
        started(main, MyWalletActivity2.class);

        makeWork();
        // within the refresh interval, showing the tab again does not reload it
        main.findViewById(R.id.action_home).performClick();
        main.findViewById(R.id.action_mine).performClick();
        // Idling the main looper lets any reload the tab switch posted run before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.in_empty).getVisibility());
        // a minute later (or after a withdrawal, which clears the deadline) it does
        SPUtils.getInstance().put("mine_time_refresh_time", 0L);
        main.findViewById(R.id.action_home).performClick();
        main.findViewById(R.id.action_mine).performClick();
        RecyclerView works = mine.findViewById(R.id.rv_my_product);
        // the work and one running task
        await("work", () -> works.getVisibility() == View.VISIBLE && works.getAdapter().getItemCount() == 1
                && text(mine, R.id.tv_ing).equals("1"));

        // its tile shows a frame of the video (the storage's snapshot query): the image Glide fetched and cached is
        // a red 540x960 JPEG, as the red video is (read here on the JVM: the tests draw no real pixels)
        ImageView tile = works.getChildAt(0).findViewById(R.id.iv_img);
        // The drawable appears only once Glide has loaded the image.
        await("tile image", () -> tile.getDrawable() != null);
        BufferedImage frame = null;
        // Scans Glide's disk cache directory under the app's cache dir.
        for (File f : new File(main.getCacheDir(), "image_manager_disk_cache").listFiles()) {
            // Empty entries are skipped and ImageIO returns null for files it cannot read as
            // images; the last 960-high image found is kept.
            BufferedImage image = f.length() > 0 ? ImageIO.read(f) : null;
            if (image != null && image.getHeight() == 960) frame = image;
        }
        assertNotNull("no 540x960 image fetched", frame);
        assertEquals(540, frame.getWidth());
        // Samples the centre pixel (270, 480).
        int rgb = frame.getRGB(270, 480);
        // The int is ARGB: shifting by 16 and 8 and masking with 0xFF gives red and green, the low
        // byte blue; red above 200 with green and blue below 60 counts as red, and the hex value
        // is the failure message.
        assertTrue(Integer.toHexString(rgb), (rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 60 && (rgb & 0xFF) < 60);

        works.getChildAt(0).findViewById(R.id.ll_itme).performClick();
        Intent play = started(main, VideoPlayerActivity.class);
        // The player receives a list with the single work's URL from the server's media path.
        List<String> videos = play.getStringArrayListExtra("video_list");
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).startsWith(server.mediaUrl() + "/media/"));
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        // The thumbnail hides once playback has started.
        await("playing", () -> player.findViewById(R.id.iv_thumb).getVisibility() == View.GONE);
    }

    /** A work for task 104 made as the app makes it: published from PublishVideoActivity, then uploaded by the queue. */
    private static void makeWork() throws Exception {
        // Grants the camera, installs Douyin and stores a fresh red video in the fake media store.
        PublishVideoTest.device(PublishVideoTest.makeVideo());
        // Runs the whole Douyin publish for task 104, which leaves one row in the upload queue.
        PublishVideoActivity publish = PublishVideoTest.publish();
        // Starts the upload directly rather than waiting for the app to do it.
        HttpUtil.getInstance(publish, publish).upLoadToken();
        // The queue empties once the upload has finished, so the work exists on the server
        // afterwards.
        await("upload", () -> PublishVideoTest.queue().isEmpty());
    }
}
