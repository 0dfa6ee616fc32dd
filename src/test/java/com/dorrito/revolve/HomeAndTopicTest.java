/*
 * Robolectric tests of the home screen and the topic screen, run against the test server. Each
 * test logs in under its own id and builds MainActivity, then polls with await until the screen's
 * content has arrived before it asserts anything. The tests check the banner, the statistics, the
 * category tabs and the lists inside them, and the empty and error states. Navigation is checked
 * by clicking a view and passing the activity to started, which removes the next recorded start
 * intent and asserts its target class. Because each start is removed as it is read, the clicks and
 * the started calls must stay in step, one for one.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.MyTaskActivity;
import com.dorrito.revolve.activity.PublishVideoActivity;
import com.dorrito.revolve.activity.TaskInfoActivity;
import com.dorrito.revolve.activity.TopicActivity;
import com.dorrito.revolve.fragment.HomeTaskSellGoodsFragment;
import com.dorrito.revolve.fragment.HotTopicTypeFragment;
import com.dorrito.revolve.main.MainActivity;
import com.dorrito.revolve.main.home.HomeFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.util.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The task centre (home) and tasks by topic; Home's update check is in UpdateAndSettingsTest. */
public class HomeAndTopicTest extends ScreenTestSupport {

    /**
     * Loads home, then clicks the banner, a goods row, a task row and the running-tasks bar in
     * turn, and checks each intent they start.
     */
    @Test
    public void homeShowsBannerStatisticsAndCategoryListsAndOpensTheirScreens() {
        login("wx-home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getView();
        // The fragment loads its data asynchronously, so the refresh layout only turns visible
        // once the content is bound. Reading the texts before that would see empty views.
        await("home content", () -> home.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        assertEquals("累计参与 1.28万 人次  累计瓜分 8.65万 元", text(home, R.id.tv_tool_bar_desc));
        assertEquals("0个任务进行中", text(home, R.id.tv_task_num_running));
        // the ticker's first line, from the latest earnings
        ViewFlipper ticker = (ViewFlipper) ((ViewGroup) home.findViewById(R.id.tbv_view)).getChildAt(0);
        // The ticker's first child is the ViewFlipper, and its current view is the line being
        // shown.
        assertEquals("用户8***1 完成任务获得 12.80 元", ((TextView) ticker.getCurrentView()).getText().toString());

        // banner page 1 is the seeded task 101
        Banner banner = home.findViewById(R.id.banner);
        // getRealCount is the number of banner items, not the adapter's count, which includes the
        // looping copies.
        assertEquals(2, banner.getRealCount());
        // the banner turns its page every 3 s of the looper's clock, so it is held on page 1 (item 1 of the loop)
        banner.stop().setCurrentItem(1, false);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so a page's
        // view holder can be looked up by adapter position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The holder for position 1 exists only after the pager has been laid out again following
        // setCurrentItem.
        await("banner page 1", () -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // started reads intents in the order they were started, so this assertion must come before
        // the next click.
        assertEquals(101L, started(main, TaskInfoActivity.class).getLongExtra("TASK_ID", 0));

        // category tabs from config/getCategoryList: goods first, then tasks
        SlidingTabLayout tabs = home.findViewById(R.id.stl_view);
        assertEquals(2, tabs.getTabCount());
        assertEquals("橱窗带货", tabs.getTitleView(0).getText().toString());
        assertEquals("视频任务", tabs.getTitleView(1).getText().toString());
        List<RecyclerView> lists = new ArrayList<>();
        // The tab pager creates its child fragments over time, so the list is rebuilt on every
        // poll rather than kept. The wait ends only when both lists exist and both have items.
        await("goods and tasks", () -> {
            lists.clear();
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getChildFragmentManager().getFragments()) {
                if (f instanceof HomeTaskSellGoodsFragment) lists.add(f.getView().findViewById(R.id.rv_template));
            }
            return lists.size() == 2 && lists.stream().allMatch(l -> l.getAdapter().getItemCount() > 0);
        });
        // The first list is the goods tab and holds 3 rows; the second is the task tab and holds
        // 7.
        assertEquals(3, lists.get(0).getAdapter().getItemCount());
        assertEquals(7, lists.get(1).getAdapter().getItemCount());
        lists.get(0).getChildAt(0).findViewById(R.id.ll_itme).performClick();
        assertEquals("201", started(main, GoodsInfoActivity.class).getStringExtra("TASK_ID"));
        lists.get(1).getChildAt(1).findViewById(R.id.ll_itme).performClick();
        assertEquals(102L, started(main, TaskInfoActivity.class).getLongExtra("TASK_ID", 0));

        home.findViewById(R.id.ll_tasking).performClick();
        // The default of -1 makes a missing TYPE_POSITION extra fail the assertion instead of
        // passing as 0.
        assertEquals(0, started(main, MyTaskActivity.class).getIntExtra("TYPE_POSITION", -1));
    }

    /**
     * Walks the goods tab through three states: empty with no goods seeded, then loading and error
     * while the server is down, then empty again after a tap reloads from the restarted server.
     */
    @Test
    public void emptyGoodsCategoryShowsTheEmptyViewAndAFailedOneTheErrorViewWhoseTapReloads() throws Exception {
        reseed(s -> s.getJSONArray("goods").clear());
        login("wx-home-empty");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the await lambda store the view it finds.
        View[] goods = new View[1];
        await("goods tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getChildFragmentManager().getFragments()) {
                // The goods fragment is picked by its TITLE_TYPE argument "1", not by its position
                // among the child fragments.
                if (f instanceof HomeTaskSellGoodsFragment && "1".equals(f.getArguments().getString(HomeTaskSellGoodsFragment.TITLE_TYPE))) goods[0] = f.getView();
            }
            return goods[0] != null && goods[0].findViewById(R.id.in_empty).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, goods[0].findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(View.GONE, goods[0].findViewById(R.id.in_loading).getVisibility());

        // With the server stopped, the next request the empty view triggers can only fail.
        server.stop();
        goods[0].findViewById(R.id.in_empty).performClick();
        // The loading view turns visible synchronously on the tap, before the request has an
        // answer.
        assertEquals(View.VISIBLE, goods[0].findViewById(R.id.in_loading).getVisibility());
        await("error view", () -> goods[0].findViewById(R.id.in_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, goods[0].findViewById(R.id.in_empty).getVisibility());
        assertEquals(View.GONE, goods[0].findViewById(R.id.in_loading).getVisibility());

        // The port is parsed back out of the server's url, so the address the app already uses
        // reaches it again.
        server.start(URI.create(server.url()).getPort()); // the same server (and login) back on its port
        goods[0].findViewById(R.id.in_error).performClick();
        await("reloaded", () -> goods[0].findViewById(R.id.in_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, goods[0].findViewById(R.id.in_error).getVisibility());
    }

    @Test
    public void topicTabsListTheirChannelsTasks() {
        login("wx-topic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("channels", () -> main.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_rv_topic).performClick();
        // TopicActivity is built from the intent MainActivity started, so it receives that
        // intent's extras.
        Activity topic = Robolectric.buildActivity(TopicActivity.class, started(main, TopicActivity.class)).setup().get();

        SlidingTabLayout tabs = topic.findViewById(R.id.stl_view);
        assertEquals("全部", tabs.getTitleView(0).getText().toString());
        assertEquals("美食探店", tabs.getTitleView(2).getText().toString());
        List<View> pages = new ArrayList<>();
        // All four HotTopicTypeFragment pages must have a non-empty list before any count is
        // trusted.
        await("topic lists", () -> {
            pages.clear();
            for (Fragment f : ((FragmentActivity) topic).getSupportFragmentManager().getFragments()) {
                if (f instanceof HotTopicTypeFragment) pages.add(f.getView());
            }
            return pages.size() == 4 && pages.stream().allMatch(p -> list(p).getAdapter().getItemCount() > 0);
        });
        // 全部: every running or coming task; 美食探店 without its ended task 108
        assertEquals(7, list(pages.get(0)).getAdapter().getItemCount());
        RecyclerView food = list(pages.get(2));
        assertEquals(2, food.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out row, which here is also adapter position 1, since
        // the list holds only 2 rows.
        assertEquals("分享你的拿手菜", text(food.getChildAt(1), R.id.tv_title));
        food.getChildAt(1).findViewById(R.id.ll_itme).performClick();
        assertEquals(106L, started(topic, TaskInfoActivity.class).getLongExtra("TASK_ID", 0));
        pages.get(2).findViewById(R.id.iv_upload_video).performClick();
        // Only the target class is asserted; the intent's extras are not checked.
        started(topic, PublishVideoActivity.class);
    }

    /**
     * Starts with one category, adds a second on the server, refreshes, and checks that the new
     * tab selects its category id.
     */
    @Test
    public void categoriesAddedByARefreshCanBeSelected() throws Exception {
        // Removing the second seeded category leaves one tab until the refresh.
        reseed(s -> s.getJSONArray("categories").remove(1));
        login("wx-home-grow");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).getView();
        SlidingTabLayout tabs = home.findViewById(R.id.stl_view);
        await("one tab", () -> tabs.getTabCount() == 1);
        // The server's private seed is edited in place, so the request made by the refresh below
        // returns the added category.
        JSONObject seed = ReflectionHelpers.getField(server, "seed");
        seed.getJSONArray("categories").add(JSON.parseObject("{\"id\":\"2\",\"name\":\"视频任务\"}"));
        // home_refresh_time is set to 0 in SPUtils before the refresh is triggered.
        SPUtils.getInstance().put("home_refresh_time", 0L);
        SmartRefreshLayout layout = home.findViewById(R.id.refreshLayout);
        ((OnRefreshListener) ReflectionHelpers.getField(layout, "mRefreshListener")).onRefresh(layout);
        await("two tabs", () -> tabs.getTabCount() == 2);
        ((ViewPager) home.findViewById(R.id.tab_pager)).setCurrentItem(1);
        // Selecting pager page 1 must set HomeFragment's typeId to "2", the id of the category
        // that was just added.
        assertEquals("2", ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG), "typeId"));
    }

    /**
     * The list of one topic page, which is its rv_view.
     */
    private static RecyclerView list(View page) {
        return page.findViewById(R.id.rv_view);
    }

    /** The next activity started from activity, which must be of the given class. */
    static Intent started(Activity activity, Class<?> expected) {
        // If nothing was started, next is null and the test stops on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
