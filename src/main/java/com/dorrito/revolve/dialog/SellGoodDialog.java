/*
 * Shows a product video with a cover image, a loading animation, a play overlay (iv_stop) and two
 * tappable areas (rl_one, rl_two). onCreate binds the views, then playVideo loads the animation
 * and cover and gives the player a proxy-cached, looping URL without starting it. videoListener
 * then maps player state changes onto the visibility of the cover, loading view and overlay, and
 * wires the click handlers. The flag isFirstPlay is shared by playVideo, the state listener and
 * the overlay click, and decides whether a tap calls start or resume. Both areas pause the video
 * before calling their listener, and dismiss pauses it too.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.dorrito.revolve.App;
import com.dorrito.revolve.R;
import com.dorrito.revolve.util.SPUtils;
import com.dorrito.revolve.view.BasisVideoController;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.videocache.HttpProxyCacheServer;

public class SellGoodDialog extends Dialog {

    private Context mContext;
    private ImageView iv_view;
    private VideoPlayer video_play;
    private RelativeLayout rl_one;
    private RelativeLayout rl_two;

    private TextView tv_confirm;

    private OnOneClickListener onOneClickListener;
    private OnTwoClickListener onTwoClickListener;
    private View in_loading;
    private LottieAnimationView lav_loading;
    /**
     * Stays true until the state listener receives state 1; while true, a tap on iv_stop calls
     * start() rather than resume().
     */
    private boolean isFirstPlay = true;
    private ImageView iv_stop;

    public SellGoodDialog(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sell_good);

        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        rl_one = findViewById(R.id.rl_one);
        rl_two = findViewById(R.id.rl_two);
        video_play = findViewById(R.id.vp_view);
        in_loading = findViewById(R.id.in_loading);
        lav_loading = findViewById(R.id.lav_loading);
        iv_view = findViewById(R.id.iv_view);
        iv_stop = findViewById(R.id.iv_stop);

        // Both helpers dereference the view fields with no null checks, so they must run after the
        // findViewById calls above.
        playVideo();
        videoListener();

    }

    /**
     * 恢复视频播放
     */
    public void resumeVideo() {
        if (video_play != null) {
            if (!video_play.isPlaying()) {
                iv_stop.setVisibility(View.GONE);
                video_play.resume();
            }
        }
    }

    /**
     * 暂停视频播放
     */
    public void pauseVideo() {
        // Does nothing before onCreate, or when the video is already paused.
        if (video_play != null) {
            if (video_play.isPlaying()) {
                video_play.pause();
            }
        }
    }

    private void playVideo() {
        // Parses the animation from the app's assets on the calling thread, here the UI thread
        // inside onCreate.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, "loading.json");
        lav_loading.setComposition(composition);
        // Reads the video URL from stored preferences under "goods_link2" and falls back to a
        // built-in default when the key is absent. The cover URL on the next line works the same
        // way.
        String url = SPUtils.getInstance().getString("goods_link2", "https://cdn.example/clips/demo.mp4");
        String imgUrl = SPUtils.getInstance().getString("sell_good_dialog_vd_img", "https://cdn.example/covers/demo.png");
        // Shows a placeholder drawable until Glide has loaded the cover into iv_view.
        Glide.with(mContext).load(imgUrl).placeholder(mContext.getResources().getDrawable(R.drawable.default_occupation_bitmap)).into(iv_view);
        BasisVideoController controller = new BasisVideoController(mContext);
        video_play.setController(controller);
        HttpProxyCacheServer proxy = App.getProxy();
        // The player is given the local proxy URL, not the remote one, so it reads through App's
        // HttpProxyCacheServer.
        String proxyUrl = proxy.getProxyUrl(url);
        video_play.setUrl(proxyUrl);
        // The player is set up here but not started. The overlay is made visible and isFirstPlay
        // is reset, so the first tap on iv_stop calls start().
        video_play.setLooping(true);
        iv_stop.setVisibility(View.VISIBLE);
        isFirstPlay = true;
    }

    private void videoListener() {
        video_play.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayStateChanged(int playerState) {
                // States -1, 3, -3 and -4 hide the cover, loading view and overlay. State 1 clears
                // isFirstPlay and shows all three. State 4 shows only the overlay again. Any other
                // value leaves the views as they are.
                switch (playerState) {
                    case -1:
                        iv_view.setVisibility(View.GONE);
                        in_loading.setVisibility(View.GONE);
                        iv_stop.setVisibility(View.GONE);
                        break;
                    case 1:
                        isFirstPlay = false;
                        iv_view.setVisibility(View.VISIBLE);
                        in_loading.setVisibility(View.VISIBLE);
                        iv_stop.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        iv_view.setVisibility(View.GONE);
                        in_loading.setVisibility(View.GONE);
                        iv_stop.setVisibility(View.GONE);
                        break;
                    case 4:
                        iv_stop.setVisibility(View.VISIBLE);
                        break;
                    case -3:
                        iv_view.setVisibility(View.GONE);
                        in_loading.setVisibility(View.GONE);
                        iv_stop.setVisibility(View.GONE);
                        break;
                    case -4:
                        iv_view.setVisibility(View.GONE);
                        in_loading.setVisibility(View.GONE);
                        iv_stop.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }
        });
        // Tapping the video toggles between pause and resume. Unlike the overlay, this handler
        // never calls start().
        video_play.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (video_play.isPlaying()) {
                video_play.pause();
            } else {
                video_play.resume();
            }
        });
        // Pauses when playing. Otherwise it calls start() for the first playback and resume()
        // afterwards, as chosen by isFirstPlay.
        iv_stop.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (video_play.isPlaying()) {
                video_play.pause();
            } else {
                if (isFirstPlay) {
                    video_play.start();
                } else {
                    video_play.resume();
                }

            }
        });
        // The video is paused before onOneClickListener runs, and the dialog stays open. rl_two
        // below follows the same order.
        rl_one.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (video_play != null) {
                video_play.pause();
            }
            if (onOneClickListener != null) {
                onOneClickListener.onClick();
            }

        });
        rl_two.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (video_play != null) {
                video_play.pause();
            }
            if (onTwoClickListener != null) {
                onTwoClickListener.onClick();
            }
        });


    }

    public void setOneClickListener(OnOneClickListener onOneClickListener) {
        this.onOneClickListener = onOneClickListener;
    }


    public void setTwoClickListener(OnTwoClickListener onTwoClickListener) {
        this.onTwoClickListener = onTwoClickListener;
    }

    @Override
    public void dismiss() {
        // The super call runs first, and the null check lets dismiss work even if onCreate never
        // ran.
        super.dismiss();
        if (video_play != null) {
            video_play.pause();
        }
    }

    public interface OnOneClickListener {
        void onClick();
    }

    public interface OnTwoClickListener {
        void onClick();
    }
}
