/*
 * Stand-in for the device/cloud SDK: a singleton that makes its calls against the cloud server
 * stand-in (cloudserver.CloudServer) over HTTP and keeps the results: the login token, the user,
 * the device lists, the current device, recorded segments and the last error.
 */
package com.tallanor.client.model;

import android.content.Context;

import com.tallanor.client.sdk.JAYClientCfg;
import com.tallanor.client.sdk.JDeviceBasic;
import com.tallanor.client.sdk.JHistory;
import com.tallanor.client.sdk.JUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ClientModel {
    private static final ClientModel instance = new ClientModel();

    public int mLastErrorCode;
    public String mLastErrorDesc = "";
    public JUserInfo mUserInfo;
    public JDeviceBasic mCurDevice;
    private String serverUrl = "";
    private String loginToken = "";
    private Context context;
    private List<JDeviceBasic> myDevices = new ArrayList<>();
    private List<JDeviceBasic> shareDevices = new ArrayList<>();
    private final List<JHistory> history = new ArrayList<>();

    public static ClientModel getClientModel() {
        return instance;
    }

    public static ClientModel getInstance() {
        return instance;
    }

    public void SetContext(Context context) {
        this.context = context;
    }

    public void SetOemKey(String oemKey) {
    }

    public void setBlackList(int flag) {
    }

    public String GetJarVersion() {
        return "stand-in 1.0";
    }

    public boolean init(JAYClientCfg cfg) {
        serverUrl = cfg.getServerUrl() == null ? "" : cfg.getServerUrl();
        return !serverUrl.isEmpty();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getLoginToken() {
        return loginToken;
    }

    /** Posts the fields (name, value, ...) with the token to /api/action; null on failure. */
    public synchronized JSONObject call(String action, String... fields) {
        try {
            StringBuilder body = new StringBuilder("token=" + URLEncoder.encode(loginToken, "UTF-8"));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + "/api/" + action).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buf);
            }
            JSONObject answer = new JSONObject(buf.toString("UTF-8"));
            mLastErrorCode = answer.optInt("code");
            mLastErrorDesc = answer.optString("msg", "");
            return mLastErrorCode == 0 ? answer : null;
        } catch (Exception e) {
            mLastErrorCode = 6;
            mLastErrorDesc = String.valueOf(e.getMessage());
            return null;
        }
    }

    public boolean login(String userName, String password) {
        JSONObject a = call("login", "username", userName, "password", password);
        if (a != null) {
            loginToken = a.optString("token");
        }
        return a != null;
    }

    public boolean GetUserInfo() {
        JSONObject a = call("userinfo");
        if (a != null) {
            mUserInfo = new JUserInfo(a.optString("userid"), a.optString("nickname"));
        }
        return a != null;
    }

    public boolean refreshDeviceList() {
        JSONObject a = call("devices");
        if (a == null) {
            return false;
        }
        myDevices = devices(a.optJSONArray("devices"));
        shareDevices = devices(a.optJSONArray("shared"));
        return true;
    }

    private static List<JDeviceBasic> devices(JSONArray array) {
        List<JDeviceBasic> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject d = array.optJSONObject(i);
            list.add(new JDeviceBasic(d.optString("sn"), d.optString("name"), d.optString("sn"), d.optString("channelmask"), d.optString("version"), d.optBoolean("online")));
        }
        return list;
    }

    public List<JDeviceBasic> getMyDeviceList() {
        return myDevices;
    }

    public List<JDeviceBasic> getShareDeviceList() {
        return shareDevices;
    }

    /** type 0 is the user's own list, 1 the shared list. */
    public void SetCurDevice(int type, int position) {
        List<JDeviceBasic> list = type == 0 ? myDevices : shareDevices;
        mCurDevice = position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public boolean SetCurDevice(int type, String sn) {
        for (JDeviceBasic d : type == 0 ? myDevices : shareDevices) {
            if (d.getDeviceSN().equals(sn)) {
                mCurDevice = d;
                return true;
            }
        }
        return false;
    }

    public boolean queryHistory(String sn, int channel, String startTime, String endTime) {
        JSONObject a = call("history", "sn", sn, "channel", String.valueOf(channel), "start", startTime, "end", endTime);
        history.clear();
        JSONArray records = a == null ? null : a.optJSONArray("records");
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject r = records.optJSONObject(i);
            history.add(new JHistory(r.optInt("start"), r.optInt("end")));
        }
        return a != null;
    }

    /** The segments of the last query that overlap the given range (seconds, as strings). */
    public List<JHistory> getHistory(String startTime, String endTime) {
        int start = Integer.parseInt(startTime), end = Integer.parseInt(endTime);
        List<JHistory> list = new ArrayList<>();
        for (JHistory h : history) {
            if (h.getEndTime() >= start && h.getStartTime() <= end) {
                list.add(h);
            }
        }
        return list;
    }
    public boolean getRegisterCode(String userName, String type) {
        return call("authcode", "username", userName, "type", type) != null;
    }

    public boolean register(String userName, String password, String authCode) {
        return call("register", "username", userName, "password", password, "authcode", authCode) != null;
    }

    public boolean resetPwd(String userName, String password, String authCode) {
        return call("resetpwd", "username", userName, "password", password, "authcode", authCode) != null;
    }

    public boolean thirdLogin(String appId, String openId, String accessToken, String type) {
        JSONObject a = call("thirdlogin", "appid", appId, "openid", openId, "accesstoken", accessToken, "type", type);
        if (a != null) {
            loginToken = a.optString("token");
        }
        return a != null;
    }

    public boolean logout() {
        boolean ok = call("logout") != null;
        loginToken = "";
        return ok;
    }

    public boolean modifyPwd(String oldPassword, String newPassword) {
        return call("modifypwd", "oldpassword", oldPassword, "password", newPassword) != null;
    }

    public boolean setNickName(String nickName) {
        return call("nickname", "nickname", nickName) != null;
    }

    public boolean addDevice(String sn, String name) {
        return call("adddevice", "sn", sn, "name", name) != null;
    }

    public boolean deleteDevice(String sn) {
        return call("deletedevice", "sn", sn) != null;
    }

    public boolean isDeviceOnline(String sn) {
        JSONObject a = call("online", "sn", sn);
        return a != null && a.optBoolean("online");
    }

    /** action is "reboot" or "reset". */
    public boolean controlDevice(String sn, String action) {
        return call(action, "sn", sn) != null;
    }

    /** Sets the device's picture flip ("1" on, "0" off, "" unchanged) and answers it ("1"/"0"), or null on failure. */
    public String flipImage(String sn, String value) {
        JSONObject a = call("flip", "sn", sn, "flip", value);
        return a == null ? null : a.optString("flip");
    }

    /** A camera command ("move" dx,dy / "zoom" dz / "stop" / "preset" and "goto" index / "presets"); the camera's answer, or null. */
    public JSONObject deviceCommand(String sn, String cmd, String arg) {
        return call("ptz", "sn", sn, "cmd", cmd, "arg", arg);
    }

    /** Sends the first len bytes of recorded audio to the camera's speaker. */
    public boolean talk(String sn, byte[] audio, int len) {
        return call("talk", "sn", sn, "audio", android.util.Base64.encodeToString(audio, 0, len, android.util.Base64.NO_WRAP)) != null;
    }

    /** A link that shows the camera in the given app for time seconds with the password; null on failure. */
    public String getShareUrl(String sn, String app, int time, String password) {
        JSONObject a = call("share", "sn", sn, "app", app, "time", String.valueOf(time), "password", password);
        return a == null ? null : a.optString("url");
    }

    /** {start, end} of the device's cloud plan, or null on failure. */
    public String[] getCloudInfo(String sn) {
        JSONObject a = call("cloudinfo", "sn", sn);
        return a == null ? null : new String[]{a.optString("start"), a.optString("end")};
    }

    /** {version, version code, url, description}, or null on failure. */
    public String[] getAppUpdate(String appType) {
        JSONObject a = call("appupdate", "apptype", appType);
        return a == null ? null : new String[]{a.optString("version"), a.optString("versioncode"), a.optString("url"), a.optString("desc")};
    }
}
