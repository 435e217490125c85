/*
 * Loads a batch of push messages by form POST through OkHttp and reports the outcome on the
 * EventBus, as a LoadMotionBean when the constructor's isMotion flag is true and as a
 * LoadMessageBean otherwise. A single LoadMiddleBean holds the request parameters and the response
 * fields. loadNewMessage fills its parameters and calls doPost, which sends the request
 * asynchronously. The callback stores the body and error code in the middle bean and calls
 * isSuccess, which copies them into a new event object.
 */
package com.dramerio.model.impl;

import android.content.Context;
import android.util.Log;

import com.tallanor.client.model.ClientModel;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.LoadMessageBean;
import com.dramerio.entity.LoadMiddleBean;
import com.dramerio.entity.LoadMotionBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.httprequest.HttpUtil;
import com.dramerio.jpush.UrlConstant;
import com.dramerio.model.ILoadMessageModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LoadMessageModel extends BaseModel implements ILoadMessageModel {
    private LoadMiddleBean loadMiddleBean;
    /**
     * Used to read the account key and the language for each request.
     */
    Context context;
    private boolean isMotion = false;

    public LoadMessageModel(boolean isMotion, Context context) {
        this.isMotion = isMotion;
        this.context = context;
        loadMiddleBean = new LoadMiddleBean();
        // The login token is read once here and reused for every post this instance makes.
        loadMiddleBean.token = ClientModel.getClientModel().getLoginToken();
    }


    public void doPost() {
        RequestBody formBody = new FormBody.Builder()
                .add("load", loadMiddleBean.load)
                .add("id", loadMiddleBean.id)
                .add("limit", loadMiddleBean.limit)
                .add("token", loadMiddleBean.token)
                .add("msg_type", loadMiddleBean.msg_type)
                .add("account_token", UIHelper.getApp_oem_key(context))
                .add("lang", UIHelper.isEnglish(context) ? "en" : "chs")
                .build();
        Request request = new Request.Builder()
                .url(UrlConstant.getUrlList())
                .post(formBody)
                .build();
        Call call = HttpUtil.okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so events are
        // posted from there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("hb", "请求失败");
                isSuccess(false);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response or body ends the call without posting any event.
                if (response == null || response.body() == null) return;
                // The body can be read only once, so it is kept in the middle bean for the event.
                loadMiddleBean.returnstr = response.body().string();
                int code = response.code();
                // HTTP 200 is not enough: the JSON "code" decides, with 401 or 120073 reported as
                // failure and any other value as success. A body with no "code" key or that is not
                // valid JSON is reported as failure.
                if (code == 200) {
                    try {
                        JSONObject mObject = new JSONObject(loadMiddleBean.returnstr);
                        if (mObject.has("code")) {
                            int theCode = mObject.getInt("code");
                            loadMiddleBean.errorcode = theCode;
                            if (theCode == 401 || theCode == 120073)
                            {
                                isSuccess(false);
                            } else {
                                isSuccess(true);
                            }
                        } else {
                            isSuccess(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess(false);
                    }

                } else {
                    // For a non-200 reply the HTTP status, for example 500, becomes the error
                    // code.
                    loadMiddleBean.errorcode = code;
                    isSuccess(false);
                }
            }
        });
    }

    @Override
    public void loadNewMessage(String load, String id, String limit, String msg_type) {
        loadMiddleBean.load = load;
        loadMiddleBean.id = id;
        loadMiddleBean.limit = limit;
        loadMiddleBean.msg_type = msg_type;
        doPost();
    }

    /**
     * Copies the middle bean's fields and the flag into a new bean so each posted event is a
     * separate object; the middle bean itself is reused by later requests.
     */
    public void isSuccess(boolean isuccess) {
        if (isMotion) {
            LoadMotionBean loadMotionBean = new LoadMotionBean();
            loadMotionBean.load = loadMiddleBean.load;
            loadMotionBean.id = loadMiddleBean.id;
            loadMotionBean.limit = loadMiddleBean.limit;
            loadMotionBean.token = loadMiddleBean.token;
            loadMotionBean.errorstr = loadMiddleBean.errorstr;
            loadMotionBean.errorcode = loadMiddleBean.errorcode;
            loadMotionBean.returnstr = loadMiddleBean.returnstr;
            loadMotionBean.msg_type = loadMiddleBean.msg_type;
            loadMotionBean.isSuccess = isuccess;
            EventBus.getDefault().post(loadMotionBean);
        } else {
            LoadMessageBean loadMessageBean = new LoadMessageBean();
            loadMessageBean.load = loadMiddleBean.load;
            loadMessageBean.id = loadMiddleBean.id;
            loadMessageBean.limit = loadMiddleBean.limit;
            loadMessageBean.token = loadMiddleBean.token;
            loadMessageBean.errorstr = loadMiddleBean.errorstr;
            loadMessageBean.errorcode = loadMiddleBean.errorcode;
            loadMessageBean.returnstr = loadMiddleBean.returnstr;
            loadMessageBean.msg_type = loadMiddleBean.msg_type;
            loadMessageBean.isSuccess = isuccess;
            EventBus.getDefault().post(loadMessageBean);
        }
    }
}
