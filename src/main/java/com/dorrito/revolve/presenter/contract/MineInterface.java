/*
 * View callbacks for a UserTaskListBean with flag plus an argument-free error, and for a
 * UserInfoBean with no error call.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.bean.UserTaskListBean;

public interface MineInterface extends BaseView {
    void getUserTaskVideoList(UserTaskListBean result,boolean flag);//用户任务视频列表（我的剪辑制作）
    void getUserTaskVideoListError();

    void getUserInfo(UserInfoBean result);
}
