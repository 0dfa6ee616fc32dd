/*
 * Full-screen dialog that pages through fourteen bundled tutorial images in a banner pager and
 * remembers the last page viewed. onCreate sets the layout and a full-screen window background,
 * initView fills bannerList and wires the close icon, and setupViewPager hands the list to the
 * pager and restores the saved page. Each page selection writes its index to the
 * "operation_tutorial_start" preference, so reopening the dialog resumes where the user left off.
 * The close icon dismisses the dialog.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.BannerAdapter;
import com.dorrito.revolve.camera.base.utils.DisplayUtil;
import com.dorrito.revolve.util.SPUtils;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class OperationTutorialDialog extends Dialog {

    private Context mContext;
    /**
     * Filled by initView and handed to the pager by create, so initView must run before
     * setupViewPager.
     */
    private List<Integer> bannerList = new ArrayList<>();
    private ImageView iv_close;
    private OnPermissionCallBack callBack;
    private BannerViewPager<Integer> mViewPager;

    public OperationTutorialDialog(Context context) {
        super(context, R.style.fullDialog);
        mContext = context;
    }

    public OperationTutorialDialog setCanceledCallback(OnPermissionCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_operation_tutoral, null);
        Window window = getWindow();
        window.setContentView(inflate);
        window.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.color_d9000000)));

        // Fill the whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv_close = findViewById(R.id.iv_close);
        setDialogProperty();
        initView();
        setupViewPager();
    }

    private void setupViewPager() {
        // Read before the pager is built; defaults to page 0 when nothing has been saved.
        int position = SPUtils.getInstance().getInt("operation_tutorial_start", 0);
        mViewPager = findViewById(R.id.banner_view);
        // The pager gets its adapter, page-change callback, a margin and reveal widths converted
        // from dp to pixels, and then create loads bannerList. The reveal widths let neighbouring
        // pages show at both sides at the same physical size on any screen density.
        mViewPager.setAdapter(new BannerAdapter())
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Saves the index on every selection, including one triggered by
                        // setCurrentItem below, so the stored index follows the page on screen.
                        SPUtils.getInstance().put("operation_tutorial_start", position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                })
                .setOnPageClickListener((view, position1) -> {
                })
                .setPageMargin(DisplayUtil.dipToPx(20))
                .setRevealWidth(DisplayUtil.dipToPx(30), DisplayUtil.dipToPx(30))
                .create(bannerList);

        // Restores the saved page once create has loaded the list. The index is a position in the
        // fourteen-item list, 0 to 13.
        mViewPager.setCurrentItem(position);


    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });
        // Cleared first so a second onCreate doesn't add the images twice.
        bannerList.clear();
        bannerList.add(R.drawable.pic_1);
        bannerList.add(R.drawable.pic_2);
        bannerList.add(R.drawable.pic_3);
        bannerList.add(R.drawable.pic_4);
        bannerList.add(R.drawable.pic_5);
        bannerList.add(R.drawable.pic_6);
        bannerList.add(R.drawable.pic_7);
        bannerList.add(R.drawable.pic_8);
        bannerList.add(R.drawable.pic_9);
        bannerList.add(R.drawable.pic_10);
        bannerList.add(R.drawable.pic_11);
        bannerList.add(R.drawable.pic_12);
        bannerList.add(R.drawable.pic_13);
        bannerList.add(R.drawable.pic_14);
    }

    private void setDialogProperty() {
    }


    public interface OnPermissionCallBack {
        void onConfirmed();
    }
}
