/*
 * Robolectric tests of joining a video task from TaskInfoActivity, built on the helpers of
 * VideoJobSupport. Each test opens a task by id and checks the one-time reminder dialog and the
 * task's details and state. It waits for the template's PAG file and song to download, then clicks
 * join. It follows the platform authorisation, Douyin or Kuaishou, to the screen that opens,
 * RecorderActivity or TemplateInfoActivity, and checks the SensorsBean passed in its
 * "sensors_bean" extra. The stored access tokens in SPUtils show which platform authorised.
 */
package com.dorrito.revolve;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.camera.whole.record.RecorderActivity;
import com.dorrito.revolve.dialog.ParticipationRemindDialog;
import com.dorrito.revolve.douyinapi.DouYinEntryActivity;
import com.dorrito.revolve.photo.TemplateInfoActivity;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.libpag.PAGFile;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Join a video task: task details, the reminder, Douyin/Kuaishou authorisation, the template's assets. */
public class JoinTaskTest extends VideoJobSupport {

    /**
     * Runs a first visit through the reminder, the download of the template assets, the guide
     * overlay and Douyin authorisation into the recorder, then checks that a second visit skips
     * the reminder, the guide and the authorisation.
     */
    @Test
    public void cameraTaskAuthorisesOnDouyinThenOpensTheRecorderWithTheTemplateAssets() throws Exception {
        phone("wx-j5");
        TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class,
                new Intent().putExtra(TaskInfoActivity.TASK_ID, 101L)).setup().get();
        // The reminder is shown while the activity is created, so right after setup it is the
        // latest dialog.
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind instanceof ParticipationRemindDialog);
        TextView ok = remind.findViewById(R.id.btn_use);
        // The button starts disabled; only after 3 s of the main looper's clock does it show its
        // final label.
        assertFalse(ok.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("已知晓", ok.getText().toString());
        ok.performClick();
        assertFalse(remind.isShowing());

        TextView title = task.findViewById(R.id.tv_title), join = task.findViewById(R.id.tv_take_part_in);
        await("task details", () -> title.getText().length() > 0);
        assertEquals("拍一拍你的早餐", title.getText().toString());
        assertEquals("30元", ((TextView) task.findViewById(R.id.tv_task_higt_money)).getText().toString());
        assertEquals("立即参与", join.getText().toString());
        assertEquals("发布至抖音", ((TextView) task.findViewById(R.id.tv_platform)).getText().toString());
        // the template's PAG (Aria) and its song (DownLoadMusicUtil) arrive from the server
        File song = new File(app.getExternalFilesDir("musicfile"), "1.mp3");
        // The song is written to musicfile/1.mp3, and a non-zero length means the download has
        // written data.
        await("song saved", () -> song.length() > 0);
        File pag = downloaded("tpl1.pag");
        assertEquals(new File(app.getExternalFilesDir("pagfile"), "1.pag"), pag);
        assertEquals(15000000, PAGFile.Load(pag.getPath()).duration());

        // a first visit lays the guide over the page: its 选择平台 opens the platforms, its 立即参与 joins and closes it
        ViewGroup decor = (ViewGroup) task.getWindow().getDecorView();
        // The guide is added to the decor view as a second child, after the page itself, and
        // joining from it removes it again.
        assertEquals(2, decor.getChildCount());
        View guide = decor.getChildAt(1);
        guide.findViewById(R.id.ll_select_platform).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // The platform popup is dismissed so that it is not still showing when the join below is
        // clicked.
        shadowOf(app).getLatestPopupWindow().dismiss();
        guide.findViewById(R.id.tv_take_part_in).performClick();
        assertEquals(1, decor.getChildCount());
        // The DouYinEntryActivity started by the join is set up so that it can complete the
        // authorisation, after which RecorderActivity is started.
        Robolectric.buildActivity(DouYinEntryActivity.class, started(DouYinEntryActivity.class)).setup();
        SensorsBean made = (SensorsBean) started(RecorderActivity.class).getSerializableExtra("sensors_bean");
        assertEquals(pag.getPath(), made.getPagPath());
        assertEquals(song.getPath(), made.getMusicPath());
        assertEquals(15000, made.getVideoMaxTime());
        assertEquals(101, made.getTaskId());
        // A non-empty Douyin token in SPUtils shows that the authorisation was stored.
        assertFalse(SPUtils.getInstance().getString("dy_access_token", "").isEmpty());

        // authorised now (632): joining again goes straight to the recorder, and the reminder and the guide stay away
        TaskInfoActivity again = openTask(101);
        // The latest dialog is still the first reminder, so opening the task again showed no new
        // one.
        assertSame(remind, ShadowDialog.getLatestDialog());
        assertEquals(1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
        // Clicking join now leads straight to RecorderActivity, with no DouYinEntryActivity
        // started in between.
        join.performClick();
        started(RecorderActivity.class);
    }

    /**
     * Checks that a task whose template id matches no template shows its state text, and that a
     * camera task whose template has no songInfo still joins with its PAG.
     */
    @Test
    public void taskWithoutTemplateShowsItsStateAndCameraTaskWithoutSongJoins() throws Exception {
        // The seed is changed before login: the first template loses its songInfo, and the seventh
        // seeded task points at template 999.
        reseed(s -> {
            s.getJSONArray("templates").getJSONObject(0).remove("songInfo");
            s.getJSONArray("tasks").getJSONObject(6).put("vdTempId", 999);
        });
        phone("wx-j5c");
        assertEquals("任务未开始", ((TextView) openTask(107).findViewById(R.id.tv_take_part_in)).getText().toString());
        TaskInfoActivity task = openTask(101);
        File pag = downloaded("tpl1.pag");
        task.findViewById(R.id.tv_take_part_in).performClick();
        Robolectric.buildActivity(DouYinEntryActivity.class, started(DouYinEntryActivity.class)).setup();
        // Without a song the bean still carries the downloaded PAG path.
        assertEquals(pag.getPath(), ((SensorsBean) started(RecorderActivity.class).getSerializableExtra("sensors_bean")).getPagPath());
    }

    @Test
    public void joinFollowsTheTaskStateAndTheChosenPlatform() throws Exception {
        phone("wx-j5b");
        // Task 107 has not started and task 108 has ended; in both cases the join button is
        // disabled and says why.
        for (long id : new long[]{107, 108}) {
            TextView join = openTask(id).findViewById(R.id.tv_take_part_in);
            assertFalse(join.isEnabled());
            assertEquals(id == 107 ? "任务未开始" : "已结束", join.getText().toString());
        }

        // Kuaishou on a photo-template task: its login answers, getTokenInfo stores the token, the template page opens
        TaskInfoActivity task = openTask(102);
        task.findViewById(R.id.ll_select_platform).performClick();
        PopupWindow platforms = shadowOf(app).getLatestPopupWindow();
        // ll_kawi in the platform popup selects Kuaishou, and the label of tv_platform follows the
        // choice.
        platforms.getContentView().findViewById(R.id.ll_kawi).performClick();
        assertEquals("发布至快手", ((TextView) task.findViewById(R.id.tv_platform)).getText().toString());
        File song = new File(app.getExternalFilesDir("musicfile"), "2.mp3");
        await("song saved", () -> song.length() > 0);
        task.findViewById(R.id.tv_take_part_in).performClick();
        assertEquals(102, ((SensorsBean) started(TemplateInfoActivity.class).getSerializableExtra("sensors_bean")).getTaskId());
        assertFalse(SPUtils.getInstance().getString("kwai_access_token", "").isEmpty());
        // The Douyin token stays at the empty default, so only Kuaishou was authorised.
        assertEquals("", SPUtils.getInstance().getString("dy_access_token", ""));

        // Once the Kuaishou package is removed, joining only shows a toast and starts no activity.
        shadowOf(app.getPackageManager()).deletePackage("com.smile.gifmaker");
        task.findViewById(R.id.tv_take_part_in).performClick();
        assertEquals("请检查快手是否安装？", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
