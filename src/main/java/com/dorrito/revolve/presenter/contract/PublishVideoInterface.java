/*
 * View callbacks that take content strings for the create, share-id and share-video steps. There
 * are two error forms, message only and type plus message, and an AuthExpireBean arrives with a
 * type.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.AuthExpireBean;

public interface PublishVideoInterface extends BaseView {
    void getCreateVideo(String content);
    void getShareId(String content);
    void getShareError(String msg);
    void getShareIdError(int type,String msg);
    void getShareVideo(String content,int type);

    void  getAuthExpire(AuthExpireBean authExpireBean,int type);

}
