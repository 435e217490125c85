/* Reset a forgotten password: the account, an auth code sent to it, and the new password. */
package com.dramerio.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.dramerio.common.ToastUtil;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetRegisterAuthCodePresenter;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

public class ResetPwdActivityNew extends AbstractBaseActivity {
    private EditText etUser, etAuthCode, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_new);
        etUser = (EditText) findViewById(R.id.etUser);
        etAuthCode = (EditText) findViewById(R.id.etAuthCode);
        etPwd = (EditText) findViewById(R.id.etPwd);
        // The code request is sent as "phone" without checking the account or showing a dialog;
        // only a failed answer is shown.
        findViewById(R.id.btnAuthCode).setOnClickListener(v ->
                new GetRegisterAuthCodePresenter().getRegisterCode(etUser.getText().toString().trim(), "phone"));
        findViewById(R.id.btnReset).setOnClickListener(v -> {
            String pwd = etPwd.getText().toString().trim();
            // Counts characters after trimming, so 6 to 16 pass; unlike the e-mail form, no other
            // password check is made.
            if (pwd.length() < 6 || pwd.length() > 16) {
                ToastUtil.shortToast(this, getString(R.string.password_length));
                return;
            }
            // This dialog is closed by the RegisterBean handler, since the reset answer arrives as
            // a RegisterBean.
            showDialog(false);
            new RegisterPresenter().resetPwd(etUser.getText().toString().trim(), pwd, etAuthCode.getText().toString().trim());
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A successful code request shows nothing; only a failure shows the error detail.
     */
    public void onEventMainThread(GetRegisterAuthCodeBean bean) {
        if (!bean.isSuccess) {
            showErrorDetail(bean.errorCode, bean.errorMessage);
        }
    }

    public void onEventMainThread(RegisterBean bean) {
        // The dialog is closed for both outcomes; success toasts and finishes, while failure keeps
        // the form open with the error.
        cancelDialog();
        if (bean.isSuccess) {
            ToastUtil.shortToast(this, getString(R.string.reset_pwd_success));
            finish();
        } else {
            showErrorDetail(bean.errorCode, bean.errorMessage);
        }
    }
}
