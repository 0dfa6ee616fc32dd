/*
 * View callbacks matching the create, share and error calls of PublishVideoInterface, but
 * delivering a WebhookResultBean in place of the auth-check result.
 */
package com.dorrito.revolve.presenter.contract;

import com.dorrito.revolve.base.mvp.BaseView;
import com.dorrito.revolve.bean.WebhookResultBean;

public interface VideoPlayerInterface2 extends BaseView {

    void getCreateVideo(String content);
    void getShareId(String content);
    void getShareError(String msg);
    void getShareIdError(int type,String msg);
    void getWebhookResult(WebhookResultBean content);

    void getShareVideo(String content,int type);

}
