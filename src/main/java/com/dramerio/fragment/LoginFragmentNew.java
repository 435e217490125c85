/*
 * Runs the login screen: on view creation it builds the widgets, registers with the event bus,
 * restores the remembered account from CacheManager and initialises the client SDK; only if that
 * succeeds does it register the QQ and WeChat handlers with the Umeng social SDK. Password login
 * checks the two fields, then after a 500 ms delay passes them to UserPresenter. Third-party login
 * runs an OAuth flow through the Umeng service and calls the presenter's thirdLogin. Results come
 * back as event-bus events (UserBean, ThirdPartyLoginBean, AppUpdateBean) handled on the main
 * thread, which write credentials to the cache and open MainActivity or show an error.
 */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JAYClientCfg;
import com.dramerio.activity.AbstractBaseActivity;
import com.dramerio.activity.MainActivity;
import com.dramerio.activity.RegisterActivityNew;
import com.dramerio.activity.ResetPwdActivityNew;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppConfig;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.Constant;
import com.dramerio.common.MD5Util;
import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.entity.ThirdPartyLoginBean;
import com.dramerio.entity.UserBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.viewinterface.IUserView;
import com.dramerio.presenter.AppUpdatePresenter;
import com.dramerio.presenter.UserPresenter;
import com.dramerio.xview.spinnerwheel.UpdateAlertDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

import dramerio.tallanor.R;

public class LoginFragmentNew extends BaseFragment implements IUserView, View.OnClickListener, View.OnTouchListener {
    public EditText edtUserName;

    /**
     * Set in the WeChat and QQ OAuth callbacks to the MD5 hash of the platform id, and saved as
     * loginUserName only when a successful ThirdPartyLoginBean event arrives.
     */
    private String userid = "";
    private Button btnLogin;
    private UserPresenter presenter;
    private TextView tvRegister, tvForgetPassword;
    private UMSocialService mController;
    private ImageView wechatLogin;
    private ImageView qqLogin;
    /**
     * Read from the app properties in initLoginData, which runs only when initConfig succeeds; a
     * missing key leaves an empty string.
     */
    private String qq_appid, qq_appkey, weixin_appId, weixin_appkey;
    public EditText edtUserPwd;
    private ScrollView scroll_layout;
    private ImageView showpassword, account_clear;
    public CheckBox mcheckbox;

    private RelativeLayout otherlogin_layout;

    private ImageView accountline, passwordline, accountimg, passwordimg;

    /**
     * Target offsets for the smooth scroll done by mhandler; onTouch sets scrollheight, while
     * scrollwidth stays 0, so the scroll is vertical only.
     */
    private int scrollheight = 0;
    private int scrollwidth = 0;
    private AppUpdatePresenter appUpdatePresenter;

    /**
     * Both arguments are ignored; the fragment is returned with no arguments bundle.
     */
    public static LoginFragmentNew newInstance(String param1, String param2) {
        LoginFragmentNew fragment = new LoginFragmentNew();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is stored in the inherited field that initView reads through
        // findViewById, so it must be assigned before initView runs.
        view = inflater.inflate(R.layout.activity_login_new, container, false);
        // initView must come before initAccount, which reads mcheckbox and the two EditTexts that
        // initView looks up; initData registers for events before any login can start.
        initView();
        initData();
        initAccount();
        // When the SDK fails to start, the screen is not usable: both buttons of the dialog kill
        // the process, and the QQ and WeChat handlers are never registered.
        if (!initConfig()) {
            CommonFunction.ShowDialogWithFinishAndAction(activity, getResources().getString(R.string.init_fail), getResources().getString(R.string.Exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, getResources().getString(R.string.Cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            initLoginData();
        }
        // Runs whether or not the SDK started; the update result arrives later through the
        // AppUpdateBean event handler.
        initUpdateApp();
        return view;
    }

    /**
     * Builds the SDK configuration with the log save directory as its local path and flag 1, then
     * starts the SDK with the app's OEM key and the language tag "chs"; the boolean result decides
     * between the exit dialog and initLoginData.
     */
    private boolean initConfig() {
        JAYClientCfg cfg = new JAYClientCfg();
        cfg.setLocalPath(Utils.getLogSavePath(activity));
        cfg.setFlag(1);
        String oem_key = UIHelper.getApp_oem_key(activity.getApplicationContext());
        boolean isSuccess = AppConfig.initSDK(cfg, oem_key, "chs");
        Utils.printLog("hb", "login init sdk status:" + isSuccess);
        return isSuccess;
    }

    private void initUpdateApp() {
        appUpdatePresenter = new AppUpdatePresenter();
        // Update info is requested only once per process: after a successful AppUpdateBean event
        // stores the bean in Constant, later creations of this fragment skip the request.
        if (Constant.appUpdateBean == null) {
            appUpdatePresenter.getUpdateInfo(getActivity());
        }
    }

    /**
     * Restores the form from the cache: with the remember flag set, both name and password are
     * filled and the box is shown checked in the icon colour; otherwise only the name is restored
     * and the password is left empty.
     */
    public void initAccount() {
        if (CacheManager.getBooleanValue("rememberpassword", false)) {
            mcheckbox.setChecked(true);
            mcheckbox.setTextColor(getActivity().getResources()
                    .getColor(R.color.iconcolor));
            edtUserName.setText(CacheManager.getStringValue("loginUserName", ""));
            edtUserPwd.setText(CacheManager.getStringValue("loginPassword", ""));
        } else {
            mcheckbox.setChecked(false);
            mcheckbox.setTextColor(getActivity().getResources()
                    .getColor(R.color.white));
            edtUserName.setText(CacheManager.getStringValue("loginUserName", ""));
            edtUserPwd.setText("");
        }

        // A stored name that is neither a phone number nor an email, for example a third-party
        // hash saved after a social login, is wiped together with the password, so it is never
        // offered for password login.
        String un = edtUserName.getText().toString().trim();
        if (!RegHelper.isCellphone(un) && !RegHelper.isEmail(un)) {
            edtUserName.setText("");
            edtUserPwd.setText("");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen when the user leaves
        // this one.
        hideSoftInput();
    }

    /**
     * Handles the password-login result posted on the event bus; cancelDialog first dismisses the
     * progress dialog that login opened.
     */
    public void onEventMainThread(UserBean userBean) {
        cancelDialog();
        Utils.printLog("hb", "eventbus--rece--event:" + ((userBean != null) ? userBean.isLoginSuccess : false));
        if (userBean != null && userBean.isLoginSuccess) {
            // The password is written to the cache only when remember is checked; otherwise any
            // stored password is cleared, so initAccount will restore just the name.
            if (mcheckbox.isChecked()) {
                CacheManager.setStringValue("loginPassword", edtUserPwd.getText().toString().trim());
            } else {
                CacheManager.setStringValue("loginPassword", "");
            }
            CacheManager.setStringValue("loginUserName", edtUserName.getText().toString().trim());

            // Marks the session as a password login; the third-party handler sets the same key to
            // true.
            CacheManager.setBooleanValue("isThirdLogin", false);
            gotoMain();
        } else {
            // When the client model's last error code equals 10002, the restart-tip dialog is
            // shown instead of the error detail, and either of its buttons ends the process.
            if (isRestart()) {
                exitAPP();
            } else {
                // On other failures the typed name is kept for the next start, but the stored
                // password is cleared.
                CacheManager.setStringValue("loginUserName", edtUserName.getText().toString().trim());
                CacheManager.setStringValue("loginPassword", "");
                ((AbstractBaseActivity) activity).showErrorDetail();
            }

        }
    }

    private boolean isRestart() {
        return 10002 == ClientModel.getClientModel().mLastErrorCode;
    }

    /**
     * Both the Exit and Cancel buttons kill the process, so the dialog offers no way to stay in
     * the app.
     */
    private void exitAPP() {
        CommonFunction.ShowDialogWithFinishAndAction(activity, getResources().getString(R.string.restart_tip), getResources().getString(R.string.Exit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, getResources().getString(R.string.Cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Handles the result of presenter.thirdLogin; the name saved on success is the hashed platform
     * id held in userid, not a phone number or email.
     */
    public void onEventMainThread(ThirdPartyLoginBean thirdPartyLoginBean) {
        cancelDialog();
        if (thirdPartyLoginBean != null && thirdPartyLoginBean.isLoginSuccess) {
            CacheManager.setStringValue("loginUserName", userid);
            CacheManager.setBooleanValue("isThirdLogin", true);
            gotoMain();
        } else {
            if (isRestart()) {
                exitAPP();
            } else {
                ((AbstractBaseActivity) activity).showErrorDetail();
            }
        }
    }

    private void loginFail() {
    }

    /**
     * JPush is initialised only here, after a successful login, so push registration happens once
     * a user session exists.
     */
    private void gotoMain() {
        JPushInterface.init(getActivity().getApplicationContext());
        Intent intent = new Intent(activity, MainActivity.class);
        // The extra with value 1 is read by MainActivity; this fragment always sends 1.
        intent.putExtra("ISGETUSERINFO", 1);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and finishes the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData; without it the bus would keep delivering login
        // and update events to a destroyed fragment whose views and activity are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {

        // The social service is looked up by the key "com.umeng.login"; the handlers added in
        // initLoginData and the OAuth calls in onClick all go through this same controller.
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        scroll_layout = (ScrollView) view.findViewById(R.id.scroll_layout);
        ImageView iv = (ImageView) view.findViewById(R.id.imgLoginlog);
        // The logo drawable is chosen per app build by UIHelper instead of being fixed in the
        // layout.
        iv.setBackgroundResource(UIHelper.getApp_logo(
                getActivity().getApplicationContext()));

        showpassword = (ImageView) view.findViewById(R.id.showpassword);
        showpassword.setOnClickListener(this);
        mcheckbox = (CheckBox) view.findViewById(R.id.rememberpassword);
        btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        otherlogin_layout = (RelativeLayout) view.findViewById(R.id.otherlogin_layout);

        wechatLogin = (ImageView) view.findViewById(R.id.loginbywechat);
        wechatLogin.setOnClickListener(this);

        qqLogin = (ImageView) view.findViewById(R.id.loginbyqq);
        qqLogin.setOnClickListener(this);
        // 第三方登录只在安言APP中显示
        if (!UIHelper.isTallaNorApp(getActivity())) {
            // Apps other than the one UIHelper.isTallaNorApp accepts hide both social buttons and
            // their container, so the WeChat and QQ branches of onClick cannot be reached there.
            wechatLogin.setVisibility(View.GONE);
            qqLogin.setVisibility(View.GONE);
            otherlogin_layout.setVisibility(View.GONE);
        } else {
            wechatLogin.setVisibility(View.VISIBLE);
            qqLogin.setVisibility(View.VISIBLE);
            otherlogin_layout.setVisibility(View.VISIBLE);
        }

        edtUserName = (EditText) view.findViewById(R.id.edtUserName);
        edtUserPwd = (EditText) view.findViewById(R.id.edtUserPwd);
        // Touch listeners on both fields drive the scroll in onTouch; the focus listeners below
        // handle the highlight separately.
        edtUserName.setOnTouchListener(this);
        edtUserPwd.setOnTouchListener(this);

        accountline = (ImageView) view.findViewById(R.id.account_line);
        passwordline = (ImageView) view.findViewById(R.id.password_line);
        accountimg = (ImageView) view.findViewById(R.id.account_img);
        passwordimg = (ImageView) view.findViewById(R.id.password_img);

        account_clear = (ImageView) view.findViewById(R.id.account_clear);
        account_clear.setOnClickListener(this);
        // Only the gaining side is handled; each focus method resets the other field's icon and
        // underline itself, so ignoring the losing event is enough.
        edtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountGetFocus();
                }
            }
        });
        edtUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordGetFocus();
                }
            }
        });

        // An AP selector value of 5 swaps in a different login button background; any other value
        // keeps the layout's default.
        switch (UIHelper.getAp_Selector(getActivity())) {
            case 5:
                btnLogin.setBackgroundResource(R.drawable.button_wision);
                break;
            default:
                break;

        }

        // Puts the cursor after any text the field holds when the view is built.
        edtUserName.setSelection(edtUserName.getText().length());

        tvRegister = (TextView) view.findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(this);
        tvForgetPassword = (TextView) view.findViewById(R.id.tvForgetPassword);
        tvForgetPassword.setOnClickListener(this);

        // The remember flag is written to the cache as soon as the box changes, before any login
        // result; the password itself is only saved later on a successful login.
        mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.iconcolor));
                    CacheManager.setBooleanValue("rememberpassword", true);
                } else {
                    mcheckbox.setTextColor(getActivity().getResources().getColor(R.color.white));
                    CacheManager.setBooleanValue("rememberpassword", false);
                }
            }
        });


    }

    private void initData() {
        // The presenter's results are delivered through the event bus, which is why registration
        // happens in the same step.
        presenter = new UserPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Makes the window's decor background transparent before the progress dialog opens
                // for the login.
                getActivity().getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
                UIHelper.closeKeybord(edtUserPwd, getActivity());
                if (checkLoginInfo(this.edtUserName.getText().toString().trim(),
                        this.edtUserPwd.getText().toString().trim())) {
                    // The delayed task reads both fields again when it runs, so any edit made
                    // during the 500 ms is what gets sent; the check above used the values at
                    // click time.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(edtUserName.getText().toString().trim(),
                                    edtUserPwd.getText().toString().trim());
                        }
                    }, 500);
                }
                break;
            case R.id.tvRegister:
                register();
                break;
            case R.id.tvForgetPassword:
                resetPwd();
                break;
            // Unchecking remember here also fires the checkbox listener, which stores the remember
            // flag as false.
            case R.id.account_clear:
                edtUserName.setText("");
                edtUserPwd.setText("");
                edtUserName.requestFocus();
                edtUserName.requestFocusFromTouch();
                mcheckbox.setChecked(false);
                break;
            case R.id.showpassword:
                // The exact input type is compared, so any type other than plain text password,
                // including the visible-password type, is switched back to hidden.
                if (edtUserPwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showpassword.setSelected(true);
                    // Moves the cursor to the end of the text again after the input type change;
                    // skipped when the field is empty.
                    if (edtUserPwd != null && edtUserPwd.getText().length() > 0) {
                        edtUserPwd.setSelection(edtUserPwd.getText().length());
                    }
                } else {
                    edtUserPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showpassword.setSelected(false);
                    if (edtUserPwd != null && edtUserPwd.getText().length() > 0) {
                        edtUserPwd.setSelection(edtUserPwd.getText().length());
                    }
                }
                break;
            case R.id.loginbywechat:
                if (!Utils.isPackageAvailable(getActivity(), "com.tencent.mm")) {
                    ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.wechatnotinstalled));
                }
                // Starts WeChat authorisation; on completion the token is captured, and a second
                // request fetches the profile, whose unionid drives the login.
                mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(final Bundle value, SHARE_MEDIA platform) {
                        // Made final so the nested profile callback below can pass it to
                        // thirdLogin.
                        final String access_token = value.getString("access_token");

                        Toast.makeText(getActivity(), "授权完成", Toast.LENGTH_SHORT).show();
                        //获取相关授权信息
                        mController.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Utils.printLog("lb", "lb" + "============微信=======start================");
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {
                                Utils.printLog("lb", "lb" + "============微信=======================");
                                // A status of 200 with a non-null map is the only case that logs
                                // in; any other status is just logged.
                                if (status == 200 && info != null) {

                                    String unionid = info.get("unionid").toString();
                                    // The hash is kept only for the cache, while the presenter
                                    // receives the raw unionid together with the access token and
                                    // the "wechat" tag.
                                    userid = MD5Util.MD5(unionid);
                                    Log.i("Hima", " weixin_appId = " + weixin_appId + " unionid = " + unionid);
                                    presenter.thirdLogin(weixin_appId, unionid, access_token, "wechat");

                                    // The nickname and avatar URL are cached only when present and
                                    // non-empty, so an empty value never overwrites one stored
                                    // before.
                                    if (info.containsKey("nickname")
                                            && info.get("nickname") != null
                                            && info.get("nickname").toString() != null
                                            && !"".equals(info.get("nickname")
                                            .toString())) {

                                        CacheManager.setStringValue("third_login_nichen", info.get("nickname").toString());

                                    }
                                    if (info.containsKey("headimgurl")
                                            && info.get("headimgurl") != null
                                            && info.get("headimgurl").toString() != null
                                            && !"".equals(info.get("headimgurl")
                                            .toString())) {


                                        CacheManager.setStringValue("third_login_photoUrl", info.get("headimgurl").toString());


                                    }

                                } else {
                                    Log.i("Hima", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.loginbyqq:
                if (!Utils.isPackageAvailable(getActivity(), "com.tencent.mobileqq")) {
                    ToastUtil.shortToast(getActivity(), getActivity().getResources().getString(R.string.qqnotinstalled));
                }
                // For QQ, thirdLogin is called as soon as authorisation completes using the openid
                // from the auth bundle; the profile request that follows only fills the cached
                // nickname and photo.
                mController.doOauthVerify(getActivity(), SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        String openid_q = value.getString("openid");
                        userid = MD5Util.MD5(openid_q);

                        presenter.thirdLogin(qq_appid, openid_q, value.getString("access_token"), "qq");
                        Toast.makeText(getActivity(), "授权完成", Toast.LENGTH_SHORT).show();
                        //获取相关授权信息
                        mController.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                                Utils.printLog("lb", "lb" + "============qq=======start================");
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> info) {

                                Utils.printLog("lb", "lb" + "============qq=======================");
                                if (status == 200 && info != null) {

                                    // Every profile entry is appended to a log string; the
                                    // screen_name and profile_image_url keys are also cached under
                                    // the same names the WeChat path uses, so later screens read
                                    // one set of keys for both platforms.
                                    StringBuilder sb = new StringBuilder();
                                    Set<String> keys = info.keySet();
                                    for (String key : keys) {
                                        sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                        if ("screen_name".equals(key) && info.get(key) != null && info.get(key).toString() != null &&
                                                !"".equals(info.get(key).toString())) {
                                            CacheManager.setStringValue("third_login_nichen", info.get(key).toString());
                                        }
                                        if ("profile_image_url".equals(key) && info.get(key) != null && info.get(key).toString() != null &&
                                                !"".equals(info.get(key).toString())) {
                                            CacheManager.setStringValue("third_login_photoUrl", info.get(key).toString());
                                        }

                                    }
                                    Utils.printLog("lb", sb.toString());
                                } else {
                                    Utils.printLog("lb", "发生错误：" + status);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
                    }
                });
                break;


        }
    }

    /**
     * Opens registration with the same slide animation used when going to the main screen.
     */
    private void register() {

        Intent intent = new Intent(activity, RegisterActivityNew.class);

        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    private void resetPwd() {

        Intent intent = new Intent(activity, ResetPwdActivityNew.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Checks run in order and only the first failure shows its toast: empty fields, then a name
     * that is neither phone nor email, then password length. A password whose word count is 5 or
     * 17 gets message_error_26, while counts from 6 through 16 pass.
     */
    private boolean checkLoginInfo(String userName, String userPwd) {
        boolean isLegal = false;

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
            Toast toast = Toast.makeText(activity,
                    getResources().getText(R.string.login_check_fail_txt),
                    Toast.LENGTH_LONG);
            toast.show();
        } else if (!RegHelper.isCellphone(userName)
                && !RegHelper.isEmail(userName)) {
            ToastUtil.shortToast(getActivity(),
                    getString(R.string.message_error_21));
        } else if (RegHelper.getWordCount(userPwd) > 16
                || RegHelper.getWordCount(userPwd) < 6) {
            ToastUtil.shortToast(getActivity(),
                    getString(R.string.message_error_26));
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * The progress dialog opened here is dismissed by cancelDialog in the UserBean event handler.
     */
    private void login(String userName, String userPwd) {
        showDialog(false);
        presenter.login(userName, userPwd);
    }

    /**
     * Left empty; login results reach this fragment through the event bus handlers instead.
     */
    @Override
    public void setUserInfo(UserBean userInfo) {
    }

    public void initLoginData() {

        // The four keys default to empty strings, so a properties file without them still
        // registers both handlers, just with empty ids.
        Properties props = UIHelper.getApp_loadProperties(getActivity());


        qq_appid = props.getProperty("qq_appid", "");
        qq_appkey = props.getProperty("qq_appkey", "");
        weixin_appId = props.getProperty("weixin_appId", "");
        weixin_appkey = props.getProperty("weixin_appkey", "");
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), qq_appid, qq_appkey);
        qqSsoHandler.addToSocialSDK();
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), weixin_appId, weixin_appkey);
        wxHandler.addToSocialSDK();
    }

    /**
     * Highlights the account row with the tab selection colour and resets the password row to
     * white; passwordGetFocus does the mirror image.
     */
    private void accountGetFocus() {
        accountimg.setSelected(true);
        accountline.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));
        passwordimg.setSelected(false);
        passwordline.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    private void passwordGetFocus() {
        passwordimg.setSelected(true);
        passwordline.setBackgroundColor(getActivity().getResources().getColor(R.color.tab_text_select));

        accountimg.setSelected(false);
        accountline.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
    }

    /**
     * Created on the main thread when the fragment is built, so the scroll it runs touches the
     * view on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (scroll_layout != null) {
                        Log.i("Hima_Scroll_START", "getScrollY() = " + scroll_layout.getScrollY() + " scrollheight = " + scrollheight);
                        // The target is computed in onTouch; scrolling to it keeps the touched
                        // field in view, for instance when the keyboard opens.
                        scroll_layout.smoothScrollTo(scrollwidth, scrollheight);
                        Log.i("Hima_Scroll_END", "getScrollY() = " + scroll_layout.getScrollY() + " scrollheight = " + scrollheight);
                    }
                    // Drops any further queued scroll messages, so a burst of touch events results
                    // in one scroll pass rather than many.
                    mhandler.removeMessages(1);
                    break;
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Fires on every touch event, not just the first down, and each one posts a scroll
        // message; the fields' own touch handling still runs because this returns false.
        switch (v.getId()) {
            case R.id.edtUserName:
                scrollheight = getBarHeight();
                mhandler.sendEmptyMessage(1);
                break;
            case R.id.edtUserPwd:
                // The password target sits half the username field's height lower; with a bar
                // height of 50 and a 120-pixel username field it is 50 + 60 = 110.
                scrollheight = getBarHeight() + edtUserName.getHeight() / 2;
                mhandler.sendEmptyMessage(1);
                break;
        }

        // Returning false lets the EditText still take focus and place the cursor on the touch.
        return false;
    }

    /**
     * Caches a successful update result in Constant, which stops initUpdateApp from asking again,
     * and shows the update dialog only when UIHelper reports a newer version; a failed result is
     * ignored.
     */
    public void onEventMainThread(AppUpdateBean appUpdateBean) {
        if (appUpdateBean.isSuccess) {
            Constant.appUpdateBean = appUpdateBean;
            if (UIHelper.isHasNewApp(Constant.appUpdateBean)) {
                UpdateAlertDialog d = new UpdateAlertDialog(getActivity());
                d.show();
            }
        }
    }
}
