/*
 * Shows the device's local videos in a three-column grid and hands the chosen one back to the
 * caller. initData runs getAllLocalVideos on a background thread, then swaps the results into the
 * shared list on the UI thread and switches between the loading, empty and grid views. Tapping an
 * item previews it in VideoPlayerActivity, while the select listener records the chosen bean. The
 * next button returns that bean under "select_video_bean". Size and duration caps come from
 * SPUtils, defaulting to 100 MB and 10 minutes.
 */
package com.dorrito.revolve.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.SelectVideoAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.bean.SelectVideoBean;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.FileUtil;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/*** 选择视频***/
public class SelectVideoActivity extends BaseActivity2 {

    public static final String TAG = SelectVideoActivity.class.getSimpleName();
    public static final int SELECT_VIDEO_RESULT = 5050;//选择视频
    /**
     * Result code passed to setResult when a video is returned, so callers must compare against
     * this value rather than RESULT_OK.
     */
    public static final int RESULT_CODE = 5051;
    private TextView tv_next;
    private ImageView iv_close;

    private RecyclerView rv_photo;
    /**
     * The adapter holds this same instance, so it is only ever mutated in place, and only on the
     * UI thread.
     */
    private List<SelectVideoBean> selectVideoBeanList = new ArrayList<>();
    private SelectVideoAdapter adapter;
    private View in_empty;
    private LottieAnimationView lav_loading;

    private View in_loading;
    /**
     * Null until the user taps a select control; the next button checks this before returning
     * anything.
     */
    private SelectVideoBean selectVideoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        iv_close = findViewById(R.id.iv_close);
        tv_next = findViewById(R.id.tv_next);
        rv_photo = findViewById(R.id.rv_photo);
        in_empty = findViewById(R.id.in_empty);
        lav_loading = findViewById(R.id.lav_loading);
        in_loading = findViewById(R.id.in_loading);
        // The loading overlay stays visible until the background query in initData finishes.
        in_loading.setVisibility(View.VISIBLE);
        // Parses the animation from the app's assets synchronously on the main thread.
        LottieComposition lottieComposition = LottieComposition.Factory.fromFileSync(this, "loading.json");
        lav_loading.setComposition(lottieComposition);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        adapter = new SelectVideoAdapter(this, selectVideoBeanList);
        rv_photo.setLayoutManager(gridLayoutManager);
        rv_photo.setAdapter(adapter);
        // Must run after the adapter is created, because the listeners are attached to it.
        initlisener();
    }

    @Override
    protected void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The MediaStore query, and any per-file duration probing, stay off the main
                // thread.
                final List<SelectVideoBean> videos = getAllLocalVideos(SelectVideoActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling, rather than reassigning, keeps the list the
                        // adapter was built with.
                        selectVideoBeanList.clear();
                        selectVideoBeanList.addAll(videos);
                        adapter.notifyDataSetChanged();
                        in_loading.setVisibility(View.GONE);
                        // The empty view appears when no video survives the filters.
                        if (selectVideoBeanList.size() < 1) {
                            in_empty.setVisibility(View.VISIBLE);
                            rv_photo.setVisibility(View.GONE);
                        } else {
                            in_empty.setVisibility(View.GONE);
                            rv_photo.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

    private void initlisener() {
        iv_close.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_next.setOnClickListener((View v) -> {
            // With nothing selected, or an empty path, only a toast is shown and the screen stays
            // open.
            if (selectVideoBean == null || TextUtils.isEmpty(selectVideoBean.getPhotoPath())) {
                ToastLib.showLongBottomToast(this, "请选择视频！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_video_bean", selectVideoBean);
                setResult(RESULT_CODE, intent);
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping a tile previews a one-item path list starting at index 0 and does not change the
        // selection.
        adapter.setItemClickListener((int position) -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(selectVideoBeanList.get(position).getPhotoPath());
            VideoPlayerActivity.start(this, 0, paths, "选择视频页面", false);
        });

        // Selection is kept in two places: the bean here for returning, and the adapter position
        // for highlighting.
        adapter.setSelectClickListener((int position) -> {
            selectVideoBean = selectVideoBeanList.get(position);
            adapter.setPos(position);
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public List<SelectVideoBean> getAllLocalVideos(Context context) {
        List<SelectVideoBean> videoInfoList = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // The nine MIME types pair one-to-one with the nine "=?" placeholders joined by "or"
        // below. Adding a type needs a matching placeholder.
        String[] selectionArgs = new String[]{"video/mp4", "video/3gpp", "video/avi", "video/rmvb", "video/vob", "video/flv",
                "video/x-matroska", "video/quicktime", "video/mpg"};

        // Rows come back newest first by DATE_ADDED.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=?", selectionArgs,
                MediaStore.Video.Media.DATE_ADDED + " DESC ");

        // The resolver can return null, and in that case an empty list is returned.
        if (cursor == null) {
            return videoInfoList;
        }

        try {
            while (cursor.moveToNext()) {
                // Limits are re-read for every row; the interval is in minutes and the max is in
                // megabytes.
                int videoLimitInterval = SPUtils.getInstance().getInt("video_limit_interval", 10);
                int videoLimitMaxNum = SPUtils.getInstance().getInt("video_limit_maxnum", 100);
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // When MediaStore reports zero duration, the file itself is probed for its length.
                if (duration == 0) {
                    duration = FileUtil.getDurationOfVideo(filePath);
                }
                long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // With the defaults, the caps are 100*1024*1024 = 104,857,600 bytes and 10*1000*60
                // = 600,000 ms. A 12-minute clip (720,000 ms) is therefore skipped, as is any clip
                // whose duration still resolves to zero or less.
                if ((fileSize > videoLimitMaxNum * 1024 * 1024) || (duration > videoLimitInterval * 1000 * 60) || (duration <= 0)) {
                    continue;
                }
                SelectVideoBean info = new SelectVideoBean();
                info.setPhotoPath(filePath);
                info.setDuration(duration);
                info.setDurationDesc(TimeUtil.formatDuration(duration));
                videoInfoList.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path once the cursor is non-null, including after an exception.
            cursor.close();
        }

        return videoInfoList;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

}
