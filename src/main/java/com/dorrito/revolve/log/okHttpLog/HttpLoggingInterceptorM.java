/*
 * Logs HTTP traffic through a caller-supplied Logger, choosing how much to write from the current
 * Level. intercept writes the request line, plus headers and the body text when the level asks for
 * them, then passes the request on and times the answer. It then writes the status line with that
 * time, plus headers and body. Each part is its own log call, tagged with a LogUtil type so the
 * Logger can print JSON bodies differently.
 */
package com.dorrito.revolve.log.okHttpLog;

import com.dorrito.revolve.log.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * OkHttp interceptor that hands each request and reply to a Logger, one message per part, with
 * the LogUtil type to print it at. Bodies are read as text whatever their content type.
 */
public class HttpLoggingInterceptorM implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and reply lines. */
        BASIC,
        /** Lines and headers. */
        HEADERS,
        /** Lines, headers and bodies. */
        BODY
    }

    public interface Logger {
        /**
         * @param type a LogUtil type (LogUtil.D, LogUtil.JSON...)
         */
        void log(String message, int type);
    }

    private final Logger logger;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptorM(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptorM setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local, so a setLevel call from another thread cannot change the level
        // halfway through one exchange.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody requestBody = request.body();
        if (logHeaders) {
            appendHeaders(sb, request.headers());
            if (requestBody != null && requestBody.contentType() != null) {
                sb.append(LogUtil.LINE_SEPARATOR).append("Content-Type: ").append(requestBody.contentType());
            }
        }
        // The request line and headers go out as one message at LogUtil.I, before any body is
        // read.
        logger.log(sb.toString(), LogUtil.I);
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            // Writes the body into a local buffer only to turn it into text for the log; the
            // request passed to proceed is the same object.
            requestBody.writeTo(buffer);
            logBody(buffer.readString(charset(requestBody.contentType())));
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The failure is logged and then rethrown unchanged, so callers see the same
            // IOException they would without logging.
            logger.log("<-- HTTP FAILED: " + e, LogUtil.E);
            throw e;
        }
        // Covers only the time spent in proceed; building the request log is not counted.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(sb, response.headers());
        }
        logger.log(sb.toString(), LogUtil.I);
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            // Reads the whole reply into the source's buffer and logs a copy, leaving the body
            // unread for the caller.
            BufferedSource source = responseBody.source();
            // Asks the source to buffer the whole reply; logging a clone of that buffer leaves the
            // bytes in place for whoever reads the body next.
            source.request(Long.MAX_VALUE);
            logBody(source.getBuffer().clone().readString(charset(responseBody.contentType())));
        }
        return response;
    }

    private void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append(LogUtil.LINE_SEPARATOR).append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private void logBody(String body) {
        // Decides by the first character only: "{" or "[" is logged as JSON, while anything else,
        // including a body with leading whitespace, goes out at LogUtil.D.
        boolean json = body.startsWith("{") || body.startsWith("[");
        logger.log(body, json ? LogUtil.JSON : LogUtil.D);
    }

    private static Charset charset(MediaType contentType) {
        // Uses the charset parameter of the content type when present, otherwise UTF-8; for
        // example, "application/json" with no charset reads as UTF-8.
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }
}
