/*
 * Stand-in for the app's backend server, which can't be had here: it replaces that server for
 * tests and manual runs. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, fastjson)
 * that keeps its data in memory, seeded from backend-seed.json, and answers each request the way
 * the app's code reads it back (see com.ralvimex.network.ResponseDispatcher).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public final class Backend {
    private static final String SEED = "backend-seed.json";

    private final HttpServer server;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> follows = new ArrayList<>();
    private final List<JSONObject> posts = new ArrayList<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> stores = new ArrayList<>();
    private final List<JSONObject> products = new ArrayList<>();
    private final List<JSONObject> sysMsgs = new ArrayList<>();
    private final List<String> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    private Backend(JSONObject seed) throws IOException {
        for (String key : new String[]{"users", "follows", "posts", "comments", "stores", "products", "sysmsgs"}) {
            JSONArray rows = seed.getJSONArray(key);
            for (int i = 0; rows != null && i < rows.size(); i++) {
                table(key).add(rows.getJSONObject(i));
            }
        }
        files.put("/upload/apk/version-apk.txt", seed.getString("apk").getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static Backend start() {
        try {
            InputStream in = Backend.class.getClassLoader().getResourceAsStream(SEED);
            byte[] seed = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/data", SEED));
            Backend backend = new Backend(JSON.parseObject(new String(seed, StandardCharsets.UTF_8)));
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The verify code last "sent" to a phone number or e-mail address. */
    public synchronized String lastCode(String account) {
        return codes.get(account);
    }

    /** Puts a file under /upload/, e.g. the update apk that version-apk.txt names. */
    public synchronized void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** Feedback and crash reports received, as the JSON stored. */
    public synchronized List<String> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Publishes a system message now, as the server's operators would (the app only reads them). */
    public synchronized void addSysMsg(String title, String desc) {
        JSONObject m = new JSONObject();
        m.put("sm_id", newId());
        m.put("sm_title", title);
        m.put("sm_desc", desc);
        m.put("sm_state", "1");
        m.put("sm_createtime", now());
        m.put("sm_lastmodifytime", now());
        sysMsgs.add(m);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String reply;
            synchronized (this) {
                if (path.startsWith("/upload/")) {
                    byte[] file = files.get(path);
                    if (file == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                        return;
                    }
                    String guess = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, path.endsWith(".txt") ? "text/plain; charset=utf-8"
                            : guess != null ? guess : "application/octet-stream", file);
                    return;
                }
                String resource = path.substring(path.lastIndexOf('/') + 1);
                if ("upf".equals(resource)) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                } else {
                    reply = dispatch(resource, JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                }
            }
            if (reply == null) {
                status = 400;
                reply = "unsupported request";
                type = "text/plain; charset=utf-8";
            }
            out = reply.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        send(ex, status, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Picks the job from the last path segment, whatever prefix the app's code puts before it. */
    private String dispatch(String resource, JSONObject req) {
        if (req == null) {
            return null;
        }
        switch (resource) {
            case "security": return security(req);
            case "um": return userMsg(req);
            case "umc": return comment(req);
            case "uc": return concern(req);
            case "sm": return sysMsg(req);
            case "store": return store(req);
            case "product": return product(req);
            case "fb": return feedback(req);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users

    private String security(JSONObject req) {
        String type = req.getString("u_req_type");
        String accountKey = "1".equals(req.getString("u_type")) ? "u_email" : "u_phone";
        String account = req.getString(accountKey);
        JSONObject user;
        switch (String.valueOf(type)) {
            case "1": // send a verify code
                if (isEmpty(account)) {
                    return result("0", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                // The code reaches only stdout and lastCode; unlike the real server, nothing is
                // sent to the phone or e-mail address.
                System.out.println("[backend] verify code for " + account + ": " + code);
                return result("1", null);
            case "2": // register: 1 ok (r_id = new id), 2 wrong code, 3 already registered
                if (find(users, accountKey, account) != null) {
                    return result("3", null);
                }
                if (!checkCode(account, req.getString("u_req_code"))) {
                    return result("2", null);
                }
                user = new JSONObject();
                user.put("u_id", newId());
                user.put("u_linkid", "lk" + user.getString("u_id"));
                user.put("u_type", req.getString("u_type"));
                user.put(accountKey, account);
                user.put("u_imei", req.getString("u_imei"));
                user.put("u_name", account);
                user.put("u_createtime", now());
                users.add(user);
                return result("1", user.getString("u_id"));
            case "3": // set the password of an id
                user = find(users, "u_id", req.getString("u_id"));
                if (user == null || isEmpty(req.getString("u_pwd"))) {
                    return result("0", null);
                }
                user.put("u_pwd", req.getString("u_pwd"));
                return result("1", user.getString("u_id"));
            case "4": { // update the profile: state 1 ok, 2 name taken
                user = find(users, "u_id", req.getString("u_id"));
                if (user == null) {
                    return result("0", null);
                }
                JSONObject other = find(users, "u_name", req.getString("u_name"));
                if (other != null && other != user) {
                    return result("2", user.getString("u_id"));
                }
                for (Map.Entry<String, Object> e : req.entrySet()) {
                    String k = e.getKey();
                    if (e.getValue() != null && k.startsWith("u_") && !k.startsWith("u_req_")
                            && !Arrays.asList("u_id", "u_linkid", "u_type", "u_pwd", "u_new_pwd", "u_token", "u_range",
                            "u_total_star", "u_environment_star", "u_service_star", "u_price_star").contains(k)) {
                        user.put(k, e.getValue());
                    }
                }
                user.put("u_lastmodifytime", now());
                return result("1", user.getString("u_id"));
            }
            case "5": // find an account: 1 ok (r_id), 2 wrong code, 4 no such account
                user = find(users, accountKey, account);
                if (user == null) {
                    return result("4", null);
                }
                return checkCode(account, req.getString("u_req_code")) ? result("1", user.getString("u_id")) : result("2", null);
            case "6": // profile by link id or id
                user = isEmpty(req.getString("u_linkid")) ? find(users, "u_id", req.getString("u_id"))
                        : find(users, "u_linkid", req.getString("u_linkid"));
                return user == null ? "" : publicUser(user).toJSONString();
            case "7": // log in by e-mail or phone and password
                user = find(users, accountKey, account);
                if (user == null || isEmpty(req.getString("u_pwd")) || !req.getString("u_pwd").equals(user.getString("u_pwd"))) {
                    return "";
                }
                user.put("u_token", UUID.randomUUID().toString().replace("-", ""));
                JSONObject session = publicUser(user);
                session.put("u_token", user.getString("u_token"));
                return session.toJSONString();
            case "8": { // search by nickname
                String word = str(req, "u_req_search");
                Set<String> types = set(req.getString("u_type"));
                return users(page(select(users, u -> in(types, u.getString("u_type"))
                        && str(u, "u_name").contains(word)), req, "u_req_offset", "u_req_rows"));
            }
            case "9": { // users near a point, nearest first, u_range in metres
                double lat = num(req.getString("u_lat"));
                double lng = num(req.getString("u_lng"));
                Set<String> types = set(req.getString("u_type"));
                List<JSONObject> near = new ArrayList<>();
                for (JSONObject u : users) {
                    if (in(types, u.getString("u_type")) && !isEmpty(u.getString("u_lat")) && !isEmpty(u.getString("u_lng"))) {
                        JSONObject v = publicUser(u);
                        v.put("u_range", Math.round(metres(lat, lng, num(u.getString("u_lat")), num(u.getString("u_lng"))) * 100) / 100.0);
                        near.add(v);
                    }
                }
                near.sort((a, b) -> Double.compare(a.getDoubleValue("u_range"), b.getDoubleValue("u_range")));
                return JSON.toJSONString(page(near, req, "u_req_offset", "u_req_rows"));
            }
            case "11": // store a location
                user = find(users, "u_id", req.getString("u_id"));
                if (user == null) {
                    return result("0", null);
                }
                user.put("u_lat", req.getString("u_lat"));
                user.put("u_lng", req.getString("u_lng"));
                return result("1", user.getString("u_id"));
            case "12": { // fishery ranking by the star field asked, best first
                String order = req.getString("u_req_order");
                String key = Arrays.asList("u_environment_star", "u_service_star", "u_price_star").contains(order)
                        ? order : "u_total_star";
                String city = req.getString("u_city");
                List<JSONObject> ranked = select(users, u -> "4".equals(u.getString("u_type"))
                        && (isEmpty(city) || city.equals(u.getString("u_city"))));
                ranked.sort((a, b) -> Double.compare(num(b.getString(key)), num(a.getString(key))));
                return users(page(ranked, req, "u_req_offset", "u_req_rows"));
            }
            default:
                return null;
        }
    }

    private boolean checkCode(String account, String code) {
        if (account != null && code != null && code.equals(codes.get(account))) {
            codes.remove(account);
            return true;
        }
        return false;
    }

    private static JSONObject publicUser(JSONObject u) {
        JSONObject v = new JSONObject(new HashMap<>(u));
        v.remove("u_pwd");
        v.remove("u_token");
        return v;
    }

    private static String users(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : list) {
            out.add(publicUser(u));
        }
        return JSON.toJSONString(out);
    }

    // ------------------------------------------------------------------ posts

    private String userMsg(JSONObject req) {
        String type = req.getString("um_req_type");
        Set<String> types = set(req.getString("u_type"));
        JSONObject post;
        switch (String.valueOf(type)) {
            case "1": { // create
                JSONObject author = find(users, "u_id", req.getString("u_id"));
                if (author == null) {
                    return "";
                }
                post = new JSONObject();
                for (Map.Entry<String, Object> e : req.entrySet()) {
                    if (e.getKey().startsWith("um_") && !e.getKey().startsWith("um_req_") && e.getValue() != null) {
                        post.put(e.getKey(), e.getValue());
                    }
                }
                post.put("um_id", newId());
                post.put("u_id", author.getString("u_id"));
                post.putIfAbsent("um_type", "1");
                post.putIfAbsent("um_state", "1");
                post.put("um_createtime", now());
                post.put("um_lastmodifytime", post.getString("um_createtime"));
                posts.add(post);
                return postView(post).toJSONString();
            }
            case "2": // by id
                return posts(select(posts, p -> p.getString("um_id").equals(req.getString("um_id"))), null);
            case "3": { // by author's link id
                JSONObject author = find(users, "u_linkid", req.getString("u_linkid"));
                String id = author == null ? null : author.getString("u_id");
                return posts(page(newestFirst(select(posts, p -> p.getString("u_id").equals(id))), req, "um_req_offset", "um_req_rows"), null);
            }
            case "4": // by page, authors of the types asked
                return posts(page(newestFirst(select(posts, p -> in(types, author(p).getString("u_type")))),
                        req, "um_req_offset", "um_req_rows"), null);
            case "5": { // search in content, place and author's name
                String word = str(req, "um_req_search");
                return posts(page(newestFirst(select(posts, p -> in(types, author(p).getString("u_type"))
                        && (str(p, "um_content").contains(word)
                        || str(p, "um_address").contains(word)
                        || str(author(p), "u_name").contains(word)))),
                        req, "um_req_offset", "um_req_rows"), null);
            }
            case "6": // back-fill of a fishery notice
                post = find(posts, "um_id", req.getString("um_id"));
                if (post == null || !isEmpty(req.getString("u_id")) && !req.getString("u_id").equals(post.getString("u_id"))) {
                    return result("0", null);
                }
                for (String k : new String[]{"um_pullstock", "um_pullchampionstock", "um_pullstarfishnum", "um_backdesc", "um_backimages"}) {
                    post.put(k, req.getString(k));
                }
                post.put("um_state", "3");
                post.put("um_lastmodifytime", now());
                return result("1", post.getString("um_id"));
            case "7": { // catch rates of the same fishery's back-filled notices before this one
                JSONObject current = find(posts, "um_id", req.getString("um_id"));
                if (current == null) {
                    return "[]";
                }
                String before = isEmpty(req.getString("um_pushstarttime")) ? "9" : req.getString("um_pushstarttime");
                String push = req.getString("um_pushtype");
                List<JSONObject> list = newestFirst(select(posts, p -> p.getString("u_id").equals(current.getString("u_id"))
                        && "3".equals(p.getString("um_state")) && (isEmpty(push) || push.equals(p.getString("um_pushtype")))
                        && pushTime(p).compareTo(before) < 0));
                list.sort((a, b) -> pushTime(b).compareTo(pushTime(a)));
                return posts(list.subList(0, Math.min(5, list.size())), null);
            }
            case "8": { // posts of the people one follows
                Set<String> followed = followedIds(req.getString("u_id"));
                return posts(page(newestFirst(select(posts, p -> followed.contains(p.getString("u_id"))
                        && in(types, author(p).getString("u_type")))), req, "um_req_offset", "um_req_rows"), null);
            }
            case "9": // delete one's own post
                post = find(posts, "um_id", req.getString("um_id"));
                if (post == null || !post.getString("u_id").equals(req.getString("u_id"))) {
                    return result("0", null);
                }
                posts.remove(post);
                comments.removeIf(c -> post.getString("um_id").equals(c.getString("um_id")));
                return result("1", post.getString("um_id"));
            case "10": { // push list: new posts of followed authors since a time
                Set<String> followed = followedIds(req.getString("u_id"));
                String since = str(req, "um_pushstarttime");
                List<JSONObject> list = select(posts, p -> followed.contains(p.getString("u_id"))
                        && in(types, author(p).getString("u_type")) && pushTime(p).compareTo(since) > 0);
                list.sort((a, b) -> pushTime(b).compareTo(pushTime(a)));
                return posts(page(list, req, "um_req_offset", "um_req_rows"), "um_pushstarttime");
            }
            case "11": // the fishery's notices of this push type still waiting for their back-fill
                return posts(page(newestFirst(select(posts, p -> p.getString("u_id").equals(req.getString("u_id"))
                        && "2".equals(p.getString("um_type")) && !"3".equals(p.getString("um_state"))
                        && str(p, "um_pushtype").equals(str(req, "um_pushtype")))),
                        req, "um_req_offset", "um_req_rows"), null);
            case "12": { // the posts that u_id praised
                Set<String> praised = new HashSet<>();
                for (JSONObject c : comments) {
                    if ("2".equals(c.getString("umc_type")) && c.getString("u_id").equals(req.getString("u_id"))) {
                        praised.add(c.getString("um_id"));
                    }
                }
                return posts(page(newestFirst(select(posts, p -> praised.contains(p.getString("um_id")))),
                        req, "um_req_offset", "um_req_rows"), null);
            }
            case "13": // all of the fishery's notices waiting for their back-fill
                return posts(page(newestFirst(select(posts, p -> p.getString("u_id").equals(req.getString("u_id"))
                        && "2".equals(p.getString("um_type")) && !"3".equals(p.getString("um_state")))),
                        req, "um_req_offset", "um_req_rows"), null);
            default:
                return null;
        }
    }

    private JSONObject author(JSONObject post) {
        JSONObject u = find(users, "u_id", post.getString("u_id"));
        return u == null ? new JSONObject() : u;
    }

    /** The post's own push time, else its creation time (angler posts have none). */
    private static String pushTime(JSONObject post) {
        String t = post.getString("um_pushstarttime");
        return isEmpty(t) ? post.getString("um_createtime") : t;
    }

    private JSONObject postView(JSONObject post) {
        JSONObject v = new JSONObject(new HashMap<>(post));
        JSONObject author = author(post);
        for (String k : new String[]{"u_type", "u_linkid", "u_name", "u_icon", "u_fishage", "u_signname", "u_total_star"}) {
            v.put(k, author.getString(k));
        }
        List<JSONObject> umcs = new ArrayList<>();
        for (JSONObject c : comments) {
            if (post.getString("um_id").equals(c.getString("um_id"))) {
                umcs.add(commentView(c));
            }
        }
        v.put("umcs", umcs);
        return v;
    }

    private String posts(List<JSONObject> list, String pushKey) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : list) {
            JSONObject v = postView(p);
            if (pushKey != null) {
                v.put(pushKey, pushTime(p));
            }
            out.add(v);
        }
        return JSON.toJSONString(out);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        Collections.reverse(list);
        return list;
    }

    // ------------------------------------------------------------------ comments and praise

    private String comment(JSONObject req) {
        String type = req.getString("umc_req_type");
        JSONObject c;
        switch (String.valueOf(type)) {
            case "1": { // add a comment (umc_type 1) or a praise (2)
                JSONObject post = find(posts, "um_id", req.getString("um_id"));
                JSONObject user = find(users, "u_id", req.getString("u_id"));
                if (post == null || user == null) {
                    return "";
                }
                if ("2".equals(req.getString("umc_type"))) {
                    for (JSONObject old : comments) {
                        if ("2".equals(old.getString("umc_type")) && post.getString("um_id").equals(old.getString("um_id"))
                                && user.getString("u_id").equals(old.getString("u_id"))) {
                            return commentView(old).toJSONString();
                        }
                    }
                }
                c = new JSONObject();
                c.put("umc_id", newId());
                c.put("um_id", post.getString("um_id"));
                c.put("u_id", user.getString("u_id"));
                c.put("umc_type", req.getString("umc_type"));
                c.put("umc_content", req.getString("umc_content"));
                c.put("umc_fromumcid", req.getString("umc_fromumcid"));
                c.put("umc_readstate", "0");
                c.put("umc_state", "1");
                c.put("umc_createtime", now());
                comments.add(c);
                return commentView(c).toJSONString();
            }
            case "2": // the client's fetchComment takes back a praise: it drops it from the post on success
                c = find(comments, "umc_id", req.getString("umc_id"));
                if (c == null) {
                    return result("0", null);
                }
                comments.remove(c);
                return commentView(c).toJSONString();
            case "3": // the client's deleteComment: the polling services send it for every notification
                      // they have stored, so the comment leaves the unread list and stays on its post
                c = find(comments, "umc_id", req.getString("umc_id"));
                if (c == null) {
                    return result("0", null);
                }
                c.put("umc_readstate", "1");
                return result("1", c.getString("umc_id"));
            case "4": { // by post, or the unread ones on an author's posts and replies to them
                String umId = req.getString("um_id");
                String linkId = req.getString("u_linkid");
                String kind = req.getString("umc_type");
                List<JSONObject> list = select(comments, x -> (isEmpty(kind) || kind.equals(x.getString("umc_type")))
                        && (!isEmpty(umId) ? umId.equals(x.getString("um_id"))
                        : "0".equals(x.getString("umc_readstate")) && (linkId != null)
                        && (linkId.equals(postAuthorLink(x)) || linkId.equals(commentView(x).getString("u_fromlinkid")))));
                if (isEmpty(umId)) {
                    newestFirst(list);
                }
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject x : page(list, req, "umc_req_offset", "umc_req_rows")) {
                    out.add(commentView(x));
                }
                return JSON.toJSONString(out);
            }
            default:
                return null;
        }
    }

    private String postAuthorLink(JSONObject c) {
        JSONObject post = find(posts, "um_id", c.getString("um_id"));
        return post == null ? null : author(post).getString("u_linkid");
    }

    private JSONObject commentView(JSONObject c) {
        JSONObject v = new JSONObject(new HashMap<>(c));
        JSONObject user = find(users, "u_id", c.getString("u_id"));
        if (user != null) {
            v.put("u_linkid", user.getString("u_linkid"));
            v.put("u_name", user.getString("u_name"));
            v.put("u_icon", user.getString("u_icon"));
        }
        JSONObject parent = isEmpty(c.getString("umc_fromumcid")) ? null : find(comments, "umc_id", c.getString("umc_fromumcid"));
        JSONObject from = parent == null ? null : find(users, "u_id", parent.getString("u_id"));
        if (from != null) {
            v.put("u_fromlinkid", from.getString("u_linkid"));
            v.put("u_fromname", from.getString("u_name"));
            v.put("u_fromicon", from.getString("u_icon"));
        }
        return v;
    }

    // ------------------------------------------------------------------ follows

    private String concern(JSONObject req) {
        String type = req.getString("uc_req_type");
        String linkId = req.getString("u_linkid");
        Set<String> types = set(req.getString("u_type"));
        JSONObject f;
        switch (String.valueOf(type)) {
            case "1": // whom one follows
                return concerns(page(select(follows, x -> x.getString("from").equals(linkId) && linkType(types, x.getString("to"))),
                        req, "uc_req_offset", "uc_req_rows"), "to");
            case "2": // one's followers
                return concerns(page(select(follows, x -> x.getString("to").equals(linkId) && linkType(types, x.getString("from"))),
                        req, "uc_req_offset", "uc_req_rows"), "from");
            case "3": { // follow: u_id follows the link id asked
                JSONObject me = find(users, "u_id", req.getString("u_id"));
                String target = req.getString("uc_req_uf_linkid");
                if (me == null || find(users, "u_linkid", target) == null) {
                    return "";
                }
                for (JSONObject x : follows) {
                    if (x.getString("from").equals(me.getString("u_linkid")) && x.getString("to").equals(target)) {
                        return concernView(x, "to").toJSONString();
                    }
                }
                f = new JSONObject();
                f.put("uc_id", newId());
                f.put("from", me.getString("u_linkid"));
                f.put("to", target);
                f.put("uc_createtime", now());
                f.put("uc_readstate", "0");
                follows.add(f);
                return concernView(f, "to").toJSONString();
            }
            case "4": // unfollow
                f = find(follows, "uc_id", req.getString("uc_id"));
                if (f == null) {
                    return result("0", null);
                }
                follows.remove(f);
                return result("1", f.getString("uc_id"));
            case "5": // the follower notification was seen
                f = find(follows, "uc_id", req.getString("uc_id"));
                if (f == null) {
                    return result("0", null);
                }
                f.put("uc_readstate", "1");
                return result("1", f.getString("uc_id"));
            case "6": // new followers, not yet seen
                return concerns(page(newestFirst(select(follows, x -> x.getString("to").equals(linkId)
                        && "0".equals(x.getString("uc_readstate")) && linkType(types, x.getString("from")))),
                        req, "uc_req_offset", "uc_req_rows"), "from");
            case "7": // how many one follows
                return count(select(follows, x -> x.getString("from").equals(linkId) && linkType(types, x.getString("to"))).size());
            case "8": // how many follow one
                return count(select(follows, x -> x.getString("to").equals(linkId) && linkType(types, x.getString("from"))).size());
            default:
                return null;
        }
    }

    private boolean linkType(Set<String> types, String linkId) {
        JSONObject u = find(users, "u_linkid", linkId);
        return u != null && in(types, u.getString("u_type"));
    }

    private Set<String> followedIds(String userId) {
        JSONObject me = find(users, "u_id", userId);
        Set<String> ids = new HashSet<>();
        for (JSONObject x : follows) {
            JSONObject to = me == null ? null : find(users, "u_linkid", x.getString("to"));
            if (to != null && x.getString("from").equals(me.getString("u_linkid"))) {
                ids.add(to.getString("u_id"));
            }
        }
        return ids;
    }

    /** A follow as the app reads it: the other party's user fields beside the uc_ fields. */
    private JSONObject concernView(JSONObject f, String otherKey) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"uc_id", "uc_createtime", "uc_readstate"}) {
            v.put(k, f.getString(k));
        }
        v.put("uc_state", "1");
        JSONObject other = find(users, "u_linkid", f.getString(otherKey));
        if (other != null) {
            v.put("uf_id", other.getString("u_id"));
            for (String k : new String[]{"u_id", "u_linkid", "u_type", "u_name", "u_icon", "u_signname", "u_fishage",
                    "u_total_star", "u_address"}) {
                v.put(k, other.getString(k));
            }
        }
        return v;
    }

    private String concerns(List<JSONObject> list, String otherKey) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : list) {
            out.add(concernView(f, otherKey));
        }
        return JSON.toJSONString(out);
    }

    // ------------------------------------------------------------------ system messages, stores, products, feedback

    private String sysMsg(JSONObject req) {
        if (!"1".equals(req.getString("sm_req_type"))) {
            return null;
        }
        String since = str(req, "sm_lastmodifytime");
        return JSON.toJSONString(page(newestFirst(select(sysMsgs, m -> m.getString("sm_lastmodifytime").compareTo(since) > 0)),
                req, "sm_req_offset", "sm_req_rows"));
    }

    /** Stores whose name holds s_name, nearest to (s_req_lat, s_req_lng) first, s_range in metres. */
    private String store(JSONObject req) {
        if (!"1".equals(req.getString("reqType"))) {
            return null;
        }
        String name = str(req, "s_name");
        double lat = num(req.getString("s_req_lat"));
        double lng = num(req.getString("s_req_lng"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : select(stores, x -> x.getString("s_name").contains(name))) {
            JSONObject v = new JSONObject(new HashMap<>(s));
            v.put("s_range", String.valueOf(Math.round(metres(lat, lng, num(s.getString("s_lat")), num(s.getString("s_lng"))))));
            found.add(v);
        }
        found.sort((a, b) -> Double.compare(num(a.getString("s_range")), num(b.getString("s_range"))));
        int from = Math.max(0, req.getIntValue("iDisplayStart"));
        int rows = req.containsKey("iDisplayLength") ? req.getIntValue("iDisplayLength") : found.size();
        return JSON.toJSONString(found.subList(Math.min(from, found.size()), Math.min(found.size(), from + Math.max(0, rows))));
    }

    /** Products whose type fields fall in the lists asked (each list left out matches all). */
    private String product(JSONObject req) {
        if (!"1".equals(req.getString("p_req_type"))) {
            return null;
        }
        String name = str(req, "p_name");
        List<JSONObject> list = select(products, p -> str(p, "p_name").contains(name)
                && in(set(req.getString("p_ordinary_type")), p.getString("p_ordinary_type"))
                && in(set(req.getString("p_master_type")), p.getString("p_master_type"))
                && in(set(req.getString("p_welcome_type")), p.getString("p_welcome_type"))
                && in(set(req.getString("p_timelimit_type")), p.getString("p_timelimit_type")));
        return JSON.toJSONString(page(newestFirst(list), req, "p_req_offset", "p_req_rows"));
    }

    private String feedback(JSONObject req) {
        if (!"1".equals(req.getString("reqType"))) {
            return null;
        }
        JSONObject f = new JSONObject(new HashMap<>(req));
        f.remove("reqType");
        f.put("f_id", newId());
        f.put("f_createtime", now());
        feedbacks.add(f.toJSONString());
        System.out.println("[backend] feedback " + f.toJSONString());
        return result("1", f.getString("f_id"));
    }

    // ------------------------------------------------------------------ upload

    /** Stores each file part of a multipart body and answers {"paths":"p1,p2"}. */
    private String upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                int fn = headers.indexOf("filename=\"");
                if (fn >= 0) {
                    String fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                    int dot = fileName.lastIndexOf('.');
                    String path = "/upload/files/" + newId() + (dot >= 0 ? fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
                    files.put(path, Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                    paths.add(path);
                }
            }
            start = next;
        }
        if (paths.isEmpty()) {
            return null;
        }
        JSONObject reply = new JSONObject();
        reply.put("paths", String.join(",", paths));
        return reply.toJSONString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ helpers

    private List<JSONObject> table(String key) {
        switch (key) {
            case "users": return users;
            case "follows": return follows;
            case "posts": return posts;
            case "comments": return comments;
            case "stores": return stores;
            case "products": return products;
            default: return sysMsgs;
        }
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(JSONObject o, String key) {
        String s = o.getString(key);
        return s == null ? "" : s;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A comma list such as "1,2,3"; an empty one matches every value. */
    private static Set<String> set(String list) {
        Set<String> s = new HashSet<>();
        for (String t : (list == null ? "" : list).split(",")) {
            if (!t.trim().isEmpty()) {
                s.add(t.trim());
            }
        }
        return s;
    }

    private static boolean in(Set<String> set, String value) {
        return set.isEmpty() || set.contains(value);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value != null) {
            for (JSONObject o : list) {
                if (value.equals(o.getString(key))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static List<JSONObject> select(List<JSONObject> list, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> list, JSONObject req, String offsetKey, String rowsKey) {
        int from = Math.min(list.size(), Math.max(0, (int) num(req.getString(offsetKey))));
        int rows = isEmpty(req.getString(rowsKey)) ? list.size() : Math.max(0, (int) num(req.getString(rowsKey)));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String result(String status, String id) {
        JSONObject r = new JSONObject();
        r.put("changed", "1".equals(status) ? "1" : "0");
        r.put("r_id", id);
        r.put("r_status", status);
        r.put("state", status);
        return r.toJSONString();
    }

    private static String count(int n) {
        JSONObject r = new JSONObject();
        r.put("count", String.valueOf(n));
        return r.toJSONString();
    }
}
