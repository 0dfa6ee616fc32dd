/*
 * Turns each encrypted string reply of an RxJava stream into callbacks on a subclass. onNext
 * decrypts the text with the stored user token, parses it into a BaseModel and, by its Code, calls
 * onSuccess, onSuccess2 or the private onException. onError(Throwable) maps stream failures to
 * local codes and sends them through onException too. onException is the one switch that either
 * opens LoginActivity or hands a message to the abstract onError(String), so a redirect code gives
 * the subclass no callback at all. The errorMsg field carries text from the ApiException branch to
 * that switch.
 */
package com.dorrito.revolve.base.mvp;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.dorrito.revolve.App;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.http.ApiException;
import com.dorrito.revolve.log.LogUtil;
import com.dorrito.revolve.toastlib.ToastLib;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.dorrito.revolve.util.SPUtils;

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
public abstract class BaseObserver<T> extends DisposableObserver<String> {

    //非法的未经化简的数据
    public static final int NOT_TRUE_OVER = 995;
    /**
     * Codes 995 to 999 are set by onError(Throwable) and read back by onException; a server reply
     * whose Code is one of them hits the same cases, so 997 from the server yields the same fixed
     * text as an HttpException.
     */
    public static final int PARSE_ERROR = 996;
    public static final int BAD_NETWORK = 997;
    public static final int CONNECT_TIMEOUT = 998;
    public static final int CONNECT_ERROR = 999;
    /**
     * Assigned only in the ApiException branch of onError(Throwable), in either the try or the
     * catch, just before it is passed on; it keeps its last value between calls.
     */
    private String errorMsg;

    /**
     * Stored for subclasses, which can reach it because it is protected; nothing in this class
     * reads it.
     */
    protected BaseView view;


    public BaseObserver(BaseView view) {
        this.view = view;
    }

    /**
     * Left empty, so subscribing adds no work before the first onNext.
     */
    @Override
    protected void onStart() {

    }

    @Override
    public void onNext(String result) {
        // The key is the value SPUtils holds under save_user_token, read again for every reply, so
        // a newly saved token applies from the next reply on; BaseObserverGeneral uses
        // AdPosId.GENERAL_KEY instead.
        String decrypt = ApiEncryptUtils.decrypt(result, SPUtils.getInstance().getString("save_user_token", ""));
        LogUtil.e("decrypt","" + decrypt);

        try {
            // The anonymous TypeReference subclass keeps BaseModel<T> as a generic type for
            // fastjson, which fills Code, Msg and Data from the decrypted JSON.
            BaseModel<T> baseModel = JSONObject.parseObject(decrypt, new TypeReference<BaseModel<T>>() {
            });
            // Code 0 is the only plain success: {"Code":0,...} goes to onSuccess, {"Code":630,...}
            // to onSuccess2 with 630, and {"Code":610,...} to onException, which opens the login
            // screen.
            if (baseModel.getErrcode() == 0) {
                onSuccess(baseModel);
            } else if (baseModel.getErrcode() == 630||
                    baseModel.getErrcode() == 631||
                    baseModel.getErrcode() == 632||
                    baseModel.getErrcode() == 80||
                    baseModel.getErrcode() == 81||
                    baseModel.getErrcode() == 82||
                    baseModel.getErrcode() == 83||
                    baseModel.getErrcode() == 84||
                    baseModel.getErrcode() == 93||
                    baseModel.getErrcode() == 94||
                    baseModel.getErrcode() == 95||
                    baseModel.getErrcode() == 96||
                    baseModel.getErrcode() == 97||
                    baseModel.getErrcode() == 98||
                    baseModel.getErrcode() == 613||
                    baseModel.getErrcode() == 614||
                    baseModel.getErrcode() == 88||
                    baseModel.getErrcode() == 124||
                    baseModel.getErrcode() == 112||
                    baseModel.getErrcode() == 114||
                    baseModel.getErrcode() == 90||
                    baseModel.getErrcode() == 91||
                    baseModel.getErrcode() == 92||
                    baseModel.getErrcode() == 123||
                    baseModel.getErrcode() == -2||
                    baseModel.getErrcode() == -3) {

                // These listed non-zero codes are treated as outcomes rather than errors: the
                // whole model goes back with the code repeated as a separate argument, and no
                // login redirect or error text follows.
                onSuccess2(baseModel, baseModel.getErrcode());

            } else {
                // Any other non-zero code, including the login codes 610, 501, 600 to 603 and 301
                // to 304, goes through the shared switch with the server's Msg; a reply without
                // Msg passes null.
                onException(baseModel.getErrcode(), baseModel.getErrmsg());
            }
        } catch (Exception e) {
            // A reply that does not parse, and exceptions thrown by the subclass callbacks, end up
            // here and are reported as text through onError(String).
            e.printStackTrace();
            onError(e.toString());
        }
    }


    /**
     * Checks the throwable's type in this order and converts it to a local code; the first
     * matching branch wins.
     */
    @Override
    public void onError(Throwable e) {
        // Any retrofit HttpException, whatever its status, becomes BAD_NETWORK; the empty message
        // is fine because that case prints a fixed text.
        if (e instanceof HttpException) {     //   HTTP错误
            onException(BAD_NETWORK, "");
        } else if (e instanceof ApiException) {
            try {

                ApiException apiException = (ApiException) e;
                String responseData = apiException.getResponseData();
                // The error body is read as JSON with a Msg key; a body that is not JSON throws
                // and falls to the catch below.
                org.json.JSONObject errorObjet = new org.json.JSONObject(responseData);

                errorMsg = errorObjet.optString("Msg");
                errorObjet.optInt("Code");

            } catch (Exception exception) {
                errorMsg = "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d";
                exception.printStackTrace();
            }
            // NOT_TRUE_OVER has no case in the switch, so errorMsg reaches onError(String) through
            // the default branch.
            onException(NOT_TRUE_OVER, errorMsg);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {   //   连接错误
            onException(CONNECT_ERROR, "");
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            // SocketTimeoutException is a subclass of InterruptedIOException, so socket timeouts
            // land here.
            onException(CONNECT_TIMEOUT, "");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            onException(PARSE_ERROR, "");
            e.printStackTrace();
        } else if (e instanceof MalformedJsonException || e instanceof IllegalStateException) {
            // Mapped to 610, which the switch turns into a login redirect; this text is never
            // shown because the 610 case ignores the message.
            onException(610, "\u51ed\u8bc1\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55~");
        } else {
            // A null throwable gets a fixed text, since e.toString() would throw.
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


    // 客户端自定义的错误信息,除了301,302,501,600等服务器定义的错误
    private void onException(int errorCode, String message) {
        // Redirect codes come first, then the four local codes with fixed texts; everything else,
        // such as NOT_TRUE_OVER or a server 400, passes its message unchanged to onError(String).
        switch (errorCode) {
            case 610:
                //token过期请重新登录
                toLogin();
                break;
            case 501:
            case 600:
            case 601:
            case 602:
            case 603:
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
     * Both the 610 case and the server session codes end here: the login screen opens with a ref
     * extra and a long toast, and no subclass callback follows.
     */
    private void toLogin() {

        Intent intent = new Intent(App.getContext(), LoginActivity.class);
        intent.putExtra("ref", "CODE\u9519\u8bef");
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
        ToastLib.showLongBottomToast(App.getContext(), "\u51ed\u8bc1\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55~");
    }

    /**
     * Receives replies whose Code is 0; an exception thrown here is caught in onNext and reported
     * through onError(String).
     */
    public abstract void onSuccess(BaseModel<T> o);

    /**
     * Receives replies whose Code is one of the listed special values; code equals o.getErrcode().
     */
    public abstract void onSuccess2(BaseModel<T> o, int code);

    /**
     * Receives every failure text: server messages, fixed local texts or an exception's toString;
     * it can follow onSuccess or onSuccess2 if those throw.
     */
    public abstract void onError(String msg);
}
