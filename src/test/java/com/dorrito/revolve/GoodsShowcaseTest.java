/*
 * Walks the goods showcase in Robolectric against the test server. A category tab of
 * AllGoodsActivity lists goods, a row opens GoodsInfoActivity, and signUp clicks through whatever
 * dialogs the sign-up button brings until the server's answer dialog is showing. The first test
 * signs up twice, sees the reward offer and then the selling dialog, makes and publishes a video,
 * and finds the goods under review in MySignUpActivity. The second test opens goods with
 * requirements the user lacks. Each next screen is built from the intent the previous one started.
 */
package com.dorrito.revolve;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.revolve.activity.AllGoodsActivity;
import com.dorrito.revolve.activity.GoodMakeVideoActivity;
import com.dorrito.revolve.activity.GoodsInfoActivity;
import com.dorrito.revolve.activity.MySignUpActivity;
import com.dorrito.revolve.bean.SensorsBean;
import com.dorrito.revolve.camera.whole.videoPlayer.VideoPlayerActivity2;
import com.dorrito.revolve.dialog.AddSericeDialog;
import com.dorrito.revolve.dialog.CopyLinkDialog;
import com.dorrito.revolve.dialog.FirstSellGoodDialog;
import com.dorrito.revolve.dialog.SellGoodDialog;
import com.dorrito.revolve.fragment.GoodsListFragment;
import com.dorrito.revolve.photo.SelectVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.dorrito.revolve.PublishVideoTest.douyinAnswers;
import static com.dorrito.revolve.PublishVideoTest.installDouyin;
import static com.dorrito.revolve.PublishVideoTest.row;
import static com.dorrito.revolve.PublishVideoTest.started;
import static com.dorrito.revolve.PublishVideoTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sell goods through the showcase: categories, goods list, detail, sign_v2 and its dialogs, make a video. */
public class GoodsShowcaseTest extends AppTestSupport {

    /** The goods list of the tab showing that category. */
    static RecyclerView goodsList(AllGoodsActivity all, String category) {
        // A one-element array lets the lambda passed to await hand back the fragment it finds.
        GoodsListFragment[] f = new GoodsListFragment[1];
        await("goods tab " + category, () -> {
            for (Fragment x : all.getSupportFragmentManager().getFragments()) {
                // A fragment is taken only when its arguments name the category and its view
                // exists, since the list lives in that view; await keeps idling the looper until
                // one matches.
                if (x instanceof GoodsListFragment && category.equals(x.getArguments().getString(GoodsListFragment.GOOD_TYPE_ID))
                        && x.getView() != null) f[0] = (GoodsListFragment) x;
            }
            return f[0] != null;
        });
        return f[0].getView().findViewById(R.id.rv_view);
    }

    /** Opens the goods at that row of the category's tab. */
    static GoodsInfoActivity openGoods(AllGoodsActivity all, String category, int pos) {
        // Clicking the row's ll_itme starts GoodsInfoActivity, which the next line builds from the
        // intent the list screen started.
        row(goodsList(all, category), pos).findViewById(R.id.ll_itme).performClick();
        GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, started(all, GoodsInfoActivity.class)).setup().get();
        // Waits for rl_view to show, which is taken as the detail having loaded.
        await("goods detail", () -> info.findViewById(R.id.rl_view).getVisibility() == View.VISIBLE);
        return info;
    }

    /** Starts selling: agreement (first time), Douyin authorisation when asked, then the sign_v2 answer. */
    static Dialog signUp(GoodsInfoActivity info) {
        // The dialog from before the click is kept so that a leftover dialog is not taken for a
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        info.findViewById(R.id.tv_sign_up_btn).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement appears only the first time, so it is accepted only when the click
        // produced a new dialog that is showing.
        if (agreement != before && agreement.isShowing()) agreement.findViewById(R.id.tv_btn_right).performClick();
        Dialog[] shown = new Dialog[1];
        // Polls until a showing dialog that is neither the earlier one nor the agreement appears;
        // assigning inside the condition keeps the last one seen.
        await("sign-up answer", () -> (shown[0] = ShadowDialog.getLatestDialog()) != agreement && shown[0] != before && shown[0].isShowing());
        // A dialog with tv_auth asks for authorisation first; after answering, the wait repeats
        // until a showing dialog without that button appears.
        if (shown[0].findViewById(R.id.tv_auth) != null) {
            shown[0].findViewById(R.id.tv_auth).performClick();
            douyinAnswers(info);
            await("sign-up answer", () -> (shown[0] = ShadowDialog.getLatestDialog()).findViewById(R.id.tv_auth) == null && shown[0].isShowing());
        }
        return shown[0];
    }

    @Test
    public void pickGoodsSignUpAndMakeAVideo() throws Exception {
        login("wx-goods");
        installDouyin();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class).setup().get();
        RecyclerView goods = goodsList(all, "全部");
        row(goods, 2);
        assertEquals(3, goods.getAdapter().getItemCount());
        GoodsInfoActivity info = openGoods(all, "全部", 0);
        assertEquals("保湿面霜 50g", text(info, R.id.tv_good_title));
        assertEquals("201", text(info, R.id.tv_task_no_id));

        info.findViewById(R.id.ll_copy_link).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyLinkDialog);
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the goods link on the clipboard as the first item of the primary clip.
        assertEquals("https://haohuo.example/item/201", clip.getPrimaryClip().getItemAt(0).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // first sign-up of a goods with a first reward: the reward offer (-3)
        Dialog first = signUp(info);
        assertTrue(first instanceof FirstSellGoodDialog);
        assertEquals("300元", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        // Dismissing the offer lets a second press of the sign-up button reach the next answer.
        first.dismiss();
        // then the showcase (0): make a video for it
        Dialog sell = signUp(info);
        assertTrue(sell instanceof SellGoodDialog);
        sell.findViewById(R.id.rl_two).performClick();
        Intent make = started(info, GoodMakeVideoActivity.class);
        Activity maker = Robolectric.buildActivity(GoodMakeVideoActivity.class, make).setup().get();
        maker.findViewById(R.id.tv_take_part_in).performClick();
        Intent select = started(maker, SelectVideoActivity.class);
        // The picker intent must carry REF_TYPE 2 and a sensors bean with the goods' task id 201,
        // the number shown in tv_task_no_id above, and function 4.
        assertEquals(2, select.getIntExtra(SelectVideoActivity.REF_TYPE, 0));
        SensorsBean bean = (SensorsBean) select.getSerializableExtra("sensors_bean");
        assertEquals(201, bean.getTaskId());
        assertEquals(4, bean.getVideoTempFunc());

        // the video picked, previewed and published on Douyin: the goods is the user's sign-up, under review
        PublishVideoTest.mediaStore(PublishVideoTest.makeVideo());
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, select).setup().get();
        MakeVideoTest.tap(picker, 0, R.id.ll_select);
        picker.findViewById(R.id.tv_next).performClick();
        VideoPlayerActivity2 player = Robolectric.buildActivity(VideoPlayerActivity2.class, started(picker, VideoPlayerActivity2.class)).setup().get();
        player.findViewById(R.id.tv_publish).performClick();
        douyinAnswers(player);
        // The player finishes once publishing has completed, so finishing is the signal to go on.
        await("published", player::isFinishing);
        Activity mine = Robolectric.buildActivity(MySignUpActivity.class).setup().get();
        RecyclerView signed = mine.findViewById(R.id.rv_view);
        assertEquals("保湿面霜 50g", ((TextView) row(signed, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, signed.getAdapter().getItemCount());
        row(signed, 0).findViewById(R.id.ll_itme).performClick();
        GoodsInfoActivity again = Robolectric.buildActivity(GoodsInfoActivity.class, started(mine, GoodsInfoActivity.class)).setup().get();
        await("goods detail", () -> again.findViewById(R.id.rl_view).getVisibility() == View.VISIBLE);
        // Opened from the sign-up list, the detail shows the review state on the sign-up button
        // instead of an offer.
        assertEquals("审核中", text(again, R.id.tv_sign_up_btn));
    }

    @Test
    public void categoryTabListsItsGoodsAndUnmetRequirementsOfferHelp() {
        login("wx-goods-2");
        // TYPE_POSITION opens the activity on tab 2, whose fragment the next call waits for by its
        // category.
        AllGoodsActivity all = Robolectric.buildActivity(AllGoodsActivity.class,
                new Intent().putExtra(AllGoodsActivity.TYPE_POSITION, 2)).setup().get();
        RecyclerView digital = goodsList(all, "数码");
        row(digital, 0);
        assertEquals(1, digital.getAdapter().getItemCount());
        GoodsInfoActivity info = openGoods(all, "数码", 0);
        assertEquals("无线蓝牙耳机", text(info, R.id.tv_good_title));
        assertEquals("粉丝数≥1000；作品≥5", text(info, R.id.tv_sign_up_require));
        // This goods has requirements, so the sign-up answer is the help dialog rather than the
        // selling one.
        assertTrue(signUp(info) instanceof AddSericeDialog);

        all.findViewById(R.id.tv_my_sign_up).performClick();
        Activity mine = Robolectric.buildActivity(MySignUpActivity.class, started(all, MySignUpActivity.class)).setup().get();
        // in_empty showing marks an empty sign-up list, since this user has not signed up for
        // anything.
        await("my sign-ups", () -> mine.findViewById(R.id.in_empty).getVisibility() == View.VISIBLE);
    }
}
