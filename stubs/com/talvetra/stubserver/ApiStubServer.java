package com.talvetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import unnamed.ChatMessage3;
import unnamed.SettingsMessage;
import unnamed.ShareMessage;
import unnamed.StoryMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the app's HTTP API server (https://api.app.example, see HttpConstant): a small
 * working replacement on 127.0.0.1 for local runs and tests. It answers {ec, em, data} (ec 0 = ok,
 * 40101 = no valid session, 41210 = phone number not registered, 1 = any other refusal) for the
 * /v1/... endpoints the app calls, keeping users, sessions, phone codes, face features, uploads,
 * likes, notes (tags), friends, the black list, settings, scan history, stories, chunked uploads,
 * photo-album face clusters and debug reports in memory and computing
 * every answer from the requests. Joined to the IM stand-in (useIm), it answers that server's FACE
 * requests from these users' faces and sends through it notices (friend requests), a note to its
 * target as a chat message and the album assistant's cards (a registered user found in a gallery
 * cluster uploaded by album/index), each with its notification (PUSH). The app config's
 * emoji pack, moods and filters and the GIFs are plain pictures made here. The session is the cookie WOWOSID set by login, fastLogin and reg.
 * Face features (base64 of float32 vectors, or of raw bytes) are compared by cosine similarity.
 * Stories shared with named users (upload/share/share shareWowoIds, shareStoryToWowoIds) reach
 * them as chat messages through the IM stand-in joined by useIm.
 *
 * Start: ApiStubServer.start(0) (free port) and point the app at getBaseUrl() with the system
 * property wowo.api.baseUrl (its image hosts at getBaseUrl() + "/files/" with wowo.image.baseUrl);
 * or run main([port]).
 */
public class ApiStubServer {

    public static final int EC_OK = 0;
    public static final int EC_FAIL = 1;
    public static final int EC_SESSION_EXPIRED = 40101;
    public static final int EC_NOT_REGISTERED = 41210;
    public static final String SESSION_COOKIE = "WOWOSID";
    /** Two features at least this similar are one face. */
    public static final double SAME_FACE = 0.8;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(10000);
    private HttpServer server;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> phoneCodes = new HashMap<>();
    final Set<String> verifiedPhones = new LinkedHashSet<>();
    final Map<String, List<float[]>> persons = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final Map<String, Story> stories = new LinkedHashMap<>();
    final Map<String, Map<Integer, byte[]>> chunks = new HashMap<>();
    final List<String> debugReports = new ArrayList<>();
    /** User reports (v1/spam/report/report) as "reporter:target:type". */
    final List<String> reports = new ArrayList<>();
    /** Photo-album face clusters per user and device: clusterId to its face features and count. */
    final Map<String, Map<String, Cluster>> albums = new HashMap<>();

    static class User {
        String wowoId;
        String personId;
        String nickName = "";
        String headPhoto = "";
        String signature = "";
        String moodId = "";
        String musicUrl = "";
        String countryCode = "";
        String mobile = "";
        String deviceId = "";
        int gender;
        int userType;
        double lat;
        double lng;
        final List<float[]> features = new ArrayList<>();
        final Map<String, Long> likedBy = new LinkedHashMap<>();
        final Set<String> friends = new LinkedHashSet<>();
        /** Friend requests to this user not yet agreed: requester to its reason. */
        final Map<String, String> friendRequests = new LinkedHashMap<>();
        final Set<String> blacks = new LinkedHashSet<>();
        final Map<String, Long> scannedBy = new LinkedHashMap<>();
        final Map<String, Integer> settings = new LinkedHashMap<>();
        /** The phone book last uploaded (contacts/upload/phone): phone to name. */
        JsonObject contactBook = new JsonObject();
        /** The "is this you?" quiz: closed by breakAnswer; questions in the last getQuestion. */
        boolean quizClosed;
        int quizSize;
    }

    static class Tag {
        String tagId;
        String writer;
        String target;
        String content;
        int type;
        final Set<String> likers = new LinkedHashSet<>();
        /** Replies under the note, oldest first. */
        final List<Comment> comments = new ArrayList<>();
    }

    static class Comment {
        String commentId;
        String writer;
        String responseTo;
        String content;
        final Set<String> likers = new LinkedHashSet<>();
    }

    static class Story {
        String vId;
        String author;
        String target;
        int type;
        String oriUrl;
        String poster;
        String zipUrl;
        String comment;
        boolean pushMyStory;
        boolean pushHerStory;
        long pubTime;
        long expireTime;
        final Set<String> sharedTo = new LinkedHashSet<>();
    }

    static class Cluster {
        String clusterId;
        final List<float[]> features = new ArrayList<>();
        int size;
        long time;
        /** "wowoId:photos" of the assistant's card last sent for this cluster. */
        String assisted;
    }

    static class Reply extends Exception {
        final int ec;

        Reply(int ec, String em) {
            super(em);
            this.ec = ec;
        }
    }

    /** One request as the handlers see it: the form fields and the uploaded files. */
    static class Call {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<byte[]> files = new ArrayList<>();
        String sessionId;
        String newSessionId;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        String need(String key) throws Reply {
            String v = params.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Reply(EC_FAIL, "缺少参数 " + key);
            }
            return v.trim();
        }
    }

    public static ApiStubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** The file its data is kept in between runs (README's start), or null: starts empty, keeps nothing. */
    private java.nio.file.Path kept;

    /** As start(port), with the data kept in the file from an earlier run (written again at stop). */
    public static ApiStubServer start(int port, java.nio.file.Path kept) throws IOException {
        ApiStubServer stub = new ApiStubServer();
        if (kept != null) {
            KeptState.read(stub, kept);
        }
        stub.kept = kept;
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + stub.getBaseUrl() + " (run the app with -Dwowo.api.baseUrl=" + stub.getBaseUrl() + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        if (kept != null) {
            try {
                KeptState.write(this, kept);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The code the SMS for this number would carry (the last one getPhoneCode made). */
    /** Whether this server gave the session to that user (the IM stand-in asks it at sign-in). */
    public synchronized boolean isSession(String sessionId, String wowoId) {
        return wowoId != null && wowoId.equals(sessions.get(sessionId));
    }

    public synchronized String lastPhoneCode(String countryCode, String mobile) {
        return phoneCodes.get(countryCode + "-" + mobile);
    }

    /** The IM stand-in: messages to users go out through it. */
    private ImStubServer im;

    /**
     * Joins the IM stand-in to this server: its sign-ins are checked against these sessions, and
     * the story, video and shared-story messages this server sends reach users through it.
     */
    public void useIm(ImStubServer im) {
        this.im = im;
        im.setSessionChecker(this::isSession);
        // its FACE requests are matched against these users' faces, its notifications name the
        // sender by nick name, and this server's notices (friend requests) go out through it
        im.setFaceMatcher(this::faceRes);
        im.setNameLookup(this::nickName);
    }

    /** A user's nick name (the wowoId for an unknown user). */
    public synchronized String nickName(String wowoId) {
        User u = users.get(wowoId);
        return u == null ? wowoId : u.nickName;
    }

    /** The newest Android release getAppConfig announces (versionCode "0" = none). */
    private final String[] androidRelease = {"0", "", ""};

    public synchronized void publishAndroidRelease(String versionCode, String versionName, String link) {
        androidRelease[0] = versionCode;
        androidRelease[1] = versionName;
        androidRelease[2] = link;
    }

    /** The {lat, lng} this user last reported (cold launch, login), or null for an unknown user. */
    public synchronized double[] lastLocation(String wowoId) {
        User u = users.get(wowoId);
        return u == null ? null : new double[]{u.lat, u.lng};
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = uploads.get(path.substring("/files/".length()));
                    if (bytes == null) {
                        // an upload id as the app's image hosts name it: <id>.jpg, <id>_L.jpg, ...
                        bytes = uploads.get(path.substring("/files/".length()).replaceFirst("(_[SMBL])?\\.jpg$", ""));
                    }
                }
                send(ex, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "image/jpeg");
                return;
            }
            Call call = readCall(ex);
            JsonObject out = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = dispatch(path.replaceAll("^/+", ""), call);
                }
                out.addProperty("ec", EC_OK);
                out.addProperty("em", "");
                out.add("data", data == null ? new JsonObject() : data);
            } catch (Reply r) {
                out.addProperty("ec", r.ec);
                out.addProperty("em", r.getMessage());
            }
            if (call.newSessionId != null) {
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSessionId + "; Path=/");
            }
            send(ex, 200, gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Call readCall(HttpExchange ex) throws IOException {
        Call call = new Call();
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    call.sessionId = kv[1];
                }
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=")) {
                call.files.add(content);
            } else if (name != null) {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String between(String s, String from, String to) {
        int a = s.indexOf(from);
        if (a < 0) {
            return null;
        }
        int b = s.indexOf(to, a + from.length());
        return s.substring(a + from.length(), b);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement dispatch(String path, Call c) throws Reply {
        switch (path) {
            case "v1/common/verify/getPhoneCode": return getPhoneCode(c);
            case "v1/common/verify/checkPhoneCode": return checkPhoneCode(c);
            case "v1/spam/profile/profileSpam": return profileSpam(c);
            case "v1/account/login/login": return login(c);
            case "v1/account/login/fastLogin": return fastLogin(c);
            case "v1/account/reg/reg": return reg(c);
            case "v1/account/reg/isOneSelf": return isOneSelf(c);
            case "v1/account/import/noticeAsync": me(c); return null;
            case "v1/upload/pic/multiImageUpload": return multiImageUpload(c);
            case "v1/upload/pic/registerUpload": return registerUpload(c);
            case "v1/upload/pic/registerUploadExt": return registerUploadExt(c);
            case "v1/setting/config/getAppConfig": return getAppConfig();
            case "v1/setting/config/getModelConfig": return getModelConfig();
            case "v1/setting/config/getMusicConfig": return getMusicConfig();
            default:
                break;
        }
        User me = me(c);
        switch (path) {
            case "v1/account/profile/myProfile": return userBean(me, null);
            case "v1/account/profile/alterProfile": return alterProfile(me, c);
            case "v1/account/profile/userTagProfile":
                // no target: a face with no account (a stranger's page), answered as in distinguish
                return c.get("targetWowoId").isEmpty() ? unregistered() : userTag(me, user(c.get("targetWowoId")), 0);
            case "v1/account/profile/userBaseProfile": return userBaseProfile(me, c);
            case "v1/account/profile/like": return like(me, user(c.need("targetWowoId")), true);
            case "v1/account/profile/cancelLike": return like(me, user(c.need("targetWowoId")), false);
            case "v1/account/profile/likeList": return likeList(me, c);
            case "v1/account/feature/getTempWowoId": return getTempWowoId(me, c);
            case "v1/tag/tag/sendTag": return sendTag(me, c);
            case "v1/tag/operate/myTag": return myTag(me);
            case "v1/tag/operate/remTag": return remTag(me, c);
            case "v1/tag/like/doLike": return likeTag(me, c);
            case "v1/tag/comment/sendComment": return sendComment(me, c);
            case "v1/tag/comment/remComment": return remComment(me, c);
            case "v1/tag/comment/doLike": return likeComment(me, c);
            case "v1/spam/report/report": reports.add(me.wowoId + ":" + user(c.need("targetWowoId")).wowoId + ":" + c.get("type")); return null;
            case "v1/contacts/friend/addFriend": return addFriend(me, user(c.need("targetWowoId")), c.get("reason"));
            case "v1/contacts/friend/agreeFriendRequest": return agreeFriendRequest(me, user(c.need("targetWowoId")));
            case "v1/contacts/friend/remFriend": return remFriend(me, user(c.need("targetWowoId")));
            case "v1/contacts/friend/followList": return userList("list", me, me.friends, c);
            case "v1/contacts/black/addBlack": me.blacks.add(user(c.need("blackWowoId")).wowoId); return null;
            case "v1/contacts/black/remBlack": me.blacks.remove(c.need("blackWowoId")); return null;
            case "v1/contacts/black/blackList": return userList("blackList", me, me.blacks, c);
            case "v1/setting/account/getSetting": return setting(me);
            case "v1/setting/account/setSetting": return setSetting(me, c);
            case "v1/setting/account/getContactMatchStatus": return contactMatch(me);
            case "v1/contacts/upload/phone": return uploadPhone(me, c);
            case "v1/setting/config/userColdLaunch": return coldLaunch(me, c);
            case "v1/scan/picture/distinguish": return distinguish(me, c);
            case "v1/scan/history/update": return scanUpdate(me, c);
            case "v1/scan/history/whoScanMe": return userList("list", me, me.scannedBy.keySet(), c);
            case "v1/upload/file/blockUpload":
            case "v1/upload/file/uploadForFeed": return blockUpload(c);
            case "v1/upload/share/share": return share(me, c);
            case "v1/feed/feed/sendFeed": return sendFeed(me, c);
            case "v1/feed/feed/queryStoryList": return queryStoryList(me, c);
            case "v1/feed/feed/queryStory": return queryStory(me, c);
            case "v1/feed/feed/shareStoryToWowoIds": return shareStory(me, c);
            case "v1/account/merge/getMergeAccount": return getMergeAccount(me);
            case "v1/account/merge/mergeUser": return mergeUser(me, c);
            case "v1/account/merge/getQuestion": return getQuestion(me);
            case "v1/account/merge/submitAnswer": return submitAnswer(me, c);
            case "v1/account/merge/breakAnswer": me.quizClosed = "1".equals(c.get("ifBreak")); return userBean(me, null);
            case "v1/common/debug/uploadDebugInfo": debugReports.add(me.wowoId + ":" + c.get("type") + ":" + c.get("debugInfo")); return null;
            case "v1/emotion/search/index": return gifSearch(c.get("keyWord"));
            case "v1/upload/album/index": return albumIndex(me, c);
            case "v1/upload/album/query":
            case "v1/upload/album/queryInc": return albumQuery(me, c);
            case "v1/upload/album/delCluster": return albumDelete(me, c);
            default:
                throw new Reply(EC_FAIL, "unknown api " + path);
        }
    }

    private JsonElement getPhoneCode(Call c) throws Reply {
        String mobile = c.need("mobile");
        String countryCode = c.get("countryCode");
        boolean registered = byMobile(countryCode, mobile) != null;
        if ("2".equals(c.get("type")) && !registered) {
            throw new Reply(EC_NOT_REGISTERED, "号码还未注册");
        }
        if ("1".equals(c.get("type")) && registered) {
            throw new Reply(EC_FAIL, "号码已注册");
        }
        phoneCodes.put(countryCode + "-" + mobile, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private JsonElement checkPhoneCode(Call c) throws Reply {
        String key = c.get("countryCode") + "-" + c.need("mobile");
        checkCode(key, c.need("verifyCode"));
        verifiedPhones.add(key);
        return null;
    }

    private void checkCode(String key, String code) throws Reply {
        if (!code.equals(phoneCodes.get(key))) {
            throw new Reply(EC_FAIL, "验证码错误");
        }
    }

    private JsonElement profileSpam(Call c) throws Reply {
        String nickName = c.need("nickName");
        if (nickName.length() > 20) {
            throw new Reply(EC_FAIL, "昵称太长");
        }
        return null;
    }

    private JsonElement login(Call c) throws Reply {
        String countryCode = c.get("countryCode");
        String mobile = c.need("mobile");
        checkCode(countryCode + "-" + mobile, c.need("verifyCode"));
        User user = byMobile(countryCode, mobile);
        if (user == null) {
            throw new Reply(EC_NOT_REGISTERED, "号码还未注册");
        }
        phoneCodes.remove(countryCode + "-" + mobile);
        return signIn(user, c);
    }

    private JsonElement fastLogin(Call c) throws Reply {
        float[] feature = feature(c.need("feature"));
        User best = null;
        double bestScore = SAME_FACE;
        for (User u : users.values()) {
            double s = similarity(u.features, feature);
            if (u.userType != 4 && s >= bestScore) {
                best = u;
                bestScore = s;
            }
        }
        if (best == null) {
            throw new Reply(EC_FAIL, "没有认出你，请用手机号登录");
        }
        return signIn(best, c);
    }

    private JsonElement reg(Call c) throws Reply {
        String countryCode = c.get("countryCode");
        String mobile = c.need("mobile");
        if (!verifiedPhones.contains(countryCode + "-" + mobile)) {
            throw new Reply(EC_FAIL, "请先验证手机号");
        }
        if (byMobile(countryCode, mobile) != null) {
            throw new Reply(EC_FAIL, "号码已注册");
        }
        String personId = c.need("personId");
        List<float[]> faces = persons.get(personId);
        if (faces == null) {
            throw new Reply(EC_FAIL, "请先完成人脸注册");
        }
        User u = newUser(c.need("nickName"), 0);
        u.personId = personId;
        u.features.addAll(faces);
        u.countryCode = countryCode;
        u.mobile = mobile;
        u.gender = parseInt(c.get("gender"), 0);
        u.deviceId = c.get("deviceId");
        u.headPhoto = c.get("headPhoto");
        u.lat = parseDouble(c.get("lat"));
        u.lng = parseDouble(c.get("lng"));
        verifiedPhones.remove(countryCode + "-" + mobile);
        return signIn(u, c);
    }

    private JsonElement isOneSelf(Call c) throws Reply {
        List<float[]> faces = persons.get(c.need("personId"));
        if (faces == null) {
            throw new Reply(EC_FAIL, "请先完成人脸注册");
        }
        JsonObject o = new JsonObject();
        o.addProperty("isOneSelf", similarity(faces, feature(c.need("feature"))) >= SAME_FACE ? "1" : "0");
        return o;
    }

    private JsonElement multiImageUpload(Call c) throws Reply {
        if (c.files.isEmpty()) {
            throw new Reply(EC_FAIL, "没有图片");
        }
        JsonArray imgIds = new JsonArray();
        JsonArray urls = new JsonArray();
        for (byte[] file : c.files) {
            String id = "img" + ids.incrementAndGet();
            uploads.put(id, file);
            imgIds.add(id);
            urls.add(getBaseUrl() + "/files/" + id);
        }
        JsonObject o = new JsonObject();
        o.add("imgIds", imgIds);
        o.add("allUrl", urls);
        o.add("thumbNail", urls);
        o.add("zipUrl", urls);
        return o;
    }

    private JsonElement registerUpload(Call c) throws Reply {
        List<float[]> faces = imgInfoFeatures(c.need("imgInfo"));
        if (faces.isEmpty()) {
            throw new Reply(EC_FAIL, "没有检测到人脸");
        }
        String personId = "p" + ids.incrementAndGet();
        persons.put(personId, faces);
        JsonObject o = new JsonObject();
        o.addProperty("personId", personId);
        return o;
    }

    private JsonElement registerUploadExt(Call c) throws Reply {
        String personId = c.need("personId");
        List<float[]> faces = persons.get(personId);
        if (faces == null) {
            throw new Reply(EC_FAIL, "请先完成人脸注册");
        }
        List<float[]> more = imgInfoFeatures(c.need("imgInfo"));
        faces.addAll(more);
        for (User u : users.values()) {
            if (personId.equals(u.personId)) {
                u.features.addAll(more);
            }
        }
        return null;
    }

    private JsonElement alterProfile(User me, Call c) {
        if (c.params.containsKey("gender")) me.gender = parseInt(c.get("gender"), me.gender);
        if (c.params.containsKey("nickName")) me.nickName = c.get("nickName");
        if (c.params.containsKey("signature")) me.signature = c.get("signature");
        if (c.params.containsKey("headPhoto")) me.headPhoto = c.get("headPhoto");
        if (c.params.containsKey("moodId")) me.moodId = c.get("moodId");
        if (c.params.containsKey("musicUrl")) me.musicUrl = c.get("musicUrl");
        return userBean(me, null);
    }

    private JsonElement userBaseProfile(User me, Call c) throws Reply {
        JsonArray list = new JsonArray();
        for (String id : c.need("targetWowoId").split(",")) {
            User u = users.get(id.trim());
            if (u != null) {
                JsonObject item = new JsonObject();
                item.add("user", wowoUser(me, u));
                list.add(item);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonElement like(User me, User target, boolean like) {
        if (like) {
            target.likedBy.put(me.wowoId, System.currentTimeMillis());
        } else {
            target.likedBy.remove(me.wowoId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("likeCount", target.likedBy.size());
        o.addProperty("haveLike", like ? 1 : 0);
        return o;
    }

    private JsonElement likeList(User me, Call c) {
        List<String> ids = new ArrayList<>(me.likedBy.keySet());
        Collections.reverse(ids);
        JsonObject o = new JsonObject();
        o.add("likeList", ((JsonObject) userList("list", me, ids, c)).get("list"));
        return o;
    }

    private JsonElement getTempWowoId(User me, Call c) throws Reply {
        float[] feature = feature(c.need("feature"));
        for (User u : users.values()) {
            if (similarity(u.features, feature) >= SAME_FACE) {
                return userTag(me, u, similarity(u.features, feature));
            }
        }
        User temp = newUser(c.get("nickName"), 4);
        temp.features.add(feature);
        return userTag(me, temp, 1);
    }

    private JsonElement sendTag(User me, Call c) throws Reply {
        User target = user(c.need("targetWowoId"));
        if (target.blacks.contains(me.wowoId)) {
            throw new Reply(EC_FAIL, "对方已将你拉黑");
        }
        Tag tag = new Tag();
        tag.tagId = "t" + ids.incrementAndGet();
        tag.writer = me.wowoId;
        tag.target = target.wowoId;
        tag.content = c.need("contents");
        tag.type = parseInt(c.get("type"), 0);
        tags.put(tag.tagId, tag);
        if (target != me) {
            noteNotice(me, target, tag);
        }
        return tagList(me, target.wowoId);
    }

    private JsonElement myTag(User me) {
        return ((JsonObject) tagList(me, me.wowoId)).get("tags");
    }

    private JsonElement remTag(User me, Call c) throws Reply {
        Tag tag = tags.get(c.need("tagId"));
        if (tag == null || !(me.wowoId.equals(tag.target) || me.wowoId.equals(tag.writer))) {
            throw new Reply(EC_FAIL, "纸条不存在");
        }
        tags.remove(tag.tagId);
        return null;
    }

    /** A reply under a note, in answer to responseWowoId; answers the note owner's profile. */
    private JsonElement sendComment(User me, Call c) throws Reply {
        Tag tag = tags.get(c.need("tagId"));
        if (tag == null) {
            throw new Reply(EC_FAIL, "纸条不存在");
        }
        Comment comment = new Comment();
        comment.commentId = "c" + ids.incrementAndGet();
        comment.writer = me.wowoId;
        comment.responseTo = c.get("responseWowoId");
        comment.content = c.need("contents");
        tag.comments.add(comment);
        return userTag(me, user(tag.target), 0);
    }

    /** Removes a reply its writer takes back. */
    private JsonElement remComment(User me, Call c) throws Reply {
        Tag tag = tags.get(c.need("tagId"));
        String commentId = c.need("commentId");
        if (tag == null || !tag.comments.removeIf(cm -> cm.commentId.equals(commentId) && cm.writer.equals(me.wowoId))) {
            throw new Reply(EC_FAIL, "回复不存在");
        }
        return null;
    }

    /** A like on a reply (the app shows it liked from then on): answers the reply's like count. */
    private JsonElement likeComment(User me, Call c) throws Reply {
        String commentId = c.need("commentId");
        for (Tag tag : tags.values()) {
            for (Comment cm : tag.comments) {
                if (cm.commentId.equals(commentId)) {
                    cm.likers.add(me.wowoId);
                    JsonObject o = new JsonObject();
                    o.addProperty("likeCount", cm.likers.size());
                    return o;
                }
            }
        }
        throw new Reply(EC_FAIL, "回复不存在");
    }

    private JsonElement likeTag(User me, Call c) throws Reply {
        Tag tag = tags.get(c.need("tagId"));
        if (tag == null) {
            throw new Reply(EC_FAIL, "纸条不存在");
        }
        boolean like = tag.likers.add(me.wowoId);
        if (!like) {
            tag.likers.remove(me.wowoId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("likeCount", tag.likers.size());
        o.addProperty("haveLike", like ? 1 : 0);
        return o;
    }

    /** A friend request: kept for the target, who gets a notice (type 104) over the IM. */
    private JsonElement addFriend(User me, User target, String reason) throws Reply {
        if (target == me) {
            throw new Reply(EC_FAIL, "不能添加自己");
        }
        if (target.blacks.contains(me.wowoId)) {
            throw new Reply(EC_FAIL, "对方已将你拉黑");
        }
        if (!me.friends.contains(target.wowoId)) {
            target.friendRequests.put(me.wowoId, reason);
            notice(target, me, 104, me.nickName + " 请求添加你为好友", reason.isEmpty() ? "请求添加你为好友" : reason);
        }
        return null;
    }

    /** Agrees to the target's request: both become friends. */
    private JsonElement agreeFriendRequest(User me, User requester) throws Reply {
        if (me.friendRequests.remove(requester.wowoId) == null && !me.friends.contains(requester.wowoId)) {
            throw new Reply(EC_FAIL, "对方没有申请添加你为好友");
        }
        me.friends.add(requester.wowoId);
        requester.friends.add(me.wowoId);
        return null;
    }

    /** A notice for a user (NOTIFY over the IM stand-in), in the JSON NotifyMessageProcessor reads. */
    private void notice(User to, User from, int type, String title, String content) {
        if (im == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", from.wowoId);
        data.addProperty("type", type);
        data.addProperty("title", title);
        data.addProperty("content", content);
        data.addProperty("fromHeadPhoto", wowoUser(to, from).getAsJsonObject("base").get("headPhoto").getAsString());
        JsonObject params = new JsonObject();
        params.addProperty("wowoId", from.wowoId);
        JsonObject action = new JsonObject();
        action.add("params", params);
        JsonArray actions = new JsonArray();
        actions.add(action);
        data.add("action", actions);
        im.push(to.wowoId, com.lanrerix.im.protos.CommandMessage.newBuilder()
                .setType(com.lanrerix.im.protos.CommandMessage.Type.NOTIFY).setCmdId("n" + ids.incrementAndGet())
                .setWowoid(to.wowoId).setNotifyCommand(com.lanrerix.im.protos.NotifyCommand.newBuilder()
                        .setTimestamp(System.currentTimeMillis()).setData(data.toString())).build());
        im.notification(to.wowoId, com.lanrerix.im.protos.PushCommand.Type.NOTIFY, from.wowoId, title, content);
    }

    /**
     * A note for its target, as the chat shows it: a chat message from the writer (PROXY, notice
     * type 1 with the note's tagId in params), and its notification.
     */
    private void noteNotice(User writer, User to, Tag tag) {
        if (im == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", writer.wowoId);
        data.addProperty("to", to.wowoId);
        data.addProperty("type", 1);
        data.addProperty("title", writer.nickName + " 给你贴了一张纸条");
        data.addProperty("content", tag.content);
        data.addProperty("fromHeadPhoto", wowoUser(to, writer).getAsJsonObject("base").get("headPhoto").getAsString());
        JsonObject params = new JsonObject();
        params.addProperty("tagId", tag.tagId);
        data.add("params", params);
        im.push(to.wowoId, com.lanrerix.im.protos.CommandMessage.newBuilder()
                .setType(com.lanrerix.im.protos.CommandMessage.Type.MSG).setCmdId("m" + ids.incrementAndGet())
                .setWowoid(to.wowoId).setMsgCommand(com.lanrerix.im.protos.MsgCommand.newBuilder()
                        .setType(com.lanrerix.im.protos.MsgCommand.Type.PROXY).setFrom(writer.wowoId).setTo(to.wowoId)
                        .setTimestamp(System.currentTimeMillis())
                        .setProxyMsg(com.lanrerix.im.protos.ProxyMsg.newBuilder().setData(data.toString()))).build());
        im.notification(to.wowoId, com.lanrerix.im.protos.PushCommand.Type.MSG, writer.wowoId, writer.nickName,
                "给你贴了\"" + tag.content + "\"");
    }

    private JsonElement remFriend(User me, User target) {
        me.friends.remove(target.wowoId);
        target.friends.remove(me.wowoId);
        return null;
    }

    private JsonElement setting(User me) {
        JsonObject o = new JsonObject();
        o.addProperty("noticeStatus", me.settings.getOrDefault("ifNotice", 1));
        o.addProperty("contactMatch", me.settings.getOrDefault("ifContactMatch", 0));
        o.addProperty("albumRecommend", me.settings.getOrDefault("ifAlbumRecommend", 0));
        o.addProperty("ifFriendInteract", me.settings.getOrDefault("ifFriendInteract", 1));
        o.addProperty("ifSwept", me.settings.getOrDefault("ifSwept", 1));
        // the names the notification and about screens read
        o.addProperty("friendInteract", me.settings.getOrDefault("ifFriendInteract", 1));
        o.addProperty("swept", me.settings.getOrDefault("ifSwept", 1));
        o.addProperty("privacyStatement", "https://h5.app.example/privacyPolicy.html");
        o.addProperty("userProtocol", "https://h5.app.example/userProtocol.html");
        o.addProperty("group", "QQ群 20180425");
        o.addProperty("scanMeUserNum", me.scannedBy.size());
        o.addProperty("likeAccountNum", similarAccounts(me));
        o.addProperty("blackUserNum", me.blacks.size());
        return o;
    }

    private JsonElement setSetting(User me, Call c) {
        for (String key : new String[]{"ifNotice", "ifFriendInteract", "ifSwept", "ifContactMatch", "ifAlbumRecommend"}) {
            if (c.params.containsKey(key)) {
                me.settings.put(key, "1".equals(c.get(key)) ? 1 : 0);
            }
        }
        return setting(me);
    }

    private JsonElement contactMatch(User me) {
        JsonObject o = new JsonObject();
        o.addProperty("contactMatch", me.settings.getOrDefault("ifContactMatch", 0));
        o.add("contacts", contactBeans(me, me.contactBook));
        return o;
    }

    /**
     * mobiles: the {phone: name} JSON the app encrypts with AesCrypto and Codec.deriveKey(its wowoId); read
     * back by the same classes. Answers {contacts: the same encryption of [{phone, status, action, user}]}:
     * status 1 = a user who is no friend yet, 2 = a friend, 4 = not registered (invite by SMS).
     */
    private JsonElement uploadPhone(User me, Call c) throws Reply {
        String key = com.talvetra.framework.utils.Codec.deriveKey(me.wowoId);
        JsonObject book;
        try {
            book = json(com.talvetra.framework.utils.AesCrypto.getInstance().decryptString(c.need("mobiles"), key));
        } catch (Reply r) {
            throw r;
        } catch (Exception e) {
            throw new Reply(EC_FAIL, "mobiles 无法读取");
        }
        me.contactBook = book;
        JsonArray contacts = contactBeans(me, book);
        JsonObject o = new JsonObject();
        try {
            o.addProperty("contacts", com.talvetra.framework.utils.AesCrypto.getInstance().encryptString(contacts.toString(), key));
        } catch (Exception e) {
            throw new Reply(EC_FAIL, "加密失败");
        }
        return o;
    }

    /** The phone book's numbers as the users they belong to, with what the app may do about each. */
    private JsonArray contactBeans(User me, JsonObject book) {
        JsonArray contacts = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : book.entrySet()) {
            String phone = entry.getKey();
            User u = null;
            for (User candidate : users.values()) {
                if (candidate != me && phone.equals(candidate.mobile)) {
                    u = candidate;
                }
            }
            JsonObject user = u == null ? new JsonObject() : wowoUser(me, u);
            JsonObject base = u == null ? new JsonObject() : user.getAsJsonObject("base");
            base.addProperty("mobile", parseLong(phone));
            user.add("base", base);
            JsonObject action = new JsonObject();
            if (u == null) {
                JsonObject sms = new JsonObject();
                sms.addProperty("mobile", phone);
                sms.addProperty("msg", "来一起玩吧");
                action.add("invite", jump("goto_sendSms", sms));
            } else {
                JsonObject target = new JsonObject();
                target.addProperty("wowoId", u.wowoId);
                action.add("item", jump("goto_profile", target));
                action.add("avatar", jump("goto_profile", target));
                action.add("addFriend", jump("goto_profile", target));
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("phone", phone);
            bean.addProperty("status", u == null ? 4 : me.friends.contains(u.wowoId) ? 2 : 1);
            bean.addProperty("action", action.toString());
            bean.add("user", user);
            contacts.add(bean);
        }
        return contacts;
    }

    /** A jump target as the app's JumpDispatcher reads it: {m: {a: action, prm: params}}. */
    private static JsonObject jump(String action, JsonObject params) {
        JsonObject m = new JsonObject();
        m.addProperty("a", action);
        m.addProperty("prm", params.toString());
        JsonObject o = new JsonObject();
        o.add("m", m);
        return o;
    }

    private JsonElement coldLaunch(User me, Call c) {
        me.lat = parseDouble(c.get("lat"));
        me.lng = parseDouble(c.get("lng"));
        return null;
    }

    private JsonElement distinguish(User me, Call c) throws Reply {
        String imgInfo = c.need("imgInfo");
        // the photo recognition screen sends its faces as base64 of the PostData protobuf
        JsonObject info = imgInfo.trim().startsWith("{") ? json(imgInfo) : postData(imgInfo);
        return faceResults(me, info);
    }

    /**
     * The IM stand-in's FACE answer for a user's PostData (the live scan), as distinguish answers:
     * per face, every user whose face is like it, best first; a face like nobody's is one
     * unregistered person (no wowoId), whom the app then asks a temporary id for.
     */
    public synchronized String faceRes(String wowoId, byte[] postData) {
        User me = users.get(wowoId);
        try {
            return me == null ? "[]" : faceResults(me, postData(postData)).toString();
        } catch (Reply r) {
            return "[]";
        }
    }

    private JsonArray faceResults(User me, JsonObject info) throws Reply {
        JsonArray out = new JsonArray();
        for (JsonElement img : array(info, "imgs")) {
            for (JsonElement f : array(img.getAsJsonObject(), "faces")) {
                JsonObject face = f.getAsJsonObject();
                float[] feature = feature(str(face, "feature"));
                List<User> matches = new ArrayList<>();
                for (User u : users.values()) {
                    if (similarity(u.features, feature) >= SAME_FACE) {
                        matches.add(u);
                    }
                }
                matches.sort((a, b) -> Double.compare(similarity(b.features, feature), similarity(a.features, feature)));
                JsonArray people = new JsonArray();
                for (User u : matches) {
                    people.add(userTag(me, u, similarity(u.features, feature)));
                }
                if (matches.isEmpty()) {
                    // a face nobody registered: one candidate not signed up (no wowoId, isReg 0),
                    // whom the app can open with the face's feature to note them
                    people.add(unregistered());
                }
                JsonObject r = new JsonObject();
                r.addProperty("trackId", face.has("trackId") ? face.get("trackId").getAsInt() : 0);
                r.addProperty("uniqueTrackId", str(face, "uniqueTrackId"));
                r.addProperty("featureId", face.has("featureId") ? face.get("featureId").getAsInt() : 0);
                r.add("people", people);
                JsonObject vote = new JsonObject();
                vote.addProperty("isFinished", 1);
                r.add("vote", vote);
                out.add(r);
            }
        }
        return out;
    }

    /** A candidate not signed up: a user without wowoId (isReg 0) and no tags. */
    private static JsonObject unregistered() {
        JsonObject unknown = new JsonObject();
        JsonObject user = new JsonObject();
        user.add("base", new JsonObject());
        JsonObject ext = new JsonObject();
        ext.addProperty("isReg", 0);
        user.add("ext", ext);
        unknown.add("user", user);
        unknown.add("tags", new JsonArray());
        return unknown;
    }

    /** The faces of a base64 PostData protobuf in the imgInfo JSON form. */
    private static JsonObject postData(String base64) throws Reply {
        try {
            return postData(Base64.getMimeDecoder().decode(base64.trim()));
        } catch (IllegalArgumentException e) {
            throw new Reply(EC_FAIL, "imgInfo 无法读取");
        }
    }

    private static JsonObject postData(byte[] bytes) throws Reply {
        JsonObject info = new JsonObject();
        JsonArray imgs = new JsonArray();
        try {
            mmimage.MNImageOuterClass.PostData data = mmimage.MNImageOuterClass.PostData.parseFrom(bytes);
            for (mmimage.MNImageOuterClass.Image image : data.getImgsList()) {
                JsonArray faces = new JsonArray();
                for (mmimage.MNImageOuterClass.Face f : image.getFacesList()) {
                    JsonObject face = new JsonObject();
                    face.addProperty("feature", Base64.getEncoder().encodeToString(f.getFeatures().toByteArray()));
                    face.addProperty("trackId", f.getTrackId());
                    face.addProperty("uniqueTrackId", f.getUniqueTrackId());
                    face.addProperty("featureId", f.getFeatureId());
                    faces.add(face);
                }
                JsonObject img = new JsonObject();
                img.add("faces", faces);
                imgs.add(img);
            }
        } catch (Exception e) {
            throw new Reply(EC_FAIL, "imgInfo 无法读取");
        }
        info.add("imgs", imgs);
        return info;
    }

    private JsonElement scanUpdate(User me, Call c) throws Reply {
        User target = user(c.need("selectWowoId"));
        if (target != me) {
            target.scannedBy.put(me.wowoId, System.currentTimeMillis());
        }
        return null;
    }

    /** One chunk of a file; the file is stored and gets its url once all total chunks are in. */
    private JsonElement blockUpload(Call c) throws Reply {
        String guid = c.need("guid");
        int total = parseInt(c.need("total"), 1);
        if (c.files.isEmpty()) {
            throw new Reply(EC_FAIL, "没有文件");
        }
        Map<Integer, byte[]> parts = chunks.computeIfAbsent(guid, k -> new java.util.TreeMap<>());
        parts.put(parseInt(c.need("index"), 0), c.files.get(0));
        JsonObject o = new JsonObject();
        o.addProperty("uuid", guid);
        o.addProperty("guid", guid);
        if (parts.size() >= total) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : parts.values()) {
                all.write(part, 0, part.length);
            }
            uploads.put(guid, all.toByteArray());
            chunks.remove(guid);
            o.addProperty("allUrl", getBaseUrl() + "/files/" + guid);
        }
        return o;
    }

    private Story newStory(User me, Call c) throws Reply {
        Story story = new Story();
        story.vId = "v" + ids.incrementAndGet();
        story.author = me.wowoId;
        story.target = c.get("targetWowoId");
        story.type = parseInt(c.get("type"), 0);
        story.oriUrl = c.need("oriUrl");
        story.poster = c.get("poster");
        story.zipUrl = c.get("zipUrl");
        story.comment = c.get("comment");
        story.pubTime = System.currentTimeMillis();
        story.expireTime = story.pubTime + 24 * 3600 * 1000L;
        stories.put(story.vId, story);
        return story;
    }

    private JsonElement share(User me, Call c) throws Reply {
        Story story = newStory(me, c);
        story.pushMyStory = "1".equals(c.get("pushMyStory"));
        story.pushHerStory = "1".equals(c.get("pushHerStory"));
        for (String id : c.get("shareWowoIds").split(",")) {
            if (users.containsKey(id.trim())) {
                story.sharedTo.add(id.trim());
            }
        }
        // each named friend gets the moment in the chat: a video as a video card (opens the
        // preview), an image as an image story
        for (String id : story.sharedTo) {
            ChatMessage3.ChatMessageBuilder msg = chatMessage(me, id);
            if (story.type == 1) {
                msg.setType(ChatMessage3.MessageType.VIDEO).setVideoMsg(SettingsMessage.newBuilder()
                        .setTitle(story.vId).setSubtitle(story.oriUrl).setUrl(nonNull(story.poster)));
            } else {
                msg.setType(ChatMessage3.MessageType.STORY).setStoryMsg(storyMessage(story));
            }
            sendChat(msg);
        }
        JsonObject o = new JsonObject();
        o.addProperty("vId", story.vId);
        return o;
    }

    private static ChatMessage3.ChatMessageBuilder chatMessage(User from, String to) {
        return ChatMessage3.newBuilder().setContent(from.wowoId).setLabel(to).setTimestamp(System.currentTimeMillis());
    }

    /** A story as a chat message carries it: id, author, type and its image or video. */
    private static StoryMessage storyMessage(Story story) {
        StoryMessage.StoryMsgBuilder msg = StoryMessage.newBuilder().setImageId(story.vId)
                .setSenderId(story.author).setStoryType(story.type);
        if (story.type == 1) {
            msg.setVideo(StoryMessage.Video.newBuilder().setUrl(story.oriUrl).setThumbUrl(nonNull(story.poster)));
        } else {
            msg.setImage(StoryMessage.Image.newBuilder().setUrl(story.oriUrl).setThumbUrl(nonNull(story.poster)));
        }
        return msg.build();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void sendChat(ChatMessage3.ChatMessageBuilder msg) {
        if (im != null) {
            im.send(msg.build());
        }
    }

    private JsonElement sendFeed(User me, Call c) throws Reply {
        Story story = newStory(me, c);
        story.pushMyStory = true;
        JsonObject o = new JsonObject();
        o.addProperty("shareUrl", getBaseUrl() + "/story/" + story.vId);
        return o;
    }

    private boolean canSee(User me, Story story) {
        return story.author.equals(me.wowoId) || story.sharedTo.contains(me.wowoId)
                || (story.pushHerStory && me.wowoId.equals(story.target))
                || (story.pushMyStory && me.friends.contains(story.author));
    }

    private JsonElement queryStoryList(User me, Call c) {
        List<Story> visible = new ArrayList<>();
        for (Story story : stories.values()) {
            if (canSee(me, story) && story.expireTime > System.currentTimeMillis() && !me.blacks.contains(story.author)) {
                visible.add(0, story);
            }
        }
        int start = Math.min(parseInt(c.get("start"), 0), visible.size());
        int limit = parseInt(c.get("limit"), visible.size());
        JsonArray list = new JsonArray();
        for (Story story : visible.subList(start, Math.min(visible.size(), start + Math.max(limit, 0)))) {
            User author = users.get(story.author);
            JsonObject o = storyMedia(story);
            o.addProperty("authorWowoid", author.wowoId);
            o.addProperty("authorNickName", author.nickName);
            o.add("authorHeadPhoto", wowoUser(me, author).getAsJsonObject("base").get("headPhoto"));
            o.addProperty("pubTime", story.pubTime);
            o.addProperty("expireTime", story.expireTime);
            list.add(o);
        }
        return list;
    }

    private JsonElement queryStory(User me, Call c) throws Reply {
        Story story = stories.get(c.need("vId"));
        if (story == null || !canSee(me, story)) {
            throw new Reply(EC_FAIL, "故事不存在");
        }
        JsonObject o = storyMedia(story);
        o.addProperty("status", story.expireTime > System.currentTimeMillis() ? 0 : 2);
        o.add("author", wowoUser(me, users.get(story.author)));
        if (users.containsKey(story.target)) {
            o.add("targetUser", wowoUser(me, users.get(story.target)));
        }
        boolean mine = story.author.equals(me.wowoId);
        o.addProperty("allowDownload", 1);
        o.addProperty("allowShare", 1);
        o.addProperty("allowDel", mine ? 1 : 0);
        o.addProperty("allowSaveHomePage", mine ? 1 : 0);
        o.addProperty("commentNum", 0);
        o.add("comment", new JsonArray());
        o.add("tags", new JsonArray());
        o.addProperty("shareUrl", getBaseUrl() + "/story/" + story.vId);
        o.addProperty("pubTimeStr", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(story.pubTime)));
        JsonArray list = new JsonArray();
        list.add(o);
        return list;
    }

    private JsonObject storyMedia(Story story) {
        JsonObject o = new JsonObject();
        o.addProperty("vId", story.vId);
        o.addProperty("type", story.type);
        JsonObject pic = new JsonObject();
        pic.addProperty("oriUrl", story.type == 0 ? story.oriUrl : story.poster);
        pic.addProperty("zipUrl", story.zipUrl);
        pic.addProperty("poster", story.poster);
        o.add("pic", pic);
        if (story.type != 0) {
            JsonObject video = new JsonObject();
            video.addProperty("vUrl", story.oriUrl);
            o.add("video", video);
        }
        return o;
    }

    private JsonElement shareStory(User me, Call c) throws Reply {
        Story story = stories.get(c.need("vId"));
        if (story == null || !canSee(me, story)) {
            throw new Reply(EC_FAIL, "故事不存在");
        }
        for (String id : c.need("shareWowoIds").split(",")) {
            if (users.containsKey(id.trim())) {
                story.sharedTo.add(id.trim());
                // the friend gets the shared story in the chat
                sendChat(chatMessage(me, id.trim()).setType(ChatMessage3.MessageType.REF).setRefMsg(ShareMessage.newBuilder()
                        .setType(ShareMessage.ShareType.S_SHARE)
                        .setContent(ShareMessage.Content.newBuilder().setStory(storyMessage(story)))));
            }
        }
        return null;
    }

    /** Temporary users (faces noted before they signed up) whose face is mine. */
    private List<User> tempAccounts(User me) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && u.userType == 4 && !u.features.isEmpty() && similarity(me.features, u.features.get(0)) >= SAME_FACE) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonElement getMergeAccount(User me) {
        JsonArray list = new JsonArray();
        for (User temp : tempAccounts(me)) {
            JsonObject o = new JsonObject();
            o.add("user", wowoUser(me, temp));
            o.add("likeList", ((JsonObject) userList("list", me, temp.likedBy.keySet(), new Call())).get("list"));
            o.add("tags", ((JsonObject) tagList(me, temp.wowoId)).get("tags"));
            list.add(o);
        }
        return list;
    }

    private JsonElement mergeUser(User me, Call c) throws Reply {
        // the app sends the selected ids joined with "，"
        List<User> merged = new ArrayList<>();
        for (String id : c.need("tempWowoId").split("，")) {
            User temp = user(id);
            if (!tempAccounts(me).contains(temp)) {
                throw new Reply(EC_FAIL, "不是你的相似账户");
            }
            merged.add(temp);
        }
        for (User temp : merged) {
            absorb(me, temp);
        }
        return null;
    }

    /** The temporary account's notes and likes become mine and it goes away. */
    private void absorb(User me, User temp) {
        for (Tag tag : tags.values()) {
            if (tag.target.equals(temp.wowoId)) {
                tag.target = me.wowoId;
            }
        }
        for (Map.Entry<String, Long> like : temp.likedBy.entrySet()) {
            me.likedBy.putIfAbsent(like.getKey(), like.getValue());
        }
        users.remove(temp.wowoId);
    }

    /**
     * "Is this you?": temporary users whose face looks like mine (half the same-face score or more),
     * the closest first, up to four photos a question.
     */
    private List<List<User>> quiz(User me) {
        List<User> pool = new ArrayList<>();
        for (User u : users.values()) {
            if (!me.quizClosed && u != me && u.userType == 4 && !u.features.isEmpty()
                    && similarity(me.features, u.features.get(0)) >= SAME_FACE / 2) {
                pool.add(u);
            }
        }
        pool.sort((a, b) -> Double.compare(similarity(me.features, b.features.get(0)), similarity(me.features, a.features.get(0))));
        List<List<User>> out = new ArrayList<>();
        for (int i = 0; i < pool.size(); i += 4) {
            out.add(new ArrayList<>(pool.subList(i, Math.min(pool.size(), i + 4))));
        }
        return out;
    }

    private JsonElement getQuestion(User me) {
        List<List<User>> quiz = quiz(me);
        me.quizSize = quiz.size();
        JsonArray questions = new JsonArray();
        for (List<User> question : quiz) {
            JsonArray choices = new JsonArray();
            for (User u : question) {
                JsonObject choice = new JsonObject();
                choice.addProperty("key", u.wowoId);
                choice.add("user", wowoUser(me, u));
                choices.add(choice);
            }
            questions.add(choices);
        }
        JsonObject o = new JsonObject();
        o.add("questions", questions);
        return o;
    }

    /** answer: the picked keys ("a,b"; empty = none of them); the picked accounts become mine. */
    private JsonElement submitAnswer(User me, Call c) throws Reply {
        int question = parseInt(c.need("question"), 0);
        List<User> asked = new ArrayList<>();
        for (List<User> q : quiz(me)) {
            asked.addAll(q);
        }
        for (String key : c.get("answer").split(",")) {
            User temp = users.get(key.trim());
            if (!key.trim().isEmpty()) {
                if (temp == null || !asked.contains(temp)) {
                    throw new Reply(EC_FAIL, "没有这个选项");
                }
                absorb(me, temp);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ifNext", question < me.quizSize ? 1 : 0);
        return o;
    }

    private Map<String, Cluster> album(User me, Call c) {
        return albums.computeIfAbsent(me.wowoId + "/" + c.get("deviceId"), k -> new LinkedHashMap<>());
    }

    /**
     * albumInfo: [{clusterId, removed, faces: [{faceType, featureBase64, faceId, imgId, ...}]}];
     * answers the uploaded clusters matched to users.
     */
    private JsonElement albumIndex(User me, Call c) throws Reply {
        JsonArray clusters;
        try {
            clusters = new JsonParser().parse(c.need("albumInfo")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Reply(EC_FAIL, "albumInfo 无法读取");
        }
        Map<String, Cluster> album = album(me, c);
        List<Cluster> touched = new ArrayList<>();
        for (JsonElement e : clusters) {
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "clusterId");
            if (o.has("removed") && o.get("removed").getAsBoolean()) {
                album.remove(id);
                continue;
            }
            Cluster cluster = album.computeIfAbsent(id, k -> new Cluster());
            cluster.clusterId = id;
            cluster.size = array(o, "faces").size();
            cluster.time = System.currentTimeMillis();
            Set<String> images = new LinkedHashSet<>();
            for (JsonElement f : array(o, "faces")) {
                String feature = str(f.getAsJsonObject(), "featureBase64");
                if (!feature.isEmpty()) {
                    cluster.features.add(feature(feature));
                }
                images.add(str(f.getAsJsonObject(), "imgId"));
            }
            touched.add(cluster);
            assist(me, cluster, new ArrayList<>(images));
        }
        return clusterList(me, touched);
    }

    /**
     * The album assistant (ASSIST GPHOTO, and its notification): the registered user whose face
     * best matches a cluster of this user's gallery is in the cluster's photos; told once per
     * user and number of photos.
     */
    private void assist(User me, Cluster cluster, List<String> images) {
        User best = null;
        double bestScore = 0;
        for (User u : users.values()) {
            double score = u == me || u.userType == 4 ? 0 : bestMatch(u.features, cluster.features);
            if (best == null ? score >= SAME_FACE : score > bestScore) {
                best = u;
                bestScore = score;
            }
        }
        if (im == null || best == null || (best.wowoId + ":" + images.size()).equals(cluster.assisted)) {
            return;
        }
        cluster.assisted = best.wowoId + ":" + images.size();
        String content = best.nickName + " 在你的 " + images.size() + " 张照片里";
        im.push(me.wowoId, com.lanrerix.im.protos.CommandMessage.newBuilder()
                .setType(com.lanrerix.im.protos.CommandMessage.Type.ASSIST).setCmdId("a" + ids.incrementAndGet())
                .setWowoid(me.wowoId).setAssistCommand(com.lanrerix.im.protos.AssistCommand.newBuilder()
                        .setType(com.lanrerix.im.protos.AssistCommand.Type.GPHOTO).setTimestamp(System.currentTimeMillis())
                        .setContent(content).setTargetWowoId(best.wowoId).addAllImgIds(images)
                        .addClusterIds(cluster.clusterId)).build());
        im.notification(me.wowoId, com.lanrerix.im.protos.PushCommand.Type.ASSIST, best.wowoId, "本地相册助手", content);
    }

    private JsonElement albumQuery(User me, Call c) {
        List<Cluster> all = new ArrayList<>(album(me, c).values());
        int start = Math.min(parseInt(c.get("start"), 0), all.size());
        int limit = parseInt(c.get("limit"), all.size());
        return clusterList(me, all.subList(start, Math.min(all.size(), start + Math.max(limit, 0))));
    }

    private JsonElement albumDelete(User me, Call c) throws Reply {
        Map<String, Cluster> album = album(me, c);
        for (String id : c.need("clusterIds").replaceAll("[\\[\\]\"]", "").split(",")) {
            album.remove(id.trim());
        }
        return null;
    }

    /**
     * Each cluster with the users its faces match, best first: currentUser and backUp; a cluster
     * like nobody's has one unregistered candidate as currentUser.
     */
    private JsonElement clusterList(User me, List<Cluster> clusters) {
        JsonArray list = new JsonArray();
        for (Cluster cluster : clusters) {
            List<User> matches = new ArrayList<>();
            for (User u : users.values()) {
                if (u.userType != 4 && bestMatch(u.features, cluster.features) >= SAME_FACE) {
                    matches.add(u);
                }
            }
            matches.sort((a, b) -> Double.compare(bestMatch(b.features, cluster.features), bestMatch(a.features, cluster.features)));
            JsonObject o = new JsonObject();
            o.addProperty("clusterId", cluster.clusterId);
            o.addProperty("size", cluster.size);
            o.addProperty("time", cluster.time);
            JsonArray backUp = new JsonArray();
            for (User u : matches) {
                JsonObject bean = new JsonObject();
                bean.add("user", wowoUser(me, u));
                if (!o.has("currentUser")) {
                    o.add("currentUser", bean);
                    o.addProperty("wowoId", u.wowoId);
                    o.addProperty("nickname", u.nickName);
                } else {
                    backUp.add(bean);
                }
            }
            if (matches.isEmpty()) {
                // a face nobody registered, answered as distinguish answers it
                o.add("currentUser", unregistered());
            }
            o.add("backUp", backUp);
            list.add(o);
        }
        return list;
    }

    private static double bestMatch(List<float[]> a, List<float[]> b) {
        double best = 0;
        for (float[] f : b) {
            best = Math.max(best, similarity(a, f));
        }
        return best;
    }

    /** The GIF catalogue: name, width, height; each served as /files/gif-NAME.gif, a plain picture. */
    static final String[][] GIFS = {{"hello", "240", "180"}, {"haha", "200", "200"}, {"love", "320", "240"}};

    /** GIFs whose name contains the key word (all for an empty one). */
    private JsonElement gifSearch(String keyWord) {
        JsonArray list = new JsonArray();
        for (String[] gif : GIFS) {
            if (gif[0].contains(keyWord.trim())) {
                uploads.computeIfAbsent("gif-" + gif[0] + ".gif", k -> picture("gif",
                        Integer.parseInt(gif[1]), Integer.parseInt(gif[2]), gif[0].hashCode() & 0xffffff));
                JsonObject o = new JsonObject();
                o.addProperty("thumb", getBaseUrl() + "/files/gif-" + gif[0] + ".gif");
                o.addProperty("w", Integer.parseInt(gif[1]));
                o.addProperty("h", Integer.parseInt(gif[2]));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The emoji pack: key, file name (the picture is a plain colour). */
    static final String[][] EMOJIS = {{"[微笑]", "weixiao"}, {"[哭笑]", "kuxiao"}, {"[大笑]", "daxiao"}};
    /** The moods and the face filters on offer: id, title, colour of their plain pictures. */
    static final String[][] MOODS = {{"happy", "开心", "ffd54f"}, {"calm", "平静", "81d4fa"}};
    static final String[][] FILTERS = {{"pink", "粉嫩", "f8bbd0"}};

    private JsonElement getAppConfig() {
        JsonObject o = new JsonObject();
        JsonObject emoji = new JsonObject();
        // emoji.zip: emoji.json (key to file name), emojiKeyboard.json (the keys in order), the pictures
        Map<String, byte[]> pack = new LinkedHashMap<>();
        JsonObject names = new JsonObject();
        JsonArray keys = new JsonArray();
        for (String[] e : EMOJIS) {
            names.addProperty(e[0], e[1]);
            keys.add(e[0]);
            pack.put(e[1] + ".png", picture("png", 48, 48, e[1].hashCode() & 0xffffff));
        }
        pack.put("emoji.json", names.toString().getBytes(StandardCharsets.UTF_8));
        pack.put("emojiKeyboard.json", keys.toString().getBytes(StandardCharsets.UTF_8));
        byte[] emojiZip = zip(pack);
        uploads.put("emoji/emoji.zip", emojiZip);
        emoji.addProperty("url", getBaseUrl() + "/files/emoji/emoji.zip");
        emoji.addProperty("md5", md5Hex(emojiZip));
        o.add("emoji", emoji);
        JsonObject android = new JsonObject();
        android.addProperty("versionCode", androidRelease[0]);
        android.addProperty("versionName", androidRelease[1]);
        android.addProperty("link", androidRelease[2]);
        android.addProperty("innerVersionCode", "0");
        o.add("android", android);
        JsonObject filter = new JsonObject();
        JsonArray filterList = faces(FILTERS);
        JsonArray moodList = faces(MOODS);
        // the version follows the content: its entries name this server's files
        filter.addProperty("currentFilterVersion", Math.abs((filterList.toString() + moodList).hashCode()));
        filter.add("filterList", filterList);
        filter.add("moodList", moodList);
        o.add("filter", filter);
        return o;
    }

    /**
     * Moment faces (masks) as MomentFace reads them; each is served as ID.png (its picture) and
     * ID.zip (params.txt, the mask of one sticker, and its frame) under /files/faces/.
     */
    private JsonArray faces(String[][] list) {
        JsonArray out = new JsonArray();
        for (String[] f : list) {
            int rgb = Integer.parseInt(f[2], 16);
            Map<String, byte[]> mask = new LinkedHashMap<>();
            mask.put("params.txt", ("{\"frameRate\":25,\"stickers\":[{\"stickerType\":\"" + f[0]
                    + "\",\"frameNumber\":1}]}").getBytes(StandardCharsets.UTF_8));
            mask.put(f[0] + "_000.png", picture("png", 64, 64, rgb));
            uploads.put("faces/" + f[0] + ".png", picture("png", 96, 96, rgb));
            uploads.put("faces/" + f[0] + ".zip", zip(mask));
            JsonObject face = new JsonObject();
            face.addProperty("id", f[0]);
            face.addProperty("title", f[1]);
            face.addProperty("imageUrl", getBaseUrl() + "/files/faces/" + f[0] + ".png");
            face.addProperty("zipUrl", getBaseUrl() + "/files/faces/" + f[0] + ".zip");
            face.addProperty("version", 1);
            face.addProperty("mode", 0);
            out.add(face);
        }
        return out;
    }

    /** A plain picture of one colour in an ImageIO format ("png", "gif"). */
    static byte[] picture(String format, int w, int h, int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(w, h,
                java.awt.image.BufferedImage.TYPE_BYTE_INDEXED);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A zip of the entries, stamped with a fixed time so that the same entries give the same md5. */
    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                    java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(e.getKey());
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(e.getValue());
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Resources named by getModelConfig, served at /files/models/: each model is one plain model
     * file, NAME.bin (the app hands the resource path to the face SDK, which reads it as one file);
     * the couple material is a folder of images, so it is a zip, NAME.zip, that the app unpacks.
     */
    static final String[] MODEL_NAMES = {"wowo_matting_sg_model", "wowo_face_recognition_model",
            "wowo_face_detect_model", "wowo_face_attribute_model", "wowo_couple_material"};
    public static final int MODEL_VERSION = 2;

    private JsonElement getModelConfig() {
        JsonObject o = new JsonObject();
        for (String name : MODEL_NAMES) {
            String file = name + (name.equals("wowo_couple_material") ? ".zip" : ".bin");
            byte[] data = file.endsWith(".zip") ? modelZip(name) : modelBytes(name);
            uploads.put("models/" + file, data);
            JsonObject m = new JsonObject();
            m.addProperty("id", name + "-" + MODEL_VERSION);
            m.addProperty("version", MODEL_VERSION);
            m.addProperty("md5", md5Hex(data));
            m.addProperty("fileSize", data.length);
            m.addProperty("isPatch", 0);
            m.addProperty("resourceUrl", getBaseUrl() + "/files/models/" + file);
            o.add(name, m);
        }
        return o;
    }

    /** The bytes of NAME.bin, taken from the name and the version. */
    static byte[] modelBytes(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append(name).append(':').append(MODEL_VERSION).append(':').append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A zip holding NAME.bin. */
    static byte[] modelZip(String name) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name + ".bin"));
                zip.write(modelBytes(name));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The background music on offer: mode 0 tracks, each file served at /files/music/N.mp3. */
    private final JsonArray musicList = new JsonArray();

    /** Adds a track to the music on offer; returns the url its file is served at. */
    public synchronized String addMusic(String title, byte[] audio, int lengthMs) {
        String key = "music/" + musicList.size() + ".mp3";
        uploads.put(key, audio);
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(musicList.size()));
        m.addProperty("title", title);
        m.addProperty("musicUrl", getBaseUrl() + "/files/" + key);
        m.addProperty("musicLength", lengthMs);
        m.addProperty("mode", 0);
        musicList.add(m);
        return getBaseUrl() + "/files/" + key;
    }

    private synchronized JsonElement getMusicConfig() {
        JsonObject o = new JsonObject();
        o.add("outMusicList", musicList.deepCopy());
        o.add("innerMusicList", musicList.deepCopy());
        return o;
    }

    // ------------------------------------------------------------------ data

    private User me(Call c) throws Reply {
        String wowoId = c.sessionId == null ? null : sessions.get(c.sessionId);
        if (wowoId == null || !users.containsKey(wowoId)) {
            throw new Reply(EC_SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        return users.get(wowoId);
    }

    private User user(String wowoId) throws Reply {
        User u = users.get(wowoId.trim());
        if (u == null) {
            throw new Reply(EC_FAIL, "用户不存在");
        }
        return u;
    }

    private User byMobile(String countryCode, String mobile) {
        for (User u : users.values()) {
            if (u.userType != 4 && countryCode.equals(u.countryCode) && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String nickName, int userType) {
        User u = new User();
        u.wowoId = String.valueOf(ids.incrementAndGet());
        u.nickName = nickName;
        u.userType = userType;
        users.put(u.wowoId, u);
        return u;
    }

    private JsonElement signIn(User user, Call c) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, user.wowoId);
        c.newSessionId = sid;
        if (c.params.containsKey("lat")) {
            user.lat = parseDouble(c.get("lat"));
            user.lng = parseDouble(c.get("lng"));
        }
        return userBean(user, sid);
    }

    private int similarAccounts(User me) {
        return tempAccounts(me).size();
    }

    private JsonObject userBean(User u, String sessionId) {
        JsonObject o = new JsonObject();
        if (sessionId != null) {
            o.addProperty("sessionId", sessionId);
        } else {
            for (Map.Entry<String, String> e : sessions.entrySet()) {
                if (e.getValue().equals(u.wowoId)) {
                    o.addProperty("sessionId", e.getKey());
                }
            }
        }
        o.addProperty("personId", u.personId);
        o.addProperty("score", 1);
        o.add("user", wowoUser(u, u));
        return o;
    }

    private JsonObject wowoUser(User viewer, User u) {
        JsonObject base = new JsonObject();
        base.addProperty("wowoId", u.wowoId);
        base.addProperty("personId", u.personId);
        base.addProperty("nickName", u.nickName);
        base.addProperty("headPhoto", u.headPhoto.isEmpty() || u.headPhoto.startsWith("http") ? u.headPhoto : getBaseUrl() + "/files/" + u.headPhoto);
        base.addProperty("signature", u.signature);
        base.addProperty("moodId", u.moodId);
        base.addProperty("musicUrl", u.musicUrl);
        base.addProperty("gender", u.gender);
        base.addProperty("userType", u.userType);
        base.addProperty("likeCount", u.likedBy.size());
        if (viewer == u) {
            base.addProperty("countryCode", u.countryCode);
            base.addProperty("mobile", parseLong(u.mobile));
            base.addProperty("deviceId", u.deviceId);
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("likeCount", u.likedBy.size());
        ext.addProperty("followCount", u.friends.size());
        ext.addProperty("tagCount", countTags(u.wowoId));
        ext.addProperty("isReg", u.userType == 4 ? 0 : 1);
        ext.addProperty("isBlacked", viewer.blacks.contains(u.wowoId) ? 1 : 0);
        ext.addProperty("isMyFriend", viewer.friends.contains(u.wowoId) ? 1 : u.friendRequests.containsKey(viewer.wowoId) ? 2 : 0);
        ext.addProperty("haveLike", u.likedBy.containsKey(viewer.wowoId) ? 1 : 0);
        Long likeTime = viewer.likedBy.get(u.wowoId);
        ext.addProperty("likeTime", likeTime == null ? 0 : likeTime);
        Long scanTime = viewer.scannedBy.get(u.wowoId);
        ext.addProperty("scanTime", scanTime == null ? 0 : scanTime);
        ext.addProperty("likeAccountNum", viewer == u ? similarAccounts(u) : 0);
        JsonObject o = new JsonObject();
        o.add("base", base);
        o.add("ext", ext);
        return o;
    }

    private JsonObject userTag(User viewer, User u, double score) {
        JsonObject o = new JsonObject();
        o.addProperty("score", score);
        o.add("user", wowoUser(viewer, u));
        // how alike the face is in percent, read by the "more" list (a temporary account of 90 or more is me)
        o.getAsJsonObject("user").getAsJsonObject("ext").addProperty("similarity", (int) Math.round(100 * score));
        o.add("tags", ((JsonObject) tagList(viewer, u.wowoId)).get("tags"));
        o.add("story", userStories(viewer, u));
        o.addProperty("shareLink", getBaseUrl() + "/share/" + u.wowoId);
        return o;
    }

    /**
     * The stories on a user's profile, newest first: those the user kept on the profile
     * (pushMyStory) and those others made of the user for it (pushHerStory).
     */
    private JsonArray userStories(User viewer, User u) {
        JsonArray list = new JsonArray();
        for (Story story : stories.values()) {
            User author = users.get(story.author);
            if (author != null && !viewer.blacks.contains(story.author)
                    && ((story.pushMyStory && story.author.equals(u.wowoId)) || (story.pushHerStory && u.wowoId.equals(story.target)))) {
                JsonObject o = storyMedia(story);
                o.addProperty("authorWowoid", author.wowoId);
                o.addProperty("authorNickName", author.nickName);
                o.add("authorHeadPhoto", wowoUser(viewer, author).getAsJsonObject("base").get("headPhoto"));
                o.addProperty("pubTime", story.pubTime);
                o.addProperty("expireTime", story.expireTime);
                list.add(o);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return newestFirst;
    }

    private int countTags(String wowoId) {
        int n = 0;
        for (Tag t : tags.values()) {
            if (t.target.equals(wowoId)) {
                n++;
            }
        }
        return n;
    }

    /** The notes on a user, newest first (the app takes the first as the one just written). */
    private JsonElement tagList(User viewer, String targetWowoId) {
        JsonArray list = new JsonArray();
        List<Tag> newestFirst = new ArrayList<>(tags.values());
        Collections.reverse(newestFirst);
        for (Tag t : newestFirst) {
            User writer = users.get(t.writer);
            if (!t.target.equals(targetWowoId) || writer == null || viewer.blacks.contains(t.writer)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tagId", t.tagId);
            o.addProperty("tagShareLink", getBaseUrl() + "/share/tag/" + t.tagId);
            o.addProperty("content", t.content);
            o.addProperty("targetWowoId", t.target);
            o.addProperty("showType", t.type);
            o.add("writeUserInfo", wowoUser(viewer, writer));
            o.addProperty("likeCount", t.likers.size());
            o.addProperty("isLike", t.likers.contains(viewer.wowoId));
            JsonArray comments = new JsonArray();
            for (Comment cm : t.comments) {
                JsonObject co = new JsonObject();
                co.addProperty("commentId", cm.commentId);
                co.addProperty("responseTagId", t.tagId);
                co.addProperty("content", cm.content);
                co.addProperty("writeWowoId", cm.writer);
                co.addProperty("targetWowoId", cm.responseTo);
                // the writer and the user answered, as the note's writeUserInfo
                User from = users.get(cm.writer), to = users.get(cm.responseTo);
                if (from != null) {
                    co.add("writeUser", wowoUser(viewer, from));
                }
                if (to != null) {
                    co.add("responseUser", wowoUser(viewer, to));
                }
                co.addProperty("likeCount", cm.likers.size());
                co.addProperty("isLike", cm.likers.contains(viewer.wowoId));
                comments.add(co);
            }
            o.add("comments", comments);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("tags", list);
        return o;
    }

    private JsonElement userList(String key, User viewer, Iterable<String> wowoIds, Call c) {
        List<String> all = new ArrayList<>();
        for (String id : wowoIds) {
            if (users.containsKey(id)) {
                all.add(id);
            }
        }
        int start = Math.min(parseInt(c.get("start"), 0), all.size());
        int count = parseInt(c.get("count"), parseInt(c.get("limit"), all.size()));
        JsonArray list = new JsonArray();
        for (String id : all.subList(start, Math.min(all.size(), start + Math.max(count, 0)))) {
            list.add(wowoUser(viewer, users.get(id)));
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    // ------------------------------------------------------------------ features

    private List<float[]> imgInfoFeatures(String imgInfo) throws Reply {
        List<float[]> out = new ArrayList<>();
        for (JsonElement img : array(json(imgInfo), "imgs")) {
            for (JsonElement face : array(img.getAsJsonObject(), "faces")) {
                String f = str(face.getAsJsonObject(), "feature");
                if (!f.isEmpty()) {
                    out.add(feature(f));
                }
            }
        }
        return out;
    }

    static float[] feature(String base64) throws Reply {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64.trim().replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            throw new Reply(EC_FAIL, "feature 无法读取");
        }
        if (bytes.length == 0) {
            throw new Reply(EC_FAIL, "feature 为空");
        }
        if (bytes.length % 4 == 0) {
            float[] v = new float[bytes.length / 4];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(v);
            boolean finite = true;
            for (float x : v) {
                finite &= !Float.isNaN(x) && !Float.isInfinite(x) && Math.abs(x) < 1e6;
            }
            if (finite) {
                return v;
            }
        }
        float[] v = new float[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            v[i] = bytes[i];
        }
        return v;
    }

    static double similarity(List<float[]> known, float[] f) {
        double best = 0;
        for (float[] k : known) {
            best = Math.max(best, cosine(k, f));
        }
        return best;
    }

    static double cosine(float[] a, float[] b) {
        if (a.length != b.length) {
            return 0;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        return na == 0 || nb == 0 ? 0 : dot / Math.sqrt(na * nb);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject json(String text) throws Reply {
        try {
            return new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply(EC_FAIL, "imgInfo 无法读取");
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
