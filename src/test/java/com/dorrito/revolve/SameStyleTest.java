/*
 * Robolectric test of the same-style flow: the make tab's label tabs, each label's
 * HotTemplateFragment grid, a template's detail screen with its song and pag downloads, and the
 * hand-off to the photo or video picker. grid finds a label's page among the
 * HomeTemplateFragment's child fragments by its FAGMENT_NAME argument and returns its RecyclerView
 * once that page has a view. The test reseeds the server so that template 6 has a demo video, then
 * follows started intents from screen to screen, awaiting each asynchronous load before it
 * asserts.
 */
package com.dorrito.revolve;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.SameStyleTempInfoActivity;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.douyinapi.DouYinEntryActivity;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.main.make.HotTemplateFragment;
import com.dorrito.revolve.photo.SelectPhotoActivity;
import com.dorrito.revolve.photo.SelectVideoActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;

/** Same style: the label tabs, each label's template grid, the template page and on to the maker. */
public class SameStyleTest extends VideoJobSupport {

    /** The template grid of the label's tab page, once it has a view. */
    static RecyclerView grid(MainActivity main, String label) {
        // findFragmentByTag yields the home fragment only after the make tab has been selected, so
        // grid is called only after that selection.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag("HomeTemplateFragment").getChildFragmentManager().getFragments()) {
            // Pages whose view is not created yet are skipped, so a null return means the grid is
            // not ready and the caller's await keeps polling.
            if (page instanceof HotTemplateFragment && label.equals(page.getArguments().getString("FAGMENT_NAME")) && page.getView() != null) {
                return page.getView().findViewById(R.id.rv_template);
            }
        }
        return null;
    }

    @Test
    public void labelTabsListTheirTemplatesAndATemplateLeadsToItsMaker() throws Exception {
        // 直接上传 (type 6) given a demo video, as the same-style page plays one
        reseed(seed -> seed.getJSONArray("templates").stream().map(JSONObject.class::cast).filter(t -> t.getIntValue("vdTempId") == 6)
                .forEach(t -> t.put("videoDemoUrl", Collections.singletonList("/media/demo6.mp4"))));
        phone("wx-j7");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomView)).setSelectedItemId(R.id.action_make);
        // home_tab is null until the home fragment's layout is attached, hence the null check
        // before the cast; the seed gives three labels.
        await("label tabs", () -> main.findViewById(R.id.home_tab) != null
                && ((TabLayout) main.findViewById(R.id.home_tab)).getTabCount() == 3);
        TabLayout tabs = main.findViewById(R.id.home_tab);
        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("美食", tabs.getTabAt(2).getText().toString());

        // Selecting the middle tab makes that label's page create its view; the wait then needs
        // the "热门" grid with 2 items and the "节日" grid's second row bound.
        tabs.getTabAt(1).select();
        await("template grids", () -> grid(main, "热门") != null && grid(main, "热门").getAdapter().getItemCount() == 2
                && grid(main, "节日") != null && grid(main, "节日").findViewHolderForAdapterPosition(1) != null);
        View first = grid(main, "节日").findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新年祝福", ((TextView) first.findViewById(R.id.tv_tem_desc)).getText().toString());
        // Clicking a row starts SameStyleTempInfoActivity, which is then built from that started
        // intent.
        first.findViewById(R.id.ll_item).performClick();

        SameStyleTempInfoActivity detail = Robolectric.buildActivity(SameStyleTempInfoActivity.class,
                started(SameStyleTempInfoActivity.class)).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        await("template details", () -> title.getText().length() > 0);
        assertEquals("新年祝福", title.getText().toString());
        assertEquals("选照片", ((TextView) detail.findViewById(R.id.tv_btn_desc)).getText().toString());
        // The material count shown is expected as "4个素材" for this template.
        assertEquals("4个素材", ((TextView) detail.findViewById(R.id.tv_material)).getText().toString());
        File song = new File(app.getExternalFilesDir("musicfile"), "11.mp3");
        // The detail screen saves the song as 11.mp3 under the musicfile external directory; the
        // wait lasts until the file has content.
        await("song saved", () -> song.length() > 0);
        File pag = downloaded("tpl11.pag");

        // The button first starts DouYinEntryActivity, and building that screen lets it go on to
        // start SelectPhotoActivity.
        detail.findViewById(R.id.rl_selec_photo).performClick();
        Robolectric.buildActivity(DouYinEntryActivity.class, started(DouYinEntryActivity.class)).setup();
        Intent maker = started(SelectPhotoActivity.class);
        VdTempInfoDTO template = (VdTempInfoDTO) maker.getSerializableExtra("BUNDLE_BEAN");
        // The template handed to the maker must point at the local pag and song files downloaded
        // above, not at remote links.
        assertEquals(pag.getPath(), template.getPagPath());
        assertEquals(song.getPath(), template.getSongPath());
        // The analytics bean travels with the intent and records video template function 1 for
        // this path.
        assertEquals(1, ((SensorsBean) maker.getSerializableExtra("sensors_bean")).getVideoTempFunc());

        // a template with nothing to lay over the video opens the picker for the user's own video
        SameStyleTempInfoActivity upload = Robolectric.buildActivity(SameStyleTempInfoActivity.class,
                new Intent().putExtra(SameStyleTempInfoActivity.TEMPLATE_ID, 6)).setup().get();
        TextView uploadTitle = upload.findViewById(R.id.tv_title);
        await("template 6", () -> uploadTitle.getText().length() > 0);
        // Template 6's button reads "上传视频" instead of "选照片", and its click must start the video
        // picker flagged for the user's own video.
        assertEquals("上传视频", ((TextView) upload.findViewById(R.id.tv_btn_desc)).getText().toString());
        upload.findViewById(R.id.rl_selec_photo).performClick();
        assertTrue(started(SelectVideoActivity.class).getBooleanExtra(SelectVideoActivity.IS_USER_VIDEO, false));
    }
}
