/*
 * Base activity for the app's screens. For each activity it sets up the locale, a window with no
 * title, the fragment manager and a cache, registers the activity with AppManager, and passes
 * pause and resume to the push and analytics agents. Subclasses also get shared helpers: a loading
 * dialog held in dialogProgress, and mapping of error codes, read from ClientModel or passed in,
 * to toasts and the login screen. It also provides a return to MainActivity, status-bar tinting, a
 * model-based device flag and an exit confirmation popup. The subclasses shown call super.onCreate
 * before setContentView.
 */
package com.dramerio.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.tallanor.client.model.ClientModel;
import com.dramerio.cache.CacheManager;
import com.dramerio.common.AppManager;
import com.dramerio.common.CommonFunction;
import com.dramerio.common.LocalHelper;
import com.dramerio.common.SystemBarTintManager;
import com.dramerio.common.ToastUtil;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.QuitInfoBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.xview.xdialog.DialogProgress;
import com.umeng.analytics.MobclickAgent;

import dramerio.tallanor.R;

public class AbstractBaseActivity extends FragmentActivity {
    public FragmentManager fm;
    public CacheManager mcacheManager;

    public static final String INTENT_PARAMETER_TYPE = "TYPE";
    public static final String INTENT_PARAMETER_DATA = "DATA";
    public Context context = null;
    public boolean customtitle = true;
    /**
     * Holds only the dialog from the latest showDialog call, and cancelDialog acts on that one.
     */
    protected DialogProgress dialogProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The locale is applied to the resources before super.onCreate, so resources loaded during
        // creation use the chosen language.
        initLanguage();
        super.onCreate(savedInstanceState);


        // ClientModel is a shared singleton, and each newly created activity becomes its current
        // context.
        ClientModel.getClientModel().SetContext(this);
        context = this;
        // requestWindowFeature must run before content is set. It works here because subclasses
        // call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        fm = getSupportFragmentManager();
        mcacheManager = new CacheManager(this);

        AppManager.getAppManager().print();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing, so its window does not outlive the
        // activity.
        cancelDialog();
        AppManager.getAppManager().finishActivityNoFinish(this);
        System.gc();

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);

        // Reapplied on every resume, so the selected language is in force whenever this screen
        // returns to the foreground.
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void cancelDialog() {
        if (dialogProgress != null && dialogProgress.isShowing()) {
            dialogProgress.dismiss();
        }
    }

    public void showDialog(boolean isOnTouch) {
        // Each call closes a dialog still showing, then creates a new one and replaces the
        // reference. isOnTouch decides whether a tap outside the dialog dismisses it.
        cancelDialog();
        dialogProgress = new DialogProgress(this);
        dialogProgress.setMsg(getResources().getString(R.string.loading));
        setDialogIsOnTouch(isOnTouch);
        dialogProgress.show();
    }

    public void showDialog(boolean isOnTouch, String msg) {
        cancelDialog();
        dialogProgress = new DialogProgress(this);
        dialogProgress.setMsg(msg);
        setDialogIsOnTouch(isOnTouch);
        dialogProgress.show();
    }

    private void setDialogIsOnTouch(boolean isOnTouch) {
        if (dialogProgress != null) {
            dialogProgress.setCanceledOnTouchOutside(isOnTouch);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back pops one fragment back-stack entry if there is one, and otherwise closes the
        // activity. Either way the event is consumed by returning true. Other keys get the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fm.getBackStackEntryCount() > 0)
                fm.popBackStack();
            else
                finish();
            b = true;
        } else
            b = super.onKeyDown(keyCode, event);

        return b;
    }

    public void showErrorDetail(int errorCode, String errorMessage) {
        Utils.printLog("hb", "baseActivity===showMyErrorDetail " + errorCode + "=" + errorMessage);

        // Codes are checked in order. Codes 6 and 120073 show fixed string resources, and 120073
        // also opens login. Any other code shows errorMessage only when it is non-null and
        // non-empty, so an unknown code with no text shows nothing.
        if (6 == errorCode) {
            showMessage(getString(R.string.net_work_is_bad));
        } else if (120073 == errorCode) {
            showMessage(getString(R.string.login_out_fail));
            login();
        } else if (null != errorMessage && !"".equals(errorMessage)) {
            showMessage(errorMessage);
        }
    }

    public void showErrorDetail() {
        // Uses the last error code and description stored on the ClientModel singleton.
        ClientModel client = ClientModel.getClientModel();
        int errorCode = client.mLastErrorCode;
        String errorMessage = client.mLastErrorDesc;
        showErrorDetail(errorCode, errorMessage);
    }

    public void login(StatusBean login_status) {

        if (login_status != null) {
            Utils.printLog("dd", "AbstractBaseActivity--login 错误码:" + login_status.errorCode);
        }
        // A null status returns with no log line and no action.
        if (login_status == null) {
            return;
        }

        // Code 401 shows the token message, appends a timestamped line to tokeninvalid401.txt
        // under the log path, then opens login. Codes 120073 and 202 also open login, and any
        // other code does nothing.
        if (401 == login_status.errorCode) {

            showMessage(getString(R.string.login_token_fail));

            //tokeninvalid登出
            String strpath = Utils.getLogSavePath(AbstractBaseActivity.this);
            String strfile = "tokeninvalid401.txt";
            Utils.writeLog(strpath, strfile, Utils.getTimeString() + " : " + "error code=401");

            login();
        } else if (120073 == login_status.errorCode) {
            showMessage(getString(R.string.login_out_fail));
            login();
        } else if (202 == login_status.errorCode) {
            Utils.printLog("dd", "通知视频播放页面调用quit函数");
            showMessage(getString(R.string.login_out_fail));

            // For code 202, a QuitInfoBean with isQuit set is posted on the default EventBus
            // before login opens, so subscribers can react first.
            QuitInfoBean quitinfo = new QuitInfoBean();
            quitinfo.isQuit = true;
            EventBus.getDefault().post(quitinfo);
            login();
        }
    }

    public void login() {
        Intent intent = new Intent(this, LoginActivityNew.class);
        startActivity(intent);
    }

    public void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, if MainActivity is already in the task, the activities
        // above it are finished. The existing instance then receives the intent through
        // onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.shortToast(getApplicationContext(), message);
        }
    }

    /*
     * 初始化语言
     */
    public void initLanguage() {
        // English is used if UIHelper reports it; otherwise Simplified Chinese is set. No other
        // locale is ever chosen.
        if (UIHelper.isEnglish(getApplicationContext())) {
            LocalHelper.changeAppLanguage(getResources(), "en_US");
        } else {
            LocalHelper.changeAppLanguage(getResources(), "zh_CN");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the resource locale, so the chosen language is applied
        // again.
        initLanguage();
    }


    public static void initSystemBar(Activity activity, int action_id) {
        // The translucent status flag needs KitKat or later; on older versions only the tint
        // manager setup runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // Zero means no colour was given, and it falls back to R.color.blue.
        if (action_id == 0) {
            action_id = R.color.blue;
        }
        tintManager.setStatusBarTintResource(action_id);//通知栏所需颜色
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    public void setBlackList() {
        // 黑名单机型 setBlackList(1)，其余机型 setBlackList(0)

        String oem_key = UIHelper.getApp_oem_key(getApplicationContext());
        Utils.printLog("dd", "当前手机型号：" + Build.MODEL);
        // The OEM key is passed to ClientModel before the blacklist flag is set.
        ClientModel.getClientModel().SetOemKey(oem_key);
        // The string switch matches Build.MODEL exactly and is case-sensitive. Listed models get
        // flag 1 and every other model gets 0.
        switch (Build.MODEL) {
            case "HM NOTE 1S":
            case "HM 2LTE-CT":
            case "HM 2":
            case "MEIZU MX5":
            case "MX5":
            case "Redmi Note 3":
                ClientModel.getClientModel().setBlackList(1);
                break;
            default:
                ClientModel.getClientModel().setBlackList(0);
                break;
        }


    }

    public void showAppExitWindow() {
        String title = "";
        String leftlable = "";
        String rightlable = getResources().getString(R.string.exit_app);
        String leftbuttonValue = getResources().getString(R.string.Exit);
        // The left button exits the whole app through AppManager. The right (Cancel) listener is
        // empty and adds no action of its own.
        View.OnClickListener leftclicklistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getAppManager().AppExit(AbstractBaseActivity.this); // 退出程序
            }
        };

        String rigthbuttonValue = getResources().getString(R.string.Cancel);
        View.OnClickListener rightclicklistener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
        CommonFunction.showPopUpWindow(AbstractBaseActivity.this, AbstractBaseActivity.this.getWindow(), title, leftlable, rightlable,
                leftbuttonValue, leftclicklistener, rigthbuttonValue, rightclicklistener);
    }

    protected void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, using
        // that view's window token.
        if (imm.isActive()) {
            View v = activity.getCurrentFocus();
            if (v != null && imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

}
