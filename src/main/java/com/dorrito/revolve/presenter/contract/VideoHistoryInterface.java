/*
 * View callbacks for a VideoHistoryBean with flag, or an error carrying a message.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.VideoHistoryBean;

public interface VideoHistoryInterface extends BaseView {

    void getOnlyVideoList(VideoHistoryBean result,boolean flag);//获取视频历史列表
    void getOnlyVideoListError(String msg);

}
