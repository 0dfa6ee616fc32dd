/*
 * Presenter bound to a VideoPlayerInterface view that adds no requests beyond what BasePresenter
 * provides.
 */
package com.dorrito.revolve.presenter.impl;

import com.dorrito.revolve.base.mvp.BasePresenter;
import com.dorrito.revolve.presenter.contract.VideoPlayerInterface;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerInterface> {

    public VideoPlayerPresenter(VideoPlayerInterface baseView) {
        super(baseView);
    }
}
