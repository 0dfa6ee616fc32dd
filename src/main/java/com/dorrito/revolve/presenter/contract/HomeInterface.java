/*
 * View callbacks for the home screen's separate loads. Task channels, the paged task list,
 * statistics, the update check and the label list each have a success call and an error call. The
 * new-user and withdraw alerts have only success calls.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.BannerListBean;
import com.dorrito.revolve.bean.LabelTypeBean;
import com.dorrito.revolve.bean.RedEnvelopeBean;
import com.dorrito.revolve.bean.StatistidsBean;
import com.dorrito.revolve.bean.TaskChannelListBean;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.bean.WithdrawAlertInfoBean;

import java.util.List;

public interface HomeInterface extends BaseView {
    void getTaskChannel(List<TaskChannelListBean> result);//任务类型
    void getTaskChannelError();
    void getTaskList(BannerListBean result,boolean flag,int page);//任务列表
    void getTaskListError();
    void getStatistids(StatistidsBean result);
    void getStatistidsError();

    void getNewUserAlertInfo(RedEnvelopeBean result,boolean showAlert);//新用户红包

    void getWithdrawAlertInfo(WithdrawAlertInfoBean result);//提现成功提示

    void getUpdateBean(UpdateBean result);//版本更新
    /**
     * The update and label errors carry a message, unlike the argument-free errors above.
     */
    void getUpdateError(String msg);

    void getLabelList(List<LabelTypeBean> result);
    void getLabelListError(String msg);

}
