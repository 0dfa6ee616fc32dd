/*
 * Builds Retrofit proxies for IHttp over one shared OkHttpClient with 60-second timeouts,
 * connection retry and BASIC logging. getInstence lazily creates a single HttpManager.
 * getHttpService caches one proxy bound to getBaseUrl(), so the system property only matters until
 * that proxy exists. getHttpService2 builds a fresh proxy for any other base URL on each call,
 * reusing the same client and converters.
 */
package com.dorrito.revolve.photo.http;

import android.text.TextUtils;

import com.dorrito.revolve.log.okHttpLog.HttpLoggingInterceptorM;
import com.dorrito.revolve.log.okHttpLog.LogInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    /**
     * Java system property naming a Kuaishou open API on this machine (e.g. https://127.0.0.1:8443/,
     * ending with "/"). When set, it replaces BASE_URL.
     */
    public static final String KUAISHOU_PROPERTY = "revolve.kuaishou";

    private static HttpManager apiManager;
    /**
     * Volatile so that a thread which skips the lock in getHttpService sees a fully built proxy
     * once another thread has assigned it.
     */
    private static volatile IHttp Service;
    private static final int DEFAULT_TIMEOUT = 60;
    /**
     * Rebuilds each request through newBuilder() with no changes and proceeds. It must stay
     * declared above client, or it would still be null when the client initializer reads it.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder().build();
            return chain.proceed(request);
        }
    };
    /**
     * Built once at class load and shared by every proxy. Application interceptors run in the
     * order they are added, so the pass-through one sees a request before the logging one, while
     * the network copy runs once per network request.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
            .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)// 错误重连
            .addInterceptor(interceptorM())
            .build();

    public static HttpManager getInstence() {
        if (null == apiManager) {
            synchronized (HttpManager.class) {
                if (null == apiManager) {
                    apiManager = new HttpManager();
                }
            }
        }
        return apiManager;
    }

    /**
     * BASIC level logs only the request and response lines of every call, without headers or bodies.
     */
    public static HttpLoggingInterceptorM interceptorM() {
        HttpLoggingInterceptorM interceptor = new HttpLoggingInterceptorM(new LogInterceptor());
        interceptor.setLevel(HttpLoggingInterceptorM.Level.BASIC);
        return interceptor;
    }

    /**
     * The KUAISHOU_PROPERTY setting if given, otherwise BASE_URL.
     */
    public static String getBaseUrl() {
        String kuaishou = System.getProperty(KUAISHOU_PROPERTY);
        // TextUtils.isEmpty treats both an unset property (null) and an empty string as absent, so
        // either falls back to the built-in host.
        if (!TextUtils.isEmpty(kuaishou)) {
            return kuaishou;
        }
        return HttpUrlConstants.BASE_URL;
    }

    /**
     * Created against getBaseUrl() on the first call and reused after that.
     */
    public IHttp getHttpService() {
        if (null == Service) {
            synchronized (HttpManager.class) {
                if (null == Service) {
                    // Retrofit requires a base URL ending in "/", so a property value without it
                    // fails here on first use.
                    Service = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build()
                            .create(IHttp.class);
                }
            }
        }
        return Service;
    }
    /**
     * Not cached: each call builds a new Retrofit and proxy against url, which must end in "/".
     */
    public  IHttp getHttpService2(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(IHttp.class);
    }
}
