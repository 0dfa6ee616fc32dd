/*
 * Shows a swipeable pager of videos from the launching intent and plays the selected one with a
 * single VideoPlayer that is moved between pages. start packs the list, index, flag and REF into
 * the intent, and initView reads them back, builds the player and adapter, and defers the first
 * playback until after layout. Each page change calls startPlay, which detaches the player, resets
 * thumbnails and records the current holder and position. The lifecycle callbacks pass resume,
 * pause, release and back presses to that same player.
 */
package com.dorrito.revolve.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.adapter.VideoPlayerAdapter;
import com.dorrito.revolve.base.BaseActivity2;
import com.dorrito.revolve.presenter.contract.VideoPlayerInterface;
import com.dorrito.revolve.presenter.impl.VideoPlayerPresenter;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;

/**
 * Plays a list of videos (URLs or local paths) one page at a time, starting at the given index.
 * One player is moved into the page that is selected; its thumbnail shows until playback starts.
 */
public class VideoPlayerActivity extends BaseActivity2<VideoPlayerPresenter> implements VideoPlayerInterface {
    /**
     * Intent extra keys; start writes them and initView reads them, so both must use these same
     * constants.
     */
    private static final String VIDEO_LIST = "video_list";
    private static final String VIDEO_INDEX = "video_index";
    private static final String IS_FROM_MINE = "is_from_mine";

    private ViewPager mViewPager;
    private VideoPlayer mVideoPlayer;
    private ArrayList<String> mVideoList;
    private int mCurPos;
    /**
     * The page that currently holds the player. It stays null until startPlay finds a matching
     * page, and the state listener reads it to hide that page's thumbnail.
     */
    private VideoPlayerAdapter.ViewHolder mCurHolder;

    public static void start(Activity activity, int index, ArrayList<String> list, String ref, boolean isFromMine) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(VIDEO_INDEX, index);
        intent.putStringArrayListExtra(VIDEO_LIST, list);
        intent.putExtra(IS_FROM_MINE, isFromMine);
        intent.putExtra(REF, ref);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected VideoPlayerPresenter createPresenter() {
        return new VideoPlayerPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVideoList = getIntent().getStringArrayListExtra(VIDEO_LIST);
        // Falls back to page 0 when the extra is absent.
        mCurPos = getIntent().getIntExtra(VIDEO_INDEX, 0);
        boolean isFromMine = getIntent().getBooleanExtra(IS_FROM_MINE, false);

        mVideoPlayer = new VideoPlayer(this);
        // Looping makes the selected video repeat rather than stop at its end.
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Once playing, the page's thumbnail gives way to the picture.
                if (playState == VideoPlayer.STATE_PLAYING && mCurHolder != null) {
                    mCurHolder.mThumb.setVisibility(View.GONE);
                }
            }
        });

        VideoPlayerAdapter adapter = new VideoPlayerAdapter(mVideoList, isFromMine);
        // A tap on any page's child closes the screen; the position passed in is ignored.
        adapter.setChildClickListener(position -> finish());

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);
        // The listener is added after this call, so this initial selection does not reach
        // onPageSelected; the posted startPlay below starts the first video instead.
        mViewPager.setCurrentItem(mCurPos);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips reselecting the page already playing. mCurPos changes only inside
                // startPlay, and only when a page for the position is found.
                if (position != mCurPos) {
                    startPlay(position);
                }
            }
        });
        // The pages are added on the first layout pass, so the first one starts after it.
        mViewPager.post(() -> startPlay(mCurPos));
    }

    /**
     * Moves the player into the page showing position and plays that video there.
     */
    private void startPlay(int position) {
        // Only the page views currently attached to the pager are searched; if none has the
        // requested position, nothing happens and mCurPos keeps its old value.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            // Relies on the adapter storing a ViewHolder as the tag of each page view; any other
            // tag makes this cast fail.
            VideoPlayerAdapter.ViewHolder holder = (VideoPlayerAdapter.ViewHolder) itemView.getTag();
            if (holder.mPosition != position) {
                continue;
            }
            // Stops the previous video before the player moves to the new page.
            mVideoPlayer.release();
            // An Android View can have only one parent, so it must be removed before the addView
            // below.
            if (mVideoPlayer.getParent() != null) {
                ((ViewGroup) mVideoPlayer.getParent()).removeView(mVideoPlayer);
            }
            // The page being left shows its cover again, so swiping back to it does not show a
            // stale frame.
            if (mCurHolder != null) {
                mCurHolder.mThumb.setVisibility(View.VISIBLE);
            }
            // The new page shows its cover until the state listener sees STATE_PLAYING and hides
            // it.
            holder.mThumb.setVisibility(View.VISIBLE);

            String url = mVideoList.get(position);
            // Remote videos go through the cache proxy; local files play as they are.
            if (url.startsWith("http")) {
                url = App.getProxy().getProxyUrl(url);
            }
            mVideoPlayer.setUrl(url);
            // Index 0 puts the player first among the container's children, so later children such
            // as the thumbnail draw above it.
            holder.mPlayerContainer.addView(mVideoPlayer, 0);
            // Set before start() so the listener hides this page's thumbnail and not the previous
            // page's.
            mCurHolder = holder;
            mCurPos = position;
            mVideoPlayer.start();
            // Only one page can carry a given position, so the search stops at the first match.
            break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback when the screen returns to the foreground.
        mVideoPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is not in the foreground.
        mVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the screen is destroyed.
        mVideoPlayer.release();
    }

    @Override
    public void onBackPressedSupport() {
        // The player handles the back press first; the screen closes only when the player returns
        // false.
        if (!mVideoPlayer.onBackPressed()) {
            super.onBackPressedSupport();
        }
    }
}
