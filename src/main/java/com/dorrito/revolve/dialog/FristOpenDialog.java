/*
 * Shows a non-cancelable dialog that loops a video whose address comes from saved preferences. The
 * constructor's type picks the preference: 1 reads "guide_link" and any other value reads
 * "goods_link". onCreate binds the views, then playVideo loads a cover image and starts playback
 * through the app's caching proxy, and videoListener wires the state callback and click handlers.
 * Tapping the video or the stop overlay toggles pause and resume, and the confirm button pauses,
 * notifies the registered listener and dismisses. dismiss also pauses the player, so playback
 * stops however the dialog is closed.
 */
package com.dorrito.revolve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class FristOpenDialog extends Dialog {
    private Context mContext;
    private TextView tv_confirm;
    private VideoPlayer video_play;
    private View in_loading;
    private LottieAnimationView lav_loading;
    private ImageView iv_view;
    private ImageView iv_stop;
    private OnShareSuccessDialogListener onShareSuccessDialogListener;
    /**
     * Selects which saved link playVideo reads; the default of 1 is always overwritten by the only
     * constructor.
     */
    private int type = 1;

    public FristOpenDialog(Context context, int type) {
        super(context, R.style.custom_dialog);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_frist_open);
        // The back key and outside taps don't close the dialog, so it ends through the confirm
        // button or a caller's dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tv_confirm = findViewById(R.id.tv_confirm);
        video_play = findViewById(R.id.vp_view);
        in_loading = findViewById(R.id.in_loading);
        lav_loading = findViewById(R.id.lav_loading);
        iv_view = findViewById(R.id.iv_view);
        iv_stop = findViewById(R.id.iv_stop);
        // playVideo must run after the view lookups above, since it uses lav_loading, iv_view and
        // video_play.
        playVideo();
        videoListener();
    }

    private void playVideo() {
        // Reads the animation from the app's assets synchronously on the calling thread, before
        // playback is set up.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, "loading.json");
        lav_loading.setComposition(composition);
        String url = "";
        if (type == 1) {
            // With the empty default, a missing preference leaves url empty, and that empty value
            // is still passed to Glide and the proxy below.
            url = SPUtils.getInstance().getString("guide_link", "");
        } else {
            url = SPUtils.getInstance().getString("goods_link", "");
        }
        // This query is appended to the video address, and the resulting URL is loaded by Glide as
        // the still cover shown in iv_view until the state listener hides it.
        String format = "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_1080,h_1920,m_fast";
        String img = url + format;
        // The placeholder drawable shows until the cover image arrives.
        Glide.with(mContext).load(img).placeholder(mContext.getResources().getDrawable(R.drawable.default_occupation_bitmap)).into(iv_view);
        BasisVideoController controller = new BasisVideoController(mContext);
        video_play.setController(controller);
        // Playback goes through the app-wide proxy's URL rather than url directly.
        HttpProxyCacheServer proxy = App.getProxy();
        String proxyUrl = proxy.getProxyUrl(url);
        video_play.setUrl(proxyUrl);
        // With looping on, the video restarts when it ends, so only the tap handlers and dismiss
        // stop it.
        video_play.setLooping(true);
        video_play.start();

    }

    private void videoListener() {
        video_play.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Cover and loading view are shown while preparing and hidden once playback proceeds or fails
                switch (playState) {
                    // States -1, 3, -4 and -3 hide both the cover and the loading overlay, and
                    // state 1 shows them. Any other state leaves their visibility unchanged.
                    case -1:
                    case 3:
                    case -4:
                    case -3:
                        iv_view.setVisibility(View.GONE);
                        in_loading.setVisibility(View.GONE);
                        break;
                    case 1:
                        iv_view.setVisibility(View.VISIBLE);
                        in_loading.setVisibility(View.VISIBLE);
                        break;

                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });

        // Tapping the video toggles playback, using isPlaying as the current state, and shows
        // iv_stop only while paused.
        video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (video_play.isPlaying()) {
                    video_play.pause();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    video_play.resume();
                    iv_stop.setVisibility(View.GONE);
                }
            }
        });

        // Performs the same toggle as the video tap, so the overlay icon itself can resume
        // playback and hide itself.
        iv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (video_play.isPlaying()) {
                    video_play.pause();
                    iv_stop.setVisibility(View.VISIBLE);
                } else {
                    video_play.resume();
                    iv_stop.setVisibility(View.GONE);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Pauses before notifying so the listener runs with playback already halted;
                // dismiss then pauses again.
                if (video_play != null) {
                    video_play.pause();
                }
                if (onShareSuccessDialogListener != null) {
                    onShareSuccessDialogListener.onChackAward();
                }
                dismiss();
            }
        });
    }


    /**
     * Read at tap time, so the listener can be set before or after show; with a null listener the
     * confirm tap only pauses and dismisses.
     */
    public void setShareSuccessDialogListener(OnShareSuccessDialogListener listener) {
        onShareSuccessDialogListener = listener;
    }

    private void initListener() {
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (onShareSuccessDialogListener != null) {
                    onShareSuccessDialogListener.onChackAward();
                }
            }
        });
    }

    public interface OnShareSuccessDialogListener {
        void onChackAward();

    }

    /**
     * Pausing here stops the looping video even when a caller dismisses the dialog from outside.
     * The null check covers a dismiss before onCreate has bound the player.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (video_play != null) {
            video_play.pause();
        }
    }
}
