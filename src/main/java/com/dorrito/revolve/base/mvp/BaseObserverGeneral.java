/*
 * Runs the same decrypt, parse and error-mapping flow as BaseObserver for replies decrypted with
 * AdPosId.GENERAL_KEY instead of a stored user token. Every non-zero Code goes through
 * onException, as there is no second success callback. The login redirect covers only 610 and 301
 * to 304 and shows no toast. Subclasses implement onSuccess and onError(String) only.
 */
package com.dorrito.revolve.base.mvp;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.JsonParseException;
import com.dorrito.revolve.App;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.http.ApiException;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.util.ApiEncryptUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 基础Observer
 *
 * @param <T>
 *            请求数据类型
 */
public abstract class BaseObserverGeneral<T> extends DisposableObserver<String> {

    //非法的未经化简的数据
    public static final int NOT_TRUE_OVER = 995;
    public static final int PARSE_ERROR = 996;
    public static final int BAD_NETWORK = 997;
    public static final int CONNECT_TIMEOUT = 998;
    public static final int CONNECT_ERROR = 999;
    private String errorMsg;

    protected BaseView view;


    public BaseObserverGeneral(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {

    }

    @Override
    public void onNext(String result) {
        String decrypt = ApiEncryptUtils.decrypt(result, AdPosId.GENERAL_KEY);
        LogUtil.e("decrypt","" + decrypt);

        try {
            BaseModel<T> baseModel = JSONObject.parseObject(decrypt, new TypeReference<BaseModel<T>>() {
            });
            // Unlike BaseObserver, codes such as 630 or -2 count as errors here: a reply with Code
            // 630 reaches onError(String) with the server's Msg.
            if (baseModel.getErrcode() == 0) {
                onSuccess(baseModel);
            } else {
                onException(baseModel.getErrcode(), baseModel.getErrmsg());
            }
        } catch (Exception e) {
            // Parse failures and exceptions thrown by onSuccess both end in onError(String) with
            // the exception's text.
            e.printStackTrace();
            onError(e.toString());
        }
    }


    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {     //   HTTP错误
            onException(BAD_NETWORK, "");
        } else if (e instanceof ApiException) {
            try {

                ApiException apiException = (ApiException) e;
                String responseData = apiException.getResponseData();
                org.json.JSONObject errorObjet = new org.json.JSONObject(responseData);

                errorMsg = errorObjet.optString("Msg");
                errorObjet.optInt("Code");

            } catch (Exception exception) {
                errorMsg = "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d";
                exception.printStackTrace();
            }
            // NOT_TRUE_OVER has no case, so the server's Msg, or the fallback text when the body
            // is not JSON, reaches onError(String) unchanged.
            onException(NOT_TRUE_OVER, errorMsg);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        } else {
            if (e != null) {
                onError(e.toString()); //未知错误
            } else {
                onError("\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d"); //未知错误
            }

        }

    }

    @Override
    public void onComplete() {

    }


    // 客户端自定义的错误信息,除了301,302等服务器定义的错误
    private void onException(int errorCode, String message) {
        // Only 610 and 301 to 304 redirect; 501 and 600 to 603, which redirect in BaseObserver,
        // fall to the default and pass the server message.
        switch (errorCode) {
            case 610:
                //token过期请重新登录
                toLogin();
                break;
            case 301:
            case 302:
            case 303:
            case 304:
                toLogin();
                break;
            case PARSE_ERROR:
                onError("\u6570\u636e\u89e3\u6790\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
                break;
            case BAD_NETWORK:
                onError("\u7f51\u7edc\u8d85\u65f6\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u91cd\u8bd5");
                break;
            case CONNECT_ERROR:
                onError("\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u91cd\u8bd5");
                break;
            case CONNECT_TIMEOUT:
                onError("\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u8fde\u63a5\u7f51\u7edc\u91cd\u8bd5");
                break;

            default:
                onError(message);
                break;
        }

    }

    /**
     * Opens LoginActivity with the ref extra and no toast; no subclass callback follows a
     * redirect.
     */
    private void toLogin() {

        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        intent.putExtra("ref", "CODE\u9519\u8bef");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    /**
     * Called only for Code 0; an exception thrown here is reported through onError(String).
     */
    public abstract void onSuccess(BaseModel<T> o);


    /**
     * Receives all failure texts, including server codes that have no case in onException.
     */
    public abstract void onError(String msg);
}
