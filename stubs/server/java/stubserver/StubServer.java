/*
 * Stand-in for the app's server, which is not available: a small HTTP server on 127.0.0.1 that answers
 * the /api/syn/video/ endpoints the presenters and HttpUtil call (shared/notes/server-api.md), with the
 * app's own cipher (ApiEncryptUtils, keyed by the user's token or AdPosId.GENERAL_KEY) and the
 * {"Code", "Msg", "Data"} envelope. It keeps users, platform authorisations, user tasks and their videos,
 * sign-ups, earnings and withdrawals in memory, seeded from stubs/server/seed.json (relative to the working
 * directory, or a path given to the constructor). The media the seed names under /media/ are served on a
 * second port, as from a CDN (see serveMedia).
 * Start: java -cp <classes>:<app class path> stubserver.StubServer [port]   (port 8765 by default)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.util.ApiEncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {

    private static final String API = "/api/syn/video/";
    private static final long DAY = 86400000L;
    /** Endpoints the app encrypts with AdPosId.GENERAL_KEY (BaseObserverGeneral); the rest use the user's token. */
    private static final Set<String> GENERAL = new HashSet<>(Arrays.asList("config/controlConfig",
            "config/appUpdateInfo", "config/getWithdrawAlertInfo", "config/getNewUserAlertInfo",
            "config/getCategoryList", "user/wxLogin", "task/bannerList", "task/list", "taskChannel/list",
            "template/label/list", "template/list", "template/info"));
    private static final String[] TASK_DESC = {"", "未开始", "", "进行中", "", "已结束"};
    private static final JSONObject VIDEO_DESC = obj("0", "待上传", "5", "审核中", "7", "审核成功");
    /** Why a task cannot be joined, by userTaskStatus2 (11 = it can). */
    private static final JSONObject JOIN_MSG = obj("10", "任务未开始", "12", "视频审核中",
            "13", "今日参与次数已用完，明天再来吧", "14", "已达到该任务的参与上限", "15", "任务已结束");

    /** Made once per JVM: a small PNG, and a 1 s MP4 and MP3 made by ffmpeg when it is there. */
    private static byte[] png;
    private static Path clips;

    private final Path seedFile;
    private HttpServer http;
    private ServerSocket mediaSocket;
    private ExecutorService pool;
    private Path uploads;
    private String url, mediaUrl;
    private JSONObject seed, rules;
    private long base;
    private int seq = 1000, nextUserId = 10001;
    private String okMsg;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Set<String> retired = new HashSet<>();
    private final List<JSONObject> videos = new ArrayList<>(), earnings = new ArrayList<>(),
            withdrawals = new ArrayList<>(), signups = new ArrayList<>();

    /** A reply with a non-zero Code (and, for 632, its Data). */
    private static class Reply extends RuntimeException {
        final int code;
        final Object data;

        Reply(int code, String msg) {
            this(code, msg, null);
        }

        Reply(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    public StubServer() {
        this(Paths.get("stubs/server/seed.json"));
    }

    public StubServer(Path seedFile) {
        this.seedFile = seedFile;
    }

    /** Binds 127.0.0.1:port (0 = a free port), loads the seed and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        mediaSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        mediaUrl = "http://127.0.0.1:" + mediaSocket.getLocalPort();
        seed = (JSONObject) absolute(JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
        rules = seed.getJSONObject("rules");
        base = System.currentTimeMillis();
        makeMedia();
        uploads = Files.createTempDirectory("stubserver-up");
        uploads.toFile().deleteOnExit();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        pool.execute(this::serveMedia);
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            try {
                mediaSocket.close();
            } catch (IOException ignored) {
            }
            pool.shutdownNow();
            http = null;
        }
    }

    public String url() {
        return url;
    }

    /** Where /media/ is served. */
    public String mediaUrl() {
        return mediaUrl;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(server.url() + " (media: " + server.mediaUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (!path.startsWith(API) || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (path.equals(API + "userTask/videoUpload")) {
                send(ex, 200, "application/json; charset=utf-8", upload(ex, body).getBytes(StandardCharsets.UTF_8));
            } else {
                String reply = api(ex, path.substring(API.length()), new String(body, StandardCharsets.UTF_8));
                send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** Finds the key that opens requestData (header token, users' tokens, retired ones, GENERAL_KEY) and replies with it. */
    private synchronized String api(HttpExchange ex, String ep, String body) {
        String cipher = null;
        try {
            cipher = JSON.parseObject(body).getString("requestData");
        } catch (Exception ignored) {
        }
        String headerToken = ex.getRequestHeaders().getFirst("token");
        List<String> keys = new ArrayList<>();
        if (headerToken != null) keys.add(headerToken);
        for (JSONObject u : users.values()) keys.add(u.getString("token"));
        keys.addAll(retired);
        keys.add(AdPosId.GENERAL_KEY);
        String key = headerToken != null ? headerToken : AdPosId.GENERAL_KEY;
        JSONObject req = null;
        for (String k : keys) {
            String plain = cipher == null ? null : ApiEncryptUtils.decrypt(cipher, k);
            try {
                req = plain == null ? null : JSON.parseObject(plain);
            } catch (Exception ignored) {
            }
            if (req != null) {
                key = k;
                break;
            }
        }
        okMsg = "";
        settle();
        JSONObject user = byToken(key), r;
        try {
            if (req == null || user == null && !GENERAL.contains(ep)) throw new Reply(610, "凭证已过期，请重新登录~");
            if (user == null) user = users.get(req.getIntValue("userId"));
            Object data = route(ep, req, user);
            r = obj("Code", 0, "Msg", okMsg, "Data", data);
        } catch (Reply e) {
            r = obj("Code", e.code, "Msg", e.getMessage(), "Data", e.data);
        }
        return ApiEncryptUtils.encrypt(r.toJSONString(), key);
    }

    /**
     * /media/ on its own port, answered by hand: the JDK's HttpServer spells the header "Content-length", and Aria
     * reads "Content-Length" from a case-sensitive map; it also resumes with "Range: bytes=N-", answered with 206.
     */
    private void serveMedia() {
        while (!mediaSocket.isClosed()) {
            try {
                Socket s = mediaSocket.accept();
                pool.execute(() -> mediaReply(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void mediaReply(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");
            String range = "";
            for (String h; !(h = line(in)).isEmpty(); ) if (h.toLowerCase(Locale.ROOT).startsWith("range:")) range = h.substring(6).trim();
            URI uri = URI.create(request[1]);
            String name = uri.getPath().startsWith("/media/") ? uri.getPath().substring(7) : "";
            byte[] b = media(name, String.valueOf(uri.getQuery()));
            OutputStream out = s.getOutputStream();
            Matcher r = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            int from = 0, to = b == null ? -1 : b.length - 1;
            boolean partial = b != null && r.matches();
            if (partial) {
                from = Integer.parseInt(r.group(1));
                if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
            }
            // Any snapshot query is labelled image/jpeg here, and frame() always writes a JPEG,
            // whereas an OSS video snapshot takes its format from the f_ parameter (jpg or png);
            // the stub reads only t_, w_ and h_.
            String type = uri.getQuery() != null && uri.getQuery().contains("video/snapshot") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.matches(".+\\.(png|jpe?g|gif|webp)") ? "image/png" : "application/octet-stream";
            String head = (b == null ? "HTTP/1.1 404 Not Found" : partial ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK")
                    + "\r\nContent-Type: " + type + "\r\nContent-Length: " + Math.max(0, to - from + 1)
                    + (partial ? "\r\nContent-Range: bytes " + from + "-" + to + "/" + b.length : "")
                    + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (b != null && to >= from && !"HEAD".equals(request[0])) out.write(b, from, to - from + 1);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    /**
     * A template's PAG made from its seed entry; a video's frame for the storage's snapshot query; an uploaded or
     * made clip; the update package (the one the build makes); the placeholder for any other image; else null.
     */
    private byte[] media(String name, String query) throws IOException {
        if (name.matches("[\\w-]+\\.pag")) {
            for (JSONObject t : seedList("templates")) if ((mediaUrl + "/media/" + name).equals(t.getString("videoTempUrl"))) return pag(t);
        } else if (name.matches("[\\w.-]+\\.apk")) {
            Path apk = Paths.get("target/resources.ap_");
            if (Files.exists(apk)) return Files.readAllBytes(apk);
        } else if (name.matches("[\\w-]+\\.(mp4|mp3|ts)")) {
            Path f = uploads.resolve(name);
            if (!Files.exists(f)) f = clips.resolve("clip" + name.substring(name.lastIndexOf('.')));
            if (!Files.exists(f)) return null;
            Matcher snap = Pattern.compile("x-oss-process=video/snapshot,t_(\\d+)(?:.*,w_(\\d+))?(?:.*,h_(\\d+))?").matcher(query);
            return snap.find() ? frame(f, Long.parseLong(snap.group(1)), snap.group(2), snap.group(3)) : Files.readAllBytes(f);
        } else if (name.matches("[\\w-]+\\.(png|jpe?g|gif|webp)")) {
            return png;
        }
        return null;
    }

    /** The JPEG frame of the video at ms (its last frame when the video is shorter), w x h when given. */
    private static byte[] frame(Path video, long ms, String w, String h) throws IOException {
        Path jpg = Files.createTempFile(clips, "frame", ".jpg");
        try {
            ffmpeg("-i " + video + " -vf select=lte(t\\," + ms / 1000.0 + "),scale=" + (w == null ? -1 : w) + ":" + (h == null ? -1 : h)
                    + " -update 1 " + jpg);
            return Files.size(jpg) > 0 ? Files.readAllBytes(jpg) : null;
        } finally {
            Files.deleteIfExists(jpg);
        }
    }

    /**
     * The template's PAG as libpag reads it: one editable image (an empty ImageBytes tag) per optimalImgNum and a
     * 720x1280 composition of videoTempDuration seconds at 25 fps.
     */
    private static byte[] pag(JSONObject t) {
        ByteArrayOutputStream body = new ByteArrayOutputStream(), attributes = new ByteArrayOutputStream(), composition = new ByteArrayOutputStream();
        body.write(0);
        for (int i = 0; i < t.getIntValue("optimalImgNum"); i++) tag(body, 47, new byte[0]);
        for (int v : new int[]{720, 1280, t.getIntValue("videoTempDuration") * 25}) {
            for (; v >= 0x80; v >>>= 7) attributes.write(v & 0x7F | 0x80);
            attributes.write(v);
        }
        for (byte x : new byte[]{0, 0, (byte) 0xC8, 0x41}) attributes.write(x);
        composition.write(1);
        tag(composition, 3, attributes.toByteArray());
        tag(composition, 0, new byte[0]);
        tag(body, 2, composition.toByteArray());
        tag(body, 0, new byte[0]);
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('P');
        out.write('A');
        out.write('G');
        out.write(1);
        for (int i = 0; i < 4; i++) out.write(n >>> 8 * i);
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }

    /** A tag of fewer than 63 bytes: code and length in one little-endian short, then the body. */
    private static void tag(ByteArrayOutputStream out, int code, byte[] body) {
        int head = code << 6 | body.length;
        out.write(head);
        out.write(head >>> 8);
        out.write(body, 0, body.length);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) ex.getResponseBody().write(b);
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static synchronized void makeMedia() throws IOException {
        if (png != null) return;
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x3d7eff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        clips = Files.createTempDirectory("stubserver");
        clips.toFile().deleteOnExit();
        if (new File("/usr/bin/ffmpeg").canExecute()) {
            ffmpeg("-f lavfi -i color=c=blue:s=64x64:d=1 -pix_fmt yuv420p clip.mp4");
            ffmpeg("-f lavfi -i anullsrc=r=22050:cl=mono -t 1 clip.mp3");
            // a template's video part, as MPEG-TS to be joined with the user's clips
            ffmpeg("-f lavfi -i color=c=blue:s=64x64:d=1 -f lavfi -i anullsrc=r=44100:cl=mono -t 1 -pix_fmt yuv420p -c:v libx264 -c:a aac -f mpegts clip.ts");
        }
        for (String f : new String[]{"ffmpeg.log", "clip.mp4", "clip.mp3", "clip.ts"}) clips.resolve(f).toFile().deleteOnExit();
        png = out.toByteArray();
    }

    private static void ffmpeg(String args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args.split(" ")));
        try {
            new ProcessBuilder(cmd).directory(clips.toFile()).redirectErrorStream(true)
                    .redirectOutput(clips.resolve("ffmpeg.log").toFile()).start().waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Seed strings that start with /media/ become URLs on this server. */
    private Object absolute(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(absolute(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (o instanceof String && ((String) o).startsWith("/media/")) {
            return mediaUrl + o;
        }
        return o;
    }

    /** userTask/videoUpload: plain multipart in, plain {"Code"} out (0 stored, 123 drop, 115-117 retry). */
    private synchronized String upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = parts(ex, body);
        Map<String, String> text = new HashMap<>();
        for (Map.Entry<String, byte[]> e : parts.entrySet()) text.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
        settle();
        JSONObject u = byToken(text.containsKey("token") ? text.get("token") : ex.getRequestHeaders().getFirst("token"));
        JSONObject rec = u == null ? null : record(u, text.get("recordId"));
        byte[] file = parts.get("file");
        int code = u == null ? 610 : rec == null || rec.getIntValue("videoUpload") == 1 ? 123
                : !String.valueOf(text.get("uploadToken")).equals(rec.getString("uploadToken")) ? 117
                : file == null || file.length == 0 ? 115 : 0;
        if (code == 0) {
            String name = "v" + rec.getString("id") + ".mp4";
            Files.write(uploads.resolve(name), file);
            uploads.resolve(name).toFile().deleteOnExit();
            rec.putAll(obj("videoUpload", 1, "uploadedAt", System.currentTimeMillis(), "videoOssFile", mediaUrl + "/media/" + name,
                    "videoSize", text.get("videoSize"), "videoTime", text.get("videoTime")));
            videoStatus(rec, 5);
        }
        return obj("Code", code, "Msg", code == 0 ? "上传成功" : code == 610 ? "凭证已过期" : code == 123 ? "记录不存在或已上传"
                : code == 117 ? "上传凭证无效" : "文件为空").toJSONString();
    }

    /** The parts of a multipart/form-data body, by name (trimmed: HttpUtil.upload names some parts with a trailing space). */
    static Map<String, byte[]> parts(HttpExchange ex, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!bm.find()) return parts;
        byte[] sep = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), blank = {13, 10, 13, 10};
        for (int at = find(body, sep, 0); at >= 0; ) {
            int head = at + sep.length + 2, data = find(body, blank, head), next = data < 0 ? -1 : find(body, sep, data + 4);
            if (next < 0) break;
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, head, data - head, StandardCharsets.UTF_8));
            if (nm.find()) parts.put(nm.group(1).trim(), Arrays.copyOfRange(body, data + 4, next - 2));
            at = next;
        }
        return parts;
    }

    private static int find(byte[] in, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- endpoints ----

    private Object route(String ep, JSONObject req, JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        switch (ep) {
            case "config/controlConfig": {
                JSONObject c = copy(seed.getJSONObject("config"));
                JSONArray conf = new JSONArray(new ArrayList<>(c.getJSONArray("conf")));
                conf.add(obj("name", "withdrawMinLimit", "e1", rules.getString("withdrawMin")));
                conf.add(obj("name", "withdrawMaxLimitDay", "e1", rules.getString("dayMax")));
                c.put("conf", conf);
                return c;
            }
            case "config/appUpdateInfo": {
                JSONObject up = copy(seed.getJSONObject("update"));
                if (compare(up.getString("version"), req.getString("appV")) <= 0) up.put("updateType", 0);
                return up;
            }
            case "config/getNewUserAlertInfo":
                return obj("show", newUserShow(u), "cover", seed.getString("newUserCover"),
                        "videoTaskInfoResponse", newUserShow(u) ? taskView(task(seed.getLongValue("newUserTaskId")), u) : null);
            case "config/getWithdrawAlertInfo":
                return obj("show", u != null && u.getLongValue("price") >= rules.getLongValue("withdrawMin") && mine(withdrawals, u).isEmpty(),
                        "price", u == null ? 0 : u.getLongValue("price"));
            case "config/getCategoryList":
                return seed.getJSONArray("categories");
            case "user/wxLogin":
                return login(req.getString("code"));
            case "user/info":
                return userView(u);
            case "user/cancel":
                users.remove(id(u));
                retired.add(u.getString("token"));
                return null;
            case "devicetoken/bind":
                u.put("deviceToken", req.getString("deviceToken"));
                return null;
            case "index/statistids":
                return statistics(u);
            case "task/bannerList":
                for (JSONObject b : objects(seed.getJSONArray("banners"))) {
                    if (req.getIntValue("recommend") != 0 && b.getIntValue("recommend") != req.getIntValue("recommend")) continue;
                    JSONObject v = b.getIntValue("taskType") == 1 ? taskView(task(b.getLongValue("taskId")), u) : goodsView(goods(b.getString("taskId")), u);
                    if (b.getIntValue("taskType") == 2) v.putAll(obj("taskName", v.get("productName"), "taskCoverImg", v.get("surfacePicUrl")));
                    v.putAll(b);
                    list.add(v);
                }
                return pageOf(list, new JSONObject());
            case "taskChannel/list":
                for (JSONObject c : seedList("channels")) {
                    int running = all(seedList("tasks"), t -> t.getIntValue("taskChannelId") == c.getIntValue("taskChannelId") && status(t) == 3).size();
                    list.add(copy(c).fluentPutAll(obj("taskNum", String.valueOf(running), "status", 1)));
                }
                list.sort((a, b) -> b.getIntValue("taskChanneWeight") - a.getIntValue("taskChanneWeight"));
                return list;
            case "task/list": {
                int channel = req.getIntValue("taskChannelId"), recommend = req.getIntValue("recommend");
                boolean local = req.getIntValue("enableUsedLocalVideo") == 1;
                for (JSONObject t : seedList("tasks")) {
                    JSONObject tp = template(t.getIntValue("vdTempId"));
                    if (status(t) != 5 && (channel == 0 || t.getIntValue("taskChannelId") == channel)
                            && (recommend == 0 || t.getIntValue("recommend") == recommend)
                            && (!local || tp != null && tp.getIntValue("localVideoUpload") == 1)) list.add(taskView(t, u));
                }
                return pageOf(list, req);
            }
            case "task/info":
            case "userTask/info":
                return taskView(task(req.getLongValue("taskId")), u);
            case "userTask/list": {
                int st = req.getIntValue("taskStatus");
                Set<Long> ids = new LinkedHashSet<>();
                for (JSONObject v : reversed(taskVideos(u, 0))) ids.add(v.getLongValue("taskId"));
                for (long id : ids) {
                    JSONObject v = taskView(task(id), u);
                    boolean review = any(taskVideos(u, id), x -> x.getIntValue("userVideoStatus") == 5);
                    if (st == 0 || st == 22 && review || st != 22 && v.getIntValue("taskStatus") == st) list.add(v);
                }
                return page(list, req);
            }
            case "userTask/videoList": {
                long taskId = req.getLongValue("taskId");
                boolean uploaded = req.getIntValue("videoUpload") == 1;
                return pageOf(videoViews(u, v -> (taskId == 0 || v.getLongValue("taskId") == taskId) && (!uploaded || v.getIntValue("videoUpload") == 1)), req);
            }
            case "userTask/onlyVideoList":
                return pageOf(videoViews(u, v -> v.getBooleanValue("localVideo")), req);
            case "userTask/createVideo":
                return createVideo(req, u);
            case "userTask/shareId": {
                JSONObject rec = ownRecord(u, req.getString("recordId"));
                if (req.getIntValue("eventType") == 5) authorised(u, 1);
                rec.put("shareId", token());
                return rec.getString("shareId");
            }
            case "userTask/shareVideo": {
                JSONObject rec = ownRecord(u, req.getString("recordId")).fluentPutAll(obj("sharePlatId", req.getIntValue("eventType") == 11 ? 2 : 1,
                        "shareVideoId", req.getString("shareVideoId"), "sharedAt", System.currentTimeMillis()));
                // a goods video published for a goods task signs the user up for it, as videoCarTask/submit would
                String goodsId = String.valueOf(rec.getLongValue("taskId"));
                if (rec.getIntValue("taskType") == 1 && rec.getLongValue("taskId") != 0 && mine(all(signups, x -> x.getString("taskId").equals(goodsId)), u).isEmpty()) {
                    signups.add(obj("userId", id(u), "taskId", goodsId, "shareUrl", (rec.getIntValue("sharePlatId") == 2
                            ? "https://www.kuaishou.com/short-video/" : "https://www.douyin.com/video/") + rec.getString("shareVideoId"),
                            "videoTitle", rec.getString("videoTitle"), "createdAt", System.currentTimeMillis(), "isSign", 2));
                }
                return rec.getString("id");
            }
            case "userTask/webhookResult": {
                JSONObject v = videoView(ownRecord(u, req.getString("recordId")), u);
                v.put("recordId", v.get("id"));
                return v;
            }
            case "userTask/uploadToken": {
                JSONObject rec = record(u, req.getString("recordId"));
                if (rec == null || rec.getIntValue("videoUpload") == 1) throw new Reply(123, "记录不存在或已上传");
                rec.put("uploadToken", token());
                return rec.getString("uploadToken");
            }
            case "template/label/list":
                return seed.getJSONArray("labels");
            case "template/list": {
                int label = req.getIntValue("labelId"), func = req.getIntValue("videoTempFunc");
                for (JSONObject t : seedList("templates")) {
                    JSONArray labels = t.getJSONArray("labelIdList");
                    if ((func == 0 || t.getIntValue("videoTempFunc") == func) && (label == 0 || labels != null && labels.contains(label))) list.add(templateView(t));
                }
                return pageOf(list, req);
            }
            case "template/info": {
                JSONObject t = template(req.getIntValue("vdTempId"));
                if (t == null) throw new Reply(1, "模板不存在");
                return templateView(t);
            }
            case "sharePlatAuth/authExpire":
                throw new Reply(632, "已授权", authView(authorised(u, req.getIntValue("sharePlatId"))));
            case "sharePlatAuth/getTokenInfo": {
                int plat = req.getIntValue("sharePlatId");
                if (isEmpty(req.getString("authCode"))) throw new Reply(1, "授权码不能为空");
                if (plat != 1 && plat != 2) throw new Reply(1, "不支持的平台");
                JSONObject a = obj("sharePlatId", plat, "accessToken", token(), "openId", "open_" + id(u) + "_" + plat,
                        "nickName", u.getString("nickName"), "scope", req.getString("scope"),
                        "expiresAt", System.currentTimeMillis() + rules.getLongValue("authExpiresSec") * 1000);
                u.getJSONObject("auth").put(String.valueOf(plat), a);
                return authView(a);
            }
            case "videoCarTask/categoryEnum": {
                Set<String> cats = new LinkedHashSet<>(Collections.singletonList("全部"));
                for (JSONObject g : seedList("goods")) cats.add(g.getString("category"));
                return cats;
            }
            case "videoCarTask/list": {
                String cat = req.getString("category");
                for (JSONObject g : seedList("goods")) {
                    if (status(g) != 5 && (isEmpty(cat) || "全部".equals(cat) || cat.equals(g.getString("category")))) list.add(goodsView(g, u));
                }
                return pageOf(list, req);
            }
            case "videoCarTask/myList":
                for (JSONObject s : mine(signups, u)) list.add(goodsView(goods(s.getString("taskId")), u));
                return pageOf(list, req);
            case "videoCarTask/taskDetail":
                return goodsView(goods(req.getString("taskId")), u);
            case "videoCarTask/sign_v2":
                return sign(goods(req.getString("taskId")), u);
            case "videoCarTask/submit": {
                JSONObject g = goodsView(goods(req.getString("taskId")), u);
                if (g.getIntValue("isSign") != 0) throw new Reply(1, "已报名");
                if (g.getIntValue("checkTaskCode") == -1) throw new Reply(1, g.getString("checkTaskMsg"));
                if (isEmpty(req.getString("shareUrl"))) throw new Reply(1, "请选择作品");
                signups.add(obj("userId", id(u), "taskId", g.getString("taskId"), "shareUrl", req.getString("shareUrl"),
                        "videoTitle", req.getString("videoTitle"), "createdAt", System.currentTimeMillis(), "isSign", 2));
                return null;
            }
            case "userAccount/record/list":
                return page(reversed(mine(earnings, u)), req);
            case "userAccount/withdraw/list":
                return page(reversed(mine(withdrawals, u)), req);
            case "userAccount/withdraw/apply/auth":
                if (pending(u)) throw new Reply(84, "提现审核中，请耐心等待");
                if (any(objects(seed.getJSONObject("config").getJSONArray("conf")), c -> "wechatAddVerify".equals(c.getString("name")) && c.getIntValue("switchs") == 1)) {
                    throw new Reply(83, "请先添加官方企业微信");
                }
                return null;
            case "userAccount/withdraw/apply/customPrice":
                return withdraw(u, req.getLongValue("price"), null, 10);
            case "goodList":
                for (JSONObject g : seedList("withdrawGoods")) list.add(copy(g).fluentPut("remainNum", remain(u, g)));
                return list;
            case "userAccount/withdraw/apply": {
                List<JSONObject> g = all(seedList("withdrawGoods"), x -> x.getIntValue("goodId") == req.getIntValue("goodId"));
                if (g.isEmpty()) throw new Reply(1, "提现档位不存在");
                return withdraw(u, g.get(0).getLongValue("price"), g.get(0), req.getIntValue("payType"));
            }
            case "userAccount/withdraw/latest/info": {
                List<JSONObject> w = all(mine(withdrawals, u), x -> x.getString("id").equals(req.getString("withdrawId")));
                if (w.isEmpty()) throw new Reply(1, "提现记录不存在");
                boolean paid = w.get(0).getIntValue("withdrawStatus") == 2;
                return obj("withdrawId", w.get(0).getString("id"), "price", w.get(0).getLongValue("price"), "payStatus", paid ? 2 : 1,
                        "notes", paid ? "提现成功，已转入微信零钱" : "提现审核中，请耐心等待");
            }
            default:
                throw new Reply(404, "接口不存在");
        }
    }

    private JSONObject login(String code) {
        if (isEmpty(code)) throw new Reply(1, "登录code不能为空");
        JSONObject u = null;
        for (JSONObject x : users.values()) if (code.equals(x.getString("code"))) u = x;
        if (u == null) {
            int id = nextUserId++;
            u = obj("userId", id, "code", code, "nickName", "微信用户" + id, "avatarUrl", mediaUrl + "/media/avatar.png", "gender", 0,
                    "createdAt", System.currentTimeMillis(), "price", 0L, "auth", new JSONObject());
            users.put(id, u);
            if (rules.getLongValue("newUserReward") > 0) earn(u, rules.getLongValue("newUserReward"), "新人奖励", 0);
        }
        if (u.getString("token") != null) retired.add(u.getString("token"));
        u.put("token", token());
        return userView(u);
    }

    private Object createVideo(JSONObject req, JSONObject u) {
        long taskId = req.getLongValue("taskId");
        int taskType = req.getIntValue("taskType");
        JSONObject rec = obj("vdTempId", req.getIntValue("vdTempId"));
        if (taskId != 0 && taskType == 1) {
            JSONObject g = goods(String.valueOf(taskId));
            rec.putAll(obj("taskName", g.getString("productName"), "sharPlatVidoCover", g.getString("surfacePicUrl")));
        } else if (taskId != 0) {
            JSONObject t = taskView(task(taskId), u);
            int join = t.getIntValue("userTaskStatus2");
            if (join != 11) throw new Reply(1, JOIN_MSG.getString(String.valueOf(join)));
            rec.putAll(obj("taskName", t.getString("taskName"), "sharPlatVidoCover", t.getString("taskCoverImg")));
            if (rec.getIntValue("vdTempId") == 0) rec.put("vdTempId", t.getIntValue("vdTempId"));
        } else {
            JSONObject tp = template(rec.getIntValue("vdTempId"));
            rec.putAll(obj("taskName", tp == null ? req.getString("videoTitle") : tp.getString("vdTempName"),
                    "sharPlatVidoCover", tp == null ? mediaUrl + "/media/cover.png" : tp.getString("coverImg")));
        }
        rec.putAll(obj("id", String.valueOf(++seq), "userId", id(u), "taskId", taskId, "taskType", taskType,
                "videoTitle", req.getString("videoTitle"), "localVideo", req.getIntValue("enableUsedLocalVideo") == 1,
                "createdAt", System.currentTimeMillis(), "videoUpload", 0, "price", 0L));
        videoStatus(rec, 0);
        videos.add(rec);
        return rec.getString("id");
    }

    /** videoCarTask/sign_v2: the user's Douyin works to link, or -2 (requirements not met) / -3 (first-reward offer, once). */
    private JSONObject sign(JSONObject g, JSONObject u) {
        authorised(u, 1);
        JSONObject v = goodsView(g, u), account = seed.getJSONObject("platformAccount");
        if (v.getIntValue("checkTaskCode") == -1) throw new Reply(1, v.getString("checkTaskMsg"));
        if (v.getIntValue("isSign") != 0) throw new Reply(1, "已报名");
        JSONArray works = new JSONArray();
        for (JSONObject rec : all(mine(videos, u), x -> x.getIntValue("sharePlatId") == 1)) {
            works.add(obj("shareUrl", "https://www.douyin.com/video/" + rec.getString("shareVideoId"), "title", rec.getString("videoTitle")));
        }
        if (account.getIntValue("fansNum") < g.getIntValue("talentRequireFansNum")
                || account.getIntValue("worksNum") + works.size() < g.getIntValue("talentRequireWorkNum")) {
            throw new Reply(-2, "未达到报名要求，添加客服助力涨粉");
        }
        if (g.getIntValue("videoCarFirstAward") > 0 && !u.getBooleanValue("firstAwardOffered")) {
            u.put("firstAwardOffered", true);
            throw new Reply(-3, "首次带货可领取奖励");
        }
        return obj("videoCarStatus", account.getIntValue("videoCarStatus"), "detailList", works);
    }

    private String withdraw(JSONObject u, long price, JSONObject tier, int payType) {
        long dayTotal = 0;
        for (JSONObject w : all(mine(withdrawals, u), w -> today(w.getLongValue("createTimestamp")))) dayTotal += w.getLongValue("price");
        if (pending(u)) throw new Reply(84, "提现审核中，请耐心等待");
        if (price <= 0) throw new Reply(1, "请输入正确金额！");
        if (price < rules.getLongValue("withdrawMin")) throw new Reply(90, "高于" + rules.getLongValue("withdrawMin") / 100.0 + "元才能提现");
        if (price > u.getLongValue("price")) throw new Reply(91, "超过可提现余额");
        if (dayTotal + price > rules.getLongValue("dayMax")) throw new Reply(92, "超过单日最高可提现金额");
        if (tier != null && remain(u, tier) <= 0) throw new Reply(93, "该档位提现次数已用完");
        u.put("price", u.getLongValue("price") - price);
        JSONObject w = obj("id", String.valueOf(++seq), "userId", id(u), "title", "微信提现", "price", price, "payType", payType,
                "goodId", tier == null ? 0 : tier.getIntValue("goodId"), "createTimestamp", System.currentTimeMillis(),
                "withdrawStatus", 1, "withdrawStatusDesc", "审核中", "failNotes", "");
        withdrawals.add(w);
        okMsg = "提现申请已提交";
        return w.getString("id");
    }

    /** Time passing: uploaded videos and sign-ups pass review after reviewSec, withdrawals are paid after payDelaySec. */
    private void settle() {
        long now = System.currentTimeMillis(), review = rules.getLongValue("reviewSec") * 1000;
        for (JSONObject v : videos) {
            if (v.getIntValue("userVideoStatus") != 5 || v.getLongValue("uploadedAt") + review > now) continue;
            videoStatus(v, 7);
            JSONObject u = users.get(v.getIntValue("userId"));
            JSONObject t = v.getIntValue("taskType") == 1 || v.getLongValue("taskId") == 0 ? null : task(v.getLongValue("taskId"));
            long reward = u == null || t == null ? 0 : Math.min(t.getLongValue("userPrivMinPrice"), t.getLongValue("userMaxIncome") - income(u, t.getLongValue("taskId")));
            if (reward <= 0) continue;
            v.put("price", reward);
            earn(u, reward, "任务收益-" + t.getString("taskName"), t.getLongValue("taskId"));
        }
        for (JSONObject s : signups) if (s.getIntValue("isSign") == 2 && s.getLongValue("createdAt") + review <= now) s.put("isSign", 1);
        for (JSONObject w : withdrawals) {
            if (w.getIntValue("withdrawStatus") == 1 && w.getLongValue("createTimestamp") + rules.getLongValue("payDelaySec") * 1000 <= now) {
                w.putAll(obj("withdrawStatus", 2, "withdrawStatusDesc", "提现成功"));
            }
        }
    }

    // ---- views ----

    private JSONObject userView(JSONObject u) {
        long history = 0, day = 0, dayTask = 0, withdrawn = 0, dayWithdrawn = 0;
        for (JSONObject e : mine(earnings, u)) {
            history += e.getLongValue("price");
            if (today(e.getLongValue("createTimestamp"))) day += e.getLongValue("price");
            if (today(e.getLongValue("createTimestamp")) && e.getLongValue("videoTaskId") != 0) dayTask += e.getLongValue("price");
        }
        for (JSONObject w : mine(withdrawals, u)) {
            if (w.getIntValue("withdrawStatus") == 2) withdrawn += w.getLongValue("price");
            if (today(w.getLongValue("createTimestamp"))) dayWithdrawn += w.getLongValue("price");
        }
        Set<Long> running = new HashSet<>(), over = new HashSet<>();
        for (JSONObject rec : taskVideos(u, 0)) (status(task(rec.getLongValue("taskId"))) == 5 ? over : running).add(rec.getLongValue("taskId"));
        return obj("userId", id(u), "token", u.get("token"), "nickName", u.get("nickName"), "avatarUrl", u.get("avatarUrl"),
                "gender", u.get("gender"), "price", u.get("price"), "historyPrice", history, "userDayIncomePrice", day,
                "taskSettleDayIncomePrice", dayTask, "withdrawPrice", withdrawn, "userDayWithdrawPrice", dayWithdrawn,
                "userWithdrawMinPrice", rules.getLongValue("withdrawMin"), "userDayMaxWithdrawPrice", rules.getLongValue("dayMax"),
                "taskRunningNum", running.size(), "taskOverNum", over.size(),
                "taskAuditNum", all(mine(videos, u), x -> x.getIntValue("userVideoStatus") == 5).size(),
                "showWorkWeixinAd", rules.getIntValue("showWorkWeixinAd"), "newUser", today(u.getLongValue("createdAt")) ? 1 : 0,
                "createdDate", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(u.getLongValue("createdAt")))));
    }

    private JSONObject statistics(JSONObject u) {
        long total = rules.getLongValue("baseIncome"), max = 0;
        for (JSONObject e : earnings) total += e.getLongValue("price");
        JSONArray feed = new JSONArray();
        for (JSONObject e : reversed(all(earnings, e -> e.getLongValue("videoTaskId") != 0))) {
            JSONObject who = users.get(e.getIntValue("userId"));
            if (feed.size() < 10) feed.add(tickerLine(who == null ? "用户" : who.getString("nickName"), e.getLongValue("price")));
        }
        for (JSONObject f : seedList("feed")) feed.add(tickerLine(f.getString("userInfo"), f.getLongValue("price")));
        for (JSONObject t : seedList("tasks")) {
            JSONObject v = taskView(t, u);
            if (v.getIntValue("userTaskStatus") == 1 && v.getIntValue("taskStatus") == 3) max += v.getLongValue("userMaxIncome");
        }
        return obj("appAttendUserNum", rules.getLongValue("baseUsers") + users.size(), "appTotalIncome", total,
                "taskRunNum", userView(u).getIntValue("taskRunningNum"), "taskMaxIncome", max, "show", newUserShow(u), "videoUserTaskMsgList", feed);
    }

    /** A line of the home ticker (VideoUserTaskMsgListDTO.msg). */
    private static JSONObject tickerLine(String who, long fen) {
        return obj("msg", who + " 完成任务获得 " + String.format(Locale.ROOT, "%.2f", fen / 100.0) + " 元");
    }

    private JSONObject taskView(JSONObject t, JSONObject u) {
        JSONObject v = copy(t);
        for (String k : Arrays.asList("startDay", "endDay", "dayLimit", "userLimit")) v.remove(k);
        long start = start(t), end = end(t), taskId = t.getLongValue("taskId");
        int st = status(t);
        v.putAll(obj("taskStartTime", start, "taskEndTime", end, "taskStatus", st, "taskStatusDesc", TASK_DESC[st],
                "taskProgress", Math.max(0, Math.min(1, (System.currentTimeMillis() - start) / (double) (end - start)))));
        for (JSONObject c : seedList("channels")) if (c.getIntValue("taskChannelId") == t.getIntValue("taskChannelId")) v.put("taskChannelName", c.getString("taskChannelName"));
        JSONObject tp = template(t.getIntValue("vdTempId"));
        if (tp != null) v.putAll(obj("vdTempInfo", templateView(tp), "songInfo", tp.get("songInfo")));
        List<JSONObject> mine = taskVideos(u, taskId);
        JSONObject last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        int join = st == 1 ? 10 : st == 5 ? 15 : any(mine, x -> x.getIntValue("userVideoStatus") == 5) ? 12
                : mine.size() >= limit(t, "userLimit") ? 14
                : all(mine, x -> today(x.getLongValue("createdAt"))).size() >= limit(t, "dayLimit") ? 13 : 11;
        v.putAll(obj("videoNum", t.getIntValue("videoNum") + all(videos, x -> x.getIntValue("taskType") != 1 && x.getLongValue("taskId") == taskId).size(),
                "userVideoNum", mine.size(), "userTaskStatus", mine.isEmpty() ? 0 : 1,
                "userVideoStatus", last == null ? 0 : last.getIntValue("userVideoStatus"),
                "userVideoStatusDesc", last == null ? "可创作" : last.getString("userVideoStatusDesc"),
                "userTaskIncome", income(u, taskId), "userTaskStatus2", join, "userCreateVideo", join == 11));
        return v;
    }

    private JSONObject templateView(JSONObject tp) {
        return copy(tp).fluentPut("usedNum", tp.getIntValue("usedNum") + all(videos, x -> x.getIntValue("vdTempId") == tp.getIntValue("vdTempId")).size());
    }

    private JSONObject goodsView(JSONObject g, JSONObject u) {
        JSONObject v = copy(g);
        v.remove("startDay");
        v.remove("endDay");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        int st = status(g);
        List<JSONObject> signed = all(signups, s -> s.getString("taskId").equals(g.getString("taskId"))), own = mine(signed, u);
        int signedNum = g.getIntValue("signedNum") + signed.size();
        String check = st == 1 ? "任务未开始" : st == 5 ? "任务已结束" : own.isEmpty() && signedNum >= g.getIntValue("signNum") ? "报名已满" : null;
        JSONObject tp = template(g.getIntValue("vdTempId"));
        return v.fluentPutAll(obj("taskStartDate", f.format(new Date(start(g))), "taskEndDate", f.format(new Date(end(g))), "taskStatus", st,
                "signedNum", signedNum, "worksNum", g.getIntValue("worksNum") + signed.size(),
                "isSign", own.isEmpty() ? 0 : own.get(0).getIntValue("isSign"), "checkTaskCode", check == null ? 0 : -1,
                "checkTaskMsg", check == null ? "" : check, "vdTempInfo", tp == null ? null : templateView(tp)));
    }

    private List<JSONObject> videoViews(JSONObject u, Predicate<JSONObject> p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject rec : reversed(all(mine(videos, u), p))) list.add(videoView(rec, u));
        return list;
    }

    private JSONObject videoView(JSONObject rec, JSONObject u) {
        JSONObject v = copy(rec).fluentPutAll(obj("userNickName", u.getString("nickName"), "avatarUrl", u.getString("avatarUrl"), "appId", "YOUR_APP_ID"));
        v.remove("uploadToken");
        return v;
    }

    private JSONObject authView(JSONObject a) {
        return obj("accessToken", a.get("accessToken"), "openId", a.get("openId"), "sharePlatId", a.get("sharePlatId"), "nickName", a.get("nickName"),
                "expiresIn", (a.getLongValue("expiresAt") - System.currentTimeMillis()) / 1000, "showWorkWeixinAd", rules.getIntValue("showWorkWeixinAd"));
    }

    // ---- state helpers ----

    /** The platform authorisation, or 630 (none) / 631 (expired). */
    private JSONObject authorised(JSONObject u, int plat) {
        JSONObject a = u.getJSONObject("auth").getJSONObject(String.valueOf(plat));
        if (a == null) throw new Reply(630, "未授权");
        if (a.getLongValue("expiresAt") <= System.currentTimeMillis()) throw new Reply(631, "授权已过期");
        return a;
    }

    /** The openId of the Kuaishou authorisation that gave this access token and has not expired, or null (for KuaishouServer). */
    public synchronized String kwaiOpenId(String accessToken) {
        for (JSONObject u : users.values()) {
            JSONObject a = u.getJSONObject("auth").getJSONObject("2");
            if (a != null && a.getString("accessToken").equals(accessToken) && a.getLongValue("expiresAt") > System.currentTimeMillis()) return a.getString("openId");
        }
        return null;
    }

    private boolean newUserShow(JSONObject u) {
        return u != null && status(task(seed.getLongValue("newUserTaskId"))) == 3 && mine(videos, u).isEmpty();
    }

    private boolean pending(JSONObject u) {
        return any(mine(withdrawals, u), w -> w.getIntValue("withdrawStatus") == 1);
    }

    private int remain(JSONObject u, JSONObject tier) {
        return tier.getIntValue("limit") - all(mine(withdrawals, u), w -> w.getIntValue("goodId") == tier.getIntValue("goodId")).size();
    }

    private long income(JSONObject u, long taskId) {
        long sum = 0;
        for (JSONObject e : all(mine(earnings, u), e -> e.getLongValue("videoTaskId") == taskId)) sum += e.getLongValue("price");
        return sum;
    }

    private void earn(JSONObject u, long price, String title, long taskId) {
        earnings.add(obj("id", String.valueOf(++seq), "userId", id(u), "title", title, "price", price, "videoTaskId", taskId,
                "createTimestamp", System.currentTimeMillis()));
        u.put("price", u.getLongValue("price") + price);
    }

    private static void videoStatus(JSONObject rec, int status) {
        rec.putAll(obj("userVideoStatus", status, "userVideoStatusDesc", VIDEO_DESC.getString(String.valueOf(status)), "statusTimeStamp", System.currentTimeMillis()));
    }

    /** The user's videos made for video tasks (taskId 0 = for any task), oldest first. */
    private List<JSONObject> taskVideos(JSONObject u, long taskId) {
        return all(mine(videos, u), x -> x.getIntValue("taskType") != 1 && x.getLongValue("taskId") != 0 && (taskId == 0 || x.getLongValue("taskId") == taskId));
    }

    private JSONObject record(JSONObject u, String recordId) {
        List<JSONObject> r = all(mine(videos, u), x -> x.getString("id").equals(recordId));
        return r.isEmpty() ? null : r.get(0);
    }

    private JSONObject ownRecord(JSONObject u, String recordId) {
        JSONObject rec = record(u, recordId);
        if (rec == null) throw new Reply(1, "视频记录不存在");
        return rec;
    }

    private JSONObject byToken(String token) {
        for (JSONObject u : users.values()) if (u.getString("token").equals(token)) return u;
        return null;
    }

    private JSONObject task(long id) {
        for (JSONObject t : seedList("tasks")) if (t.getLongValue("taskId") == id) return t;
        throw new Reply(1, "任务不存在");
    }

    private JSONObject goods(String id) {
        for (JSONObject g : seedList("goods")) if (g.getString("taskId").equals(id)) return g;
        throw new Reply(1, "商品任务不存在");
    }

    private JSONObject template(int id) {
        for (JSONObject t : seedList("templates")) if (t.getIntValue("vdTempId") == id) return t;
        return null;
    }

    private int limit(JSONObject t, String key) {
        return t.containsKey(key) ? t.getIntValue(key) : rules.getIntValue(key);
    }

    private long start(JSONObject t) {
        return base + t.getLongValue("startDay") * DAY;
    }

    private long end(JSONObject t) {
        return base + t.getLongValue("endDay") * DAY;
    }

    private int status(JSONObject t) {
        long now = System.currentTimeMillis();
        return now < start(t) ? 1 : now >= end(t) ? 5 : 3;
    }

    private List<JSONObject> seedList(String key) {
        return objects(seed.getJSONArray(key));
    }

    private static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    private static JSONObject pageOf(List<JSONObject> all, JSONObject req) {
        return obj("data", page(all, req), "total", all.size());
    }

    private static List<JSONObject> page(List<JSONObject> all, JSONObject req) {
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        int from = (Math.max(1, req.getIntValue("current")) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static List<JSONObject> mine(List<JSONObject> list, JSONObject u) {
        return all(list, x -> x.getIntValue("userId") == id(u));
    }

    private static List<JSONObject> all(List<JSONObject> list, Predicate<JSONObject> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static boolean any(List<JSONObject> list, Predicate<JSONObject> p) {
        return list.stream().anyMatch(p);
    }

    private static List<JSONObject> reversed(List<JSONObject> list) {
        List<JSONObject> r = new ArrayList<>(list);
        Collections.reverse(r);
        return r;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new HashMap<>(o));
    }

    private static boolean today(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    private static int id(JSONObject u) {
        return u == null ? 0 : u.getIntValue("userId");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
