package com.dorrito.revolve.base.mvp;

import android.text.TextUtils;

import com.dorrito.revolve.App;
import com.dorrito.revolve.http.api.ApiDns;
import com.dorrito.revolve.http.api.ApiServer;
import com.dorrito.revolve.log.okHttpLog.HttpLoggingInterceptorM;
import com.dorrito.revolve.log.okHttpLog.LogInterceptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of every presenter: holds the view, the ApiServer and the requests still running. Replies
 * arrive as the raw (encrypted) String, which BaseObserver / BaseObserverGeneral decrypt and parse.
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Java system property naming a server on this machine (e.g. http://127.0.0.1:8080). When set,
     * it replaces the host of App.mCurrentHost for the presenters and for HttpUtil's uploads.
     */
    public static final String SERVER_PROPERTY = "revolve.server";

    /**
     * One client for all presenters, so they share its connection pool. The DNS lists IPv4
     * addresses first; BODY logs every request and reply.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .dns(new ApiDns())
            .addInterceptor(new HttpLoggingInterceptorM(new LogInterceptor())
                    .setLevel(HttpLoggingInterceptorM.Level.BODY))
            .build();

    private CompositeDisposable compositeDisposable;
    protected V baseView;
    protected ApiServer apiServer;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        apiServer = new Retrofit.Builder()
                .baseUrl(getHost())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build()
                .create(ApiServer.class);
    }

    /**
     * The server host, without a trailing path: the SERVER_PROPERTY setting if given, otherwise
     * the host of App.mCurrentHost.
     */
    public static String getHost() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server;
        }
        switch (App.mCurrentHost) {
            case DEV:
            case TEST:
                return "https://test-one.example";
            case PRE:
                return "https://staging.example";
            case PRO:
            default:
                return "https://release.example";
        }
    }

    /**
     * Requests whose reply is encrypted with the user token.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        subscribe(observable, observer);
    }

    /**
     * Requests whose reply is encrypted with AdPosId.GENERAL_KEY.
     */
    public void addDisposableGeneral(Observable<?> observable, BaseObserverGeneral observer) {
        subscribe(observable, observer);
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Observable<?> observable, io.reactivex.observers.DisposableObserver<String> observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(((Observable<String>) observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Cancels every request still running, so no reply reaches a closed page.
     */
    public void detachView() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
