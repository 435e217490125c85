/*
 * Hosts the pay site's pages in a WebView and carries out the payments those pages request through
 * the "adrObj" JavaScript bridge. onCreate builds the home, order and success URLs from the
 * pay_url property plus language and token parameters, and onCreateView registers the Weixin API
 * and loads the home page with user and device parameters. A page calls orderPay: payType "1" runs
 * PayTask on a new thread and posts its result to mHandler, while "2" stores the order id and
 * sends a PayReq whose outcome arrives later as a WeixinPayBean event. In both cases success loads
 * the success page and failure reloads the order page, and a delayed message then clears the
 * WebView's cache and history.
 */
package com.dramerio.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tallanor.client.model.ClientModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.WeixinPayBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.pay.zfbUtils.PayResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

import dramerio.tallanor.R;

/**
 * Registered with EventBus from onCreate to onDestroy so onEventMainThread receives WeixinPayBean
 * results; mWebView, mHandler and the URL fields are shared by the bridge, the handler and that
 * event method.
 */
public class PayFragment extends BaseFragment implements View.OnClickListener {

    private ImageView imgBack;
    WebView mWebView;
    private TextView header_title;
    private EditText et_url;
    Context mContext;
    private IWXAPI api;
    /**
     * Order id passed with the last payType "2" call; onEventMainThread appends this value, not
     * anything from the event, to the success URL.
     */
    public String wxorderid;
    /**
     * userId and the two device fields are filled once in initWebView and reused by the order-page
     * URLs built after a failed payment; each becomes "" if its lookup throws.
     */
    String userId;
    String device_auto_id;
    String device_name;

    // Paths on the pay site that the build setting pay_url names.
    private String my_order = "/app-page/order.html?";
    private String pay_success = "/app-page/pay-success.html?";
    private String pay_home = "/app-page/home.html?";
    /**
     * Base of every pay-site URL and the prefix shouldOverrideUrlLoading checks; when the property
     * is missing it is "", so only URLs starting with "/" stay inside the WebView.
     */
    private String payUrl;

    public static PayFragment newInstance() {
        PayFragment fragment = new PayFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView so the three page URLs are complete when initWebView loads
        // pay_home and when payment results build their URLs.
        initUrlAddtoken();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pay, container, false);
        mContext = getActivity().getApplicationContext();
        // Must run before initView, because the button and the bridge both reach toWinXinPay,
        // which uses api.
        initWeixinPay();
        initView();
        return view;
    }

    private void initUrlAddtoken() {
        payUrl = UIHelper.getApp_loadProperties(getActivity()).getProperty("pay_url", "");
        // Each field keeps its path, gains the base in front and the addOemkeyAndLangAndToken
        // query behind: base B gives "B/app-page/order.html?lang=en&account_token=K&token=T". The
        // fields are rebuilt from themselves, so a second call would prepend the base again.
        my_order = payUrl + my_order + addOemkeyAndLangAndToken();
        pay_success = payUrl + pay_success + addOemkeyAndLangAndToken();
        pay_home = payUrl + pay_home + addOemkeyAndLangAndToken();
    }

    private void initWeixinPay() {
        api = WXAPIFactory.createWXAPI(getActivity(), null);
        String APP_ID ;
        try {
            Properties mProperties = UIHelper.getApp_loadProperties(getActivity());

            // The same literal fallback id is used when the key is absent and when loading the
            // properties throws.
            APP_ID = mProperties.getProperty("weixin_appId", "YOUR_WEIXIN_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
            APP_ID = "YOUR_WEIXIN_APP_ID";
        }
        Utils.printLog("lb", "appid:"+ APP_ID);
        // PayReq objects built in toWinXinPay are sent through this same registered api.
        api.registerApp(APP_ID);
    }

    private void initView() {
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        mWebView = (WebView) view.findViewById(R.id.wv_view);
        header_title = (TextView) view.findViewById(R.id.header_title);
        et_url = (EditText) view.findViewById(R.id.et_url);
        imgBack.setOnClickListener(this);

        view.findViewById(R.id.btn_weixinpay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends a fixed JSON string down the same path a page's payType "2" call uses, but
                // leaves wxorderid unchanged.
                String content = "{ \"appid\":\"YOUR_WEIXIN_APP_ID\", \"noncestr\":\"409cc5792a234564d6bb4b7fbaaaf21c\", \"package\":\"Sign=WXPay\", \"partnerid\":\"YOUR_PARTNER_ID\", \"prepayid\":\"wx20160115152221a5a16737b40862726654\", \"timestamp\":\"1452842541\", \"sign\":\"YOUR_PAY_SIGN\" }";
                toWinXinPay(content);
            }
        });
        initWebView();
    }

    private void initWebView() {
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for pages to reach "adrObj", whose orderPay is the only bridge
        // method pages can call into payment.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.addJavascriptInterface(new JavaScriptObject(mContext),
                "adrObj");
        mWebView.requestFocusFromTouch();
        StringBuilder loadurl = new StringBuilder();
        loadurl.append(pay_home);
        // Runs before mUserInfo is read below; any exception in a lookup, such as a null mUserInfo
        // or mCurDevice, leaves that value as "".
        ClientModel.getClientModel().GetUserInfo();
        try {
            if (userId == null)
                userId = ClientModel.getClientModel().mUserInfo.getUserId();
        } catch (Exception e) {
            userId = "";
        }

        try {
            if (device_auto_id == null)
                device_auto_id = ClientModel.getClientModel().mCurDevice.getDeviceAutoId();
        } catch (Exception e) {
            device_auto_id = "";
        }

        try {
            if (device_name == null)
                device_name = ClientModel.getClientModel().mCurDevice
                        .getDeviceName();
        } catch (Exception e) {
            device_name = "";
        }

        // The home URL already ends in "?" plus the token query, so these start with "&"; user 7
        // and device 3 named "A B" give "...&user_id=7&device_auto_id=3&device_name=A+B".
        loadurl.append("&user_id="+userId);
        loadurl.append("&device_auto_id="+device_auto_id);

        try {
            // URLEncoder escapes spaces and non-ASCII characters; a null name makes it throw, and
            // the catch then sends an empty device_name.
            loadurl.append("&device_name="+URLEncoder.encode(device_name, "utf-8"));
        } catch (Exception e) {
            device_name = "";
            loadurl.append("&device_name="+device_name);
        }
        mWebView.loadUrl(loadurl.toString());

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the pay site's pages load here, where the "adrObj" bridge is; others open
                // outside.
                if (url.startsWith(payUrl + "/")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in both branches tells the WebView this method has handled the
                // navigation itself.
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Back steps through the WebView's own history; with no history the method
                    // returns false and the key goes on to the Activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        // The header is restored from hashMap one second later, once goBack has
                        // changed the URL, because the title still shows the page just left.
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(SET_WEBVIEW_TITLE);
                            }
                        }, 1000);
                        return true;
                    }

                }
                return false;
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity progress runs 0..10000 and the WebView reports 0..100, so 45 becomes
                // 4500.
                getActivity().setProgress(newProgress * 100);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only a non-empty title for a non-empty URL is cached for SET_WEBVIEW_TITLE, but
                // the header and URL field update in every case.
                if (view != null
                        && view.getTitle() != null
                        && !"".equals(view.getTitle())
                        && view.getUrl() != null
                        && !"".equals(view.getUrl())) {
                    hashMap.put(view.getUrl(), view.getTitle());
                }
                header_title.setText(view.getTitle());
                et_url.setText(view.getUrl());
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Consuming every long press suppresses the WebView's default long-press handling
                // such as text selection.
                return true;
            }
        });
    }

    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context c) {
            mContxt = c;
        }

        @JavascriptInterface
        public void orderPay(final String payinfo, final String payType, final String orderid) {
            Utils.printLog("lb", payinfo + "," + payType);
            if (!TextUtils.isEmpty(payType) && payType.equals(zfb_pay)) {
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(getActivity());
                        String result = alipay.pay(payinfo);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        // The order id travels with the raw result so the handler can add it to
                        // the success URL.
                        msg.obj = new MyPayBean(result,orderid);
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (!TextUtils.isEmpty(payType) && payType.equals(wx_pay)) {
                // Kept in a field because the outcome comes back later as an event that this code
                // reads without any order id.
                wxorderid = orderid;
                toWinXinPay(payinfo);
            }
        }
    }

    /**
     * Message codes for mHandler: payment result, a check result shown as a toast, a delayed
     * history clear and a delayed title restore.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int CLEAR_WEB_HISTORY = 3;
    private static final int SET_WEBVIEW_TITLE = 4;
    /**
     * payType values a page passes to orderPay.
     */
    private final String zfb_pay = "1";
    private final String wx_pay = "2";

    /**
     * Pairs PayTask's raw result string with the order id it was made for; it is carried as
     * msg.obj of SDK_PAY_FLAG.
     */
    class MyPayBean{
        public String orderid;
        public String payresult;
        public MyPayBean(String payresult,String orderid){
            this.orderid = orderid;
            this.payresult = payresult;
        }
    }

    /**
     * Built without a Looper, so it runs on the Looper of the thread that creates the fragment;
     * the pay thread and the delayed runnables post here so WebView and toast work happens on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // A result that comes back after the screen was left has no page to show it on.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    MyPayBean myPayBean = (MyPayBean) msg.obj;
                    // PayResult parses the raw string; only resultStatus picks the branch, while
                    // resultInfo is just logged.
                    PayResult payResult = new PayResult(myPayBean.payresult);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    Utils.printLog("lb==resultInfo", resultInfo);
                    Utils.printLog("lb==resultStatus", resultStatus);
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.shortToast(getActivity(), "支付成功");
                        //支付成功
                        mWebView.loadUrl(pay_success + "&assign_id="
                                + myPayBean.orderid);
                        // The clear is delayed one second so the new page is already in history
                        // when clearHistory runs, leaving Back no way to the page that started the
                        // payment.
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                            }
                        }, 1000);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "正在处理中", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // 判断resultStatus 为“4000”代表订单支付失败
                            Toast.makeText(getActivity(), "订单支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 判断resultStatus 为“6001”代表用户取消支付
                            Toast.makeText(getActivity(), "取消支付", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 判断resultStatus 为“6002”代表网络连接出错
                            Toast.makeText(getActivity(), "网络连接出错,请检查你的网络", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其它值就可以判断为支付失败
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        }

                        //支付失败，重新加载订单
                        StringBuilder ordelString = new StringBuilder();
                        // Every status other than "9000" ends here, reloading the order page with
                        // the same user and device parameters as the home page.
                        ordelString.append(my_order);
                        ordelString.append("&user_id="+userId);
                        ordelString.append("&device_auto_id="+device_auto_id);
                        try {
                            ordelString.append("&device_name="+URLEncoder.encode(device_name, "utf-8"));
                        } catch (Exception e) {
                            device_name = "";
                            ordelString.append("&device_name="+device_name);
                        }
                        mWebView.loadUrl(ordelString.toString());
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                            }
                        }, 1000);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(),
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                case CLEAR_WEB_HISTORY: {
                    // true also removes disk-cached files; back and forward history is cleared
                    // with it.
                    mWebView.clearCache(true);
                    mWebView.clearHistory();
                    break;
                }
                case SET_WEBVIEW_TITLE:
                    // Shows the title that onReceivedTitle cached for the URL now loaded; an
                    // uncached URL gives an empty header.
                    header_title.setText(hashMap.get(mWebView.getUrl()));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                // The back image closes the whole Activity, not just this fragment or the web
                // history.
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so no WeixinPayBean event reaches this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
        }

    }


    /**
     * URL-to-title cache written by onReceivedTitle and read by SET_WEBVIEW_TITLE; it gains one
     * entry for each distinct URL with a title.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();

    /**
     * 判断手机是否支持微信
     */
    public boolean isSupportWeixin() {
        // Compares the installed app's supported API level, read through the api registered in
        // initWeixinPay, with a fixed minimum.
        return api.getWXAppSupportAPI() >= 0x22000001;
    }

    public void toWinXinPay(String payinfo) {
        // Empty payinfo, a missing or unsupported app and JSON that fails to parse each end in a
        // toast instead of a request.
        if (!TextUtils.isEmpty(payinfo)) {
            if (isSupportWeixin()) {
                try {
                    JSONObject json = new JSONObject(payinfo);

                    PayReq req = new PayReq();
                    // Missing keys become "" through getValueByKey rather than throwing, so
                    // partial JSON still produces a request.
                    req.appId = getValueByKey(json, "appid");
                    req.partnerId = getValueByKey(json, "partnerid");
                    req.prepayId = getValueByKey(json, "prepayid");
                    req.nonceStr = getValueByKey(json, "noncestr");
                    req.timeStamp = getValueByKey(json, "timestamp");
                    // package is fixed rather than read from the JSON, and extData is a fixed
                    // string as well.
                    req.packageValue = "Sign=WXPay";
                    req.sign = getValueByKey(json, "sign");
                    req.extData = "app data";
                    // No outcome is read here; this fragment learns it from a WeixinPayBean event
                    // in onEventMainThread.
                    api.sendReq(req);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "支付失败",
                            Toast.LENGTH_SHORT).show();
                    Utils.printLog("lb", "异常：" + e.getMessage());
                }
            } else {
                Toast.makeText(getActivity(), "不支持微信支付或未安装微信", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "支付失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns "" for a null object, a missing key or any exception while reading.
     */
    private String getValueByKey(JSONObject json, String key) {
        String re = "";
        try {
            if (json != null && json.has(key) && json.getString(key) != null) {
                re = json.getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; a null
     * event is ignored, and paySuccess picks the same two endings as the PayTask branch of
     * mHandler, with wxorderid as the order id.
     */
    public void onEventMainThread(WeixinPayBean wxBean) {
        if (wxBean != null) {
            if (wxBean.paySuccess) {
                mWebView.loadUrl(pay_success + "&assign_id="
                        + wxorderid);
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                    }
                }, 1000);
            } else {
                //支付失败，重新加载订单

                StringBuilder ordelString = new StringBuilder();
                ordelString.append(my_order);
                ordelString.append("&user_id="+userId);
                ordelString.append("&device_auto_id="+device_auto_id);
                try {
                    ordelString.append("&device_name="+URLEncoder.encode(device_name, "utf-8"));
                } catch (Exception e) {
                    device_name = "";
                    ordelString.append("&device_name="+device_name);
                }
                mWebView.loadUrl(ordelString.toString());
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(CLEAR_WEB_HISTORY);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Builds the query tail shared by all three page URLs: lang first, then account_token and
     * token, each present even when empty. English with oem key K and token T gives
     * "lang=en&account_token=K&token=T".
     */
    public String addOemkeyAndLangAndToken(){
        StringBuilder sb = new StringBuilder();
        String oem_key = UIHelper.getApp_oem_key(getActivity());
        if(UIHelper.isEnglish(getActivity())){
            sb.append("lang=en");
        }else{
            sb.append("lang=chs");
        }
        if(null != oem_key && !"".equals(oem_key)){
            sb.append("&account_token=" + oem_key);
        }else{
            sb.append("&account_token=");
        }

        String LoginToken = ClientModel.getClientModel().getLoginToken();
        // The login token value "token lose" is sent as an empty token.
        if("token lose".equals(LoginToken)){
            sb.append("&token=");
        }else{
            sb.append("&token=" + LoginToken);
        }
        return sb.toString();
    }
}
