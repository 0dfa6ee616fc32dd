/*
 * Stand-in for Kuaishou's open API (open.kuaishou.com and the upload endpoint it hands out), which is not
 * reachable: a small HTTPS server on 127.0.0.1 that answers the three steps PublishVideoActivity takes to
 * publish a video. openapi/photo/start_upload (form access_token, app_id) takes an access token that the
 * server's stand-in gave at a Kuaishou authorisation and not yet expired (StubServer.kwaiOpenId), and gives
 * an upload token tied to it with this server as the endpoint; api/upload/multipart?upload_token keeps the
 * part "file" under that token; openapi/photo/publish?access_token&app_id&upload_token (parts "cover", a
 * JPEG, and "caption") makes the uploaded file a photo of that account and answers its photo_id. Replies are
 * JSON with result 1, or another result and error_msg.
 * TLS: a self-signed certificate for IP 127.0.0.1, made once per JVM with the JDK's keytool; the JVM trusts
 * it through javax.net.ssl.trustStore, set here before the app's first TLS call. The server context comes
 * from the first security provider (Conscrypt under Robolectric; with SunJSSE's the app's handshake hangs).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class KuaishouServer {

    private static final String PASS = "kuaishou";

    /** A published photo: the account's openId, the uploaded file, its cover and caption. */
    public static class Photo {
        public final String openId, caption;
        public final byte[] video, cover;

        Photo(String openId, byte[] video, byte[] cover, String caption) {
            this.openId = openId;
            this.video = video;
            this.cover = cover;
            this.caption = caption;
        }
    }

    private final StubServer server;
    private HttpsServer https;
    private ExecutorService pool;
    private String endpoint;
    /** Upload token -> the access token it was given for; upload token -> the file uploaded under it. */
    private final Map<String, String> uploadTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Photo> photos = new HashMap<>();

    /** Takes its accounts' access tokens from this server's stand-in. */
    public KuaishouServer(StubServer server) {
        this.server = server;
    }

    /** Binds 127.0.0.1:port (0 = a free port) with TLS and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context()));
        endpoint = "127.0.0.1:" + https.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kuaishou");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(pool);
        https.createContext("/", this::handle);
        https.start();
        return https.getAddress().getPort();
    }

    public synchronized void stop() {
        if (https != null) {
            https.stop(0);
            pool.shutdownNow();
            https = null;
        }
    }

    /** The base URL, as HttpManager's setting takes it (with the trailing "/"). */
    public String url() {
        return "https://" + endpoint + "/";
    }

    /** The photo published under this photo_id, or null. */
    public synchronized Photo photo(String photoId) {
        return photos.get(photoId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = StubServer.readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 404;
                reply = fail("not found");
            } else if (path.equals("/openapi/photo/start_upload")) {
                reply = startUpload(form(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/api/upload/multipart")) {
                reply = upload(query.get("upload_token"), StubServer.parts(ex, body).get("file"));
            } else if (path.equals("/openapi/photo/publish")) {
                reply = publish(query, StubServer.parts(ex, body));
            } else {
                status = 404;
                reply = fail("not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail(String.valueOf(e));
        }
        byte[] b = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private synchronized JSONObject startUpload(Map<String, String> form) {
        String accessToken = form.get("access_token");
        if (accessToken == null || server.kwaiOpenId(accessToken) == null) return fail("access_token 无效或已过期");
        String uploadToken = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(uploadToken, accessToken);
        return ok().fluentPut("upload_token", uploadToken).fluentPut("endpoint", endpoint);
    }

    private synchronized JSONObject upload(String uploadToken, byte[] file) {
        if (uploadToken == null || !uploadTokens.containsKey(uploadToken)) return fail("upload_token 无效");
        if (file == null || file.length == 0) return fail("文件为空");
        files.put(uploadToken, file);
        return ok();
    }

    private synchronized JSONObject publish(Map<String, String> query, Map<String, byte[]> parts) {
        String accessToken = query.get("access_token"), uploadToken = query.get("upload_token");
        String openId = accessToken == null ? null : server.kwaiOpenId(accessToken);
        if (openId == null) return fail("access_token 无效或已过期");
        if (uploadToken == null || !accessToken.equals(uploadTokens.get(uploadToken))) return fail("upload_token 无效");
        if (!files.containsKey(uploadToken)) return fail("视频未上传");
        byte[] cover = parts.get("cover");
        if (cover == null || cover.length < 3 || (cover[0] & 0xff) != 0xff || (cover[1] & 0xff) != 0xd8 || (cover[2] & 0xff) != 0xff) {
            return fail("封面不是 JPEG 图片");
        }
        byte[] caption = parts.get("caption");
        String photoId = UUID.randomUUID().toString().replace("-", "");
        photos.put(photoId, new Photo(openId, files.remove(uploadToken), cover,
                caption == null ? "" : new String(caption, StandardCharsets.UTF_8)));
        uploadTokens.remove(uploadToken);
        return ok().fluentPut("video_info", new JSONObject().fluentPut("photo_id", photoId));
    }

    private static JSONObject ok() {
        return new JSONObject().fluentPut("result", 1);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("result", 0).fluentPut("error_msg", msg);
    }

    /** Name=value pairs of a query string or form body. */
    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /**
     * The server's TLS context over the certificate's key store. The store is made on the first call in the
     * JVM (a temporary PKCS12 file) and named as the JVM's trust store, which later calls reuse.
     */
    private static synchronized SSLContext context() throws IOException {
        try {
            String store = System.getProperty("javax.net.ssl.trustStore");
            if (store == null) {
                File f = File.createTempFile("kuaishou", ".p12");
                f.delete();
                f.deleteOnExit();
                Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", f.getPath(),
                        "-storetype", "PKCS12", "-storepass", PASS, "-alias", "kuaishou", "-keyalg", "RSA", "-keysize", "2048",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "30").inheritIO().start();
                if (p.waitFor() != 0) throw new IOException("keytool failed");
                System.setProperty("javax.net.ssl.trustStorePassword", PASS);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
                System.setProperty("javax.net.ssl.trustStore", store = f.getPath());
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASS.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }
}
