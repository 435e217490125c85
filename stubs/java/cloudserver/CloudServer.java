/*
 * Stand-in for the camera cloud server: a small JDK HTTP server keeping accounts, tokens, devices,
 * recordings and messages in memory. Each POST /api/<action> takes form fields and answers JSON
 * {"code":0,...}; any other code comes with "msg". POST /message/list answers alarm messages.
 * GET /app-page/home.html, order.html and pay-success.html are the cloud plan pay pages, whose
 * scripts order through /api/payorder and hand the order to the app's "adrObj" page bridge.
 * Start: java cloudserver.CloudServer [port] (default 8686).
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Device serial number to {owner, name, online, firmware version, channel mask}. */
    private final Map<String, String[]> devices = new LinkedHashMap<>();
    /** Device serial number to its recorded segments {start, end} in seconds. */
    private final Map<String, List<int[]>> recordings = new HashMap<>();
    /** Alarm messages {device serial number, text}, oldest first. */
    private final List<String[]> messages = new ArrayList<>();
    /** Serial numbers of the cameras their owners shared to the square. */
    private final Set<String> square = new HashSet<>();
    /** Serial numbers of the cameras whose picture is flipped. */
    private final Set<String> flipped = new HashSet<>();
    /** Files served as they are (GET), by path: pictures sent in chat rooms. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** App type to its published releases {version, version code, download address, description}. */
    private final Map<String, List<String[]>> releases = new HashMap<>();
    /** Device serial number to its cloud plan {start, end}. */
    private final Map<String, String[]> plans = new HashMap<>();
    /** The cloud plans on sale {name, days, price}. */
    private static final String[][] OFFERS = {{"month", "30", "9.90"}, {"year", "365", "99.00"}};
    /** Pay orders {order id, account, device, plan, pay type, state}, oldest first. */
    private final List<String[]> orders = new ArrayList<>();
    /** Camera position and zoom {x, y, zoom}, its presets by index, the audio bytes it received. */
    private final Map<String, int[]> positions = new HashMap<>();
    private final Map<String, Map<String, int[]>> presets = new HashMap<>();
    private final Map<String, Integer> audio = new HashMap<>();
    /** Share links handed out, each {link, device, app, time, password}. */
    private final List<String[]> shares = new ArrayList<>();
    private int nextCode = 100000;

    public CloudServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Puts a camera on the network, as if it were powered and configured; no account owns it yet. */
    public synchronized void putDeviceOnline(String sn) {
        putDeviceOnline(sn, "1.0", "1");
    }

    /** Puts a camera on the network that reports its firmware version and channel mask. */
    public synchronized void putDeviceOnline(String sn, String version, String channelMask) {
        String[] device = devices.computeIfAbsent(sn, CloudServer::unpowered);
        device[2] = "1";
        device[3] = version;
        device[4] = channelMask;
    }

    /** A camera that has not reported yet: no owner, named by its serial number, offline, one channel. */
    private static String[] unpowered(String sn) {
        return new String[]{"", sn, "0", "1.0", "1"};
    }

    /** Stores a segment the camera recorded to the cloud. */
    public synchronized void addRecording(String sn, int start, int end) {
        recordings.computeIfAbsent(sn, k -> new ArrayList<>()).add(new int[]{start, end});
    }

    /** The auth code last sent to an account by text message or e-mail. */
    public synchronized String sentAuthCode(String user) {
        return authCodes.get(user);
    }

    /** Stores an alarm that a camera reported. */
    public synchronized void addMessage(String sn, String text) {
        messages.add(new String[]{sn, text});
    }

    /** The owner shares a camera to the square: every other account lists it as shared. */
    public synchronized void shareToSquare(String sn) {
        square.add(sn);
    }

    /** The publisher releases a version of an app type; update checks for that type answer the newest. */
    public synchronized void publishApp(String appType, String version, int versionCode, String url, String desc) {
        releases.computeIfAbsent(appType, k -> new ArrayList<>()).add(new String[]{version, String.valueOf(versionCode), url, desc});
    }

    /** The cloud operator gives a camera a plan from start to end (dates as text). */
    public synchronized void setCloudPlan(String sn, String start, String end) {
        plans.put(sn, new String[]{start, end});
    }

    /** The camera's position and zoom {x, y, zoom}. */
    public synchronized int[] cameraPosition(String sn) {
        return positions.getOrDefault(sn, new int[3]).clone();
    }

    /** The number of audio bytes the camera's speaker received. */
    public synchronized int receivedAudio(String sn) {
        return audio.getOrDefault(sn, 0);
    }

    /** The share links handed out, each {link, device, app, time, password}. */
    public synchronized List<String[]> shareLinks() {
        return new ArrayList<>(shares);
    }

    /** Stores a file the server hands out at a path, as a chat picture uploaded to it. */
    public synchronized void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    private synchronized void handle(HttpExchange ex) {
        if (ex.getRequestURI().getPath().startsWith("/app-page/")) {
            try {
                send(ex, "text/html; charset=utf-8", page(ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()))
                        .getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(ex, "text/html; charset=utf-8", new byte[0]);
            }
            return;
        }
        byte[] file = files.get(ex.getRequestURI().getPath());
        if (file != null) {
            send(ex, "application/octet-stream", file);
            return;
        }
        JSONObject out = new JSONObject();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            Map<String, String> in = form(buf.toString("UTF-8"));
            String path = ex.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            String user = tokens.get(in.get("token"));
            if (!"login thirdlogin register authcode resetpwd appupdate".contains(action) && user == null) {
                out.put("code", 401).put("msg", "token invalid");
            } else {
                answer(action, in, user, out);
            }
        } catch (Exception e) {
            out = new JSONObject(java.util.Collections.singletonMap("code", 500));
        }
        send(ex, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception ignored) {
        }
    }

    private void answer(String action, Map<String, String> in, String user, JSONObject out) throws Exception {
        String name = in.getOrDefault("username", "");
        switch (action) {
            case "authcode":
                String code = String.valueOf(nextCode++);
                authCodes.put(name, code);
                out.put("code", 0).put("authcode", code);
                return;
            case "register":
                if (passwords.containsKey(name)) {
                    fail(out, 10001, "account exists");
                } else if (!in.getOrDefault("authcode", "").equals(authCodes.get(name))) {
                    fail(out, 10003, "wrong auth code");
                } else {
                    passwords.put(name, in.get("password"));
                    nicknames.put(name, name);
                    out.put("code", 0);
                }
                return;
            case "resetpwd":
                if (!in.getOrDefault("authcode", "").equals(authCodes.get(name))) {
                    fail(out, 10003, "wrong auth code");
                } else {
                    passwords.put(name, in.get("password"));
                    out.put("code", 0);
                }
                return;
            case "login":
                if (!passwords.containsKey(name)) {
                    fail(out, 10004, "account does not exist");
                } else if (!passwords.get(name).equals(in.get("password"))) {
                    fail(out, 10005, "wrong password");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, name);
                    out.put("code", 0).put("token", token);
                }
                return;
            case "thirdlogin":
                String account = in.getOrDefault("type", "") + ":" + in.getOrDefault("openid", "");
                if (in.getOrDefault("accesstoken", "").isEmpty()) {
                    fail(out, 10006, "not authorised");
                } else {
                    nicknames.putIfAbsent(account, account);
                    String third = UUID.randomUUID().toString();
                    tokens.put(third, account);
                    out.put("code", 0).put("token", third);
                }
                return;
            case "chatroom":
                out.put("code", 0).put("token", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString())
                        .put("room_id", in.getOrDefault("room_id", "")).put("user_name", nicknames.get(user));
                return;
            case "logout":
                tokens.values().remove(user);
                out.put("code", 0);
                return;
            case "userinfo":
                out.put("code", 0).put("userid", user).put("nickname", nicknames.get(user));
                return;
            case "nickname":
                nicknames.put(user, in.get("nickname"));
                out.put("code", 0).put("nickname", in.get("nickname"));
                return;
            case "modifypwd":
                if (!passwords.get(user).equals(in.get("oldpassword"))) {
                    fail(out, 10005, "wrong password");
                } else {
                    passwords.put(user, in.get("password"));
                    out.put("code", 0);
                }
                return;
            case "devices":
                JSONArray list = new JSONArray(), shared = new JSONArray();
                for (Map.Entry<String, String[]> e : devices.entrySet()) {
                    JSONObject device = new JSONObject().put("sn", e.getKey()).put("name", e.getValue()[1]).put("online", "1".equals(e.getValue()[2]))
                            .put("version", e.getValue()[3]).put("channelmask", e.getValue()[4]);
                    if (e.getValue()[0].equals(user)) {
                        list.put(device);
                    } else if (square.contains(e.getKey())) {
                        shared.put(device);
                    }
                }
                out.put("code", 0).put("devices", list).put("shared", shared);
                return;
            case "adddevice":
                String sn = in.getOrDefault("sn", "");
                String[] old = devices.get(sn);
                if (old != null && !old[0].isEmpty() && !old[0].equals(user)) {
                    fail(out, 20001, "device belongs to another account");
                } else {
                    String[] added = old == null ? unpowered(sn) : old;
                    added[0] = user;
                    added[1] = in.getOrDefault("name", sn);
                    devices.put(sn, added);
                    out.put("code", 0);
                }
                return;
            case "online":
                String[] camera = devices.get(in.getOrDefault("sn", ""));
                if (camera != null && !camera[0].isEmpty() && !camera[0].equals(user)) {
                    fail(out, 20001, "device belongs to another account");
                } else {
                    out.put("code", 0).put("online", camera != null && "1".equals(camera[2]));
                }
                return;
            case "deletedevice":
            case "reboot":
            case "reset":
            case "history":
            case "cloudinfo":
            case "flip":
            case "ptz":
            case "talk":
            case "share":
                String[] d = devices.get(in.getOrDefault("sn", ""));
                if (d == null || !d[0].equals(user)) {
                    fail(out, 20002, "unknown device");
                    return;
                }
                if ((action.equals("ptz") || action.equals("talk")) && !"1".equals(d[2])) {
                    fail(out, 20003, "device offline");
                    return;
                }
                if (action.equals("ptz") && !command(in.get("sn"), in.getOrDefault("cmd", ""), in.getOrDefault("arg", ""), out)) {
                    return;
                } else if (action.equals("talk")) {
                    audio.merge(in.get("sn"), java.util.Base64.getDecoder().decode(in.getOrDefault("audio", "")).length, Integer::sum);
                } else if (action.equals("share")) {
                    String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/share/" + UUID.randomUUID();
                    shares.add(new String[]{link, in.get("sn"), in.get("app"), in.get("time"), in.get("password")});
                    out.put("url", link);
                }
                if (action.equals("deletedevice")) {
                    devices.remove(in.get("sn"));
                } else if (action.equals("history")) {
                    JSONArray records = new JSONArray();
                    int from = Integer.parseInt(in.get("start")), to = Integer.parseInt(in.get("end"));
                    for (int[] r : recordings.getOrDefault(in.get("sn"), new ArrayList<>())) {
                        if (r[1] >= from && r[0] <= to) {
                            records.put(new JSONObject().put("start", r[0]).put("end", r[1]));
                        }
                    }
                    out.put("records", records);
                } else if (action.equals("flip")) {
                    if ("1".equals(in.get("flip"))) {
                        flipped.add(in.get("sn"));
                    } else if ("0".equals(in.get("flip"))) {
                        flipped.remove(in.get("sn"));
                    }
                    out.put("flip", flipped.contains(in.get("sn")) ? "1" : "0");
                } else if (action.equals("cloudinfo")) {
                    String[] plan = plans.getOrDefault(in.get("sn"), new String[]{"", ""});
                    out.put("start", plan[0]).put("end", plan[1]);
                }
                out.put("code", 0);
                return;
            case "appupdate":
                String[] newest = {"", "0", "", ""};
                for (String[] r : releases.getOrDefault(in.getOrDefault("apptype", ""), new ArrayList<>())) {
                    if (Integer.parseInt(r[1]) > Integer.parseInt(newest[1])) {
                        newest = r;
                    }
                }
                out.put("code", 0).put("version", newest[0]).put("versioncode", Integer.parseInt(newest[1]))
                        .put("url", newest[2]).put("desc", newest[3]);
                return;
            case "payorder":
                String orderId = "order" + (nextCode++), payType = in.getOrDefault("paytype", "");
                orders.add(new String[]{orderId, user, in.getOrDefault("sn", ""), in.getOrDefault("plan", ""), payType, "unpaid"});
                String payInfo = "1".equals(payType) ? "out_trade_no=" + orderId + "&subject=" + in.get("plan")
                        : new JSONObject().put("prepayid", orderId).put("noncestr", UUID.randomUUID().toString())
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay").toString();
                out.put("code", 0).put("orderid", orderId).put("paid", false).put("payinfo", payInfo);
                return;
            case "list":
                JSONArray alarms = new JSONArray();
                int limit = Integer.parseInt(in.getOrDefault("limit", "20"));
                for (int i = messages.size() - 1; i >= 0 && alarms.length() < limit; i--) {
                    String[] device = devices.get(messages.get(i)[0]);
                    if (device != null && user.equals(device[0])) {
                        alarms.put(new JSONObject().put("id", i).put("sn", messages.get(i)[0]).put("msg", messages.get(i)[1]));
                    }
                }
                out.put("code", 0).put("messages", alarms);
                return;
            default:
                fail(out, 404, "unknown action " + action);
        }
    }

    /** Carries out a camera command and answers the position, zoom and presets; false when refused. */
    private boolean command(String sn, String cmd, String arg, JSONObject out) throws Exception {
        int[] p = positions.computeIfAbsent(sn, k -> new int[3]);
        Map<String, int[]> stored = presets.computeIfAbsent(sn, k -> new java.util.TreeMap<>());
        if (cmd.equals("move")) {
            String[] step = arg.split(",");
            p[0] += Integer.parseInt(step[0]);
            p[1] += Integer.parseInt(step[1]);
        } else if (cmd.equals("zoom")) {
            p[2] += Integer.parseInt(arg);
        } else if (cmd.equals("preset")) {
            stored.put(arg, p.clone());
        } else if (cmd.equals("goto") && stored.containsKey(arg)) {
            System.arraycopy(stored.get(arg), 0, p, 0, 3);
        } else if (!cmd.equals("stop") && !cmd.equals("presets")) {
            fail(out, 20004, "unknown command or preset");
            return false;
        }
        JSONObject list = new JSONObject();
        for (Map.Entry<String, int[]> e : stored.entrySet()) {
            list.put(e.getKey(), new JSONArray(e.getValue()));
        }
        out.put("x", p[0]).put("y", p[1]).put("zoom", p[2]).put("presets", list);
        return true;
    }

    /** The pay pages: plans on sale for a device, the account's orders, one paid order. */
    private String page(String path, Map<String, String> in) throws Exception {
        String user = tokens.get(in.get("token"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Cloud storage</title>");
        if (user == null) {
            html.append("</head><body><p>Please log in again</p>");
        } else if (path.endsWith("/home.html")) {
            String sn = in.getOrDefault("device_auto_id", "");
            boolean owned = devices.containsKey(sn) && devices.get(sn)[0].equals(user);
            html.append("<script>function order(plan, type) {var x = new XMLHttpRequest();"
                    + " x.open('POST', '/api/payorder', false);"
                    + " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
                    + " x.send('token=").append(URLEncoder.encode(in.get("token"), "UTF-8")).append("&sn=")
                    .append(URLEncoder.encode(sn, "UTF-8")).append("&plan=' + plan + '&paytype=' + type);"
                    + " var a = JSON.parse(x.responseText);"
                    + " if (a.code == 0) adrObj.orderPay(a.payinfo, type, a.orderid);}</script></head><body>");
            if (!owned) {
                html.append("<p>Unknown device</p>");
            }
            for (int i = 0; owned && i < OFFERS.length; i++) {
                html.append("<p>").append(OFFERS[i][1]).append(" days, ").append(OFFERS[i][2])
                        .append(" <button onclick=\"order('").append(OFFERS[i][0]).append("', '1')\">Alipay</button>")
                        .append(" <button onclick=\"order('").append(OFFERS[i][0]).append("', '2')\">WeChat</button></p>");
            }
        } else {
            html.append("</head><body><ul>");
            for (String[] o : orders) {
                if (o[1].equals(user) && (path.endsWith("/order.html") || o[0].equals(in.get("assign_id")))) {
                    html.append("<li>").append(o[0]).append(": ").append(o[2]).append(", ").append(o[3])
                            .append(", ").append("1".equals(o[4]) ? "Alipay" : "WeChat").append(", ").append(o[5]).append("</li>");
                }
            }
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }

    private static void fail(JSONObject out, int code, String msg) throws Exception {
        out.put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : (text == null ? "" : text).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686).start();
        System.out.println("cloud server on 127.0.0.1:" + port);
    }
}
