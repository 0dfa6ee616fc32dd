/*
 * View callbacks for two lists of RecordListBean, each passed with a boolean flag and each paired
 * with an argument-free error call.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.RecordListBean;

import java.util.List;

public interface DetailTypeInterface extends BaseView {
    void getRecordList(List<RecordListBean> result,boolean flag);//账户明细
    void getRecordListError();//账户明细

    void getWithdrawList(List<RecordListBean> result,boolean flag);//提现清单
    void getWithdrawListError();//提现清单

}
