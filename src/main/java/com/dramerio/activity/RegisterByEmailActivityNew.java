/*
 * The form's two buttons share onClick, which checks the address before either request. Each
 * request shows a progress dialog first and hands the work to a presenter. The answers come back
 * as GetRegisterAuthCodeBean or RegisterBean events, which close the dialog and show a toast or
 * the error detail. The screen stays on the event bus from onCreate to onDestroy, and a successful
 * registration finishes it.
 */
package com.dramerio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dramerio.common.RegHelper;
import com.dramerio.common.ToastUtil;
import com.dramerio.entity.GetRegisterAuthCodeBean;
import com.dramerio.entity.RegisterBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.GetRegisterAuthCodePresenter;
import com.dramerio.presenter.RegisterPresenter;

import dramerio.tallanor.R;

/**
 * Registering by e-mail: the e-mail address is the account name. Asks for an auth code sent to the
 * address, then registers with it; the checks and messages for code and password are the phone
 * form's.
 */
public class RegisterByEmailActivityNew extends AbstractBaseActivity implements View.OnClickListener {
    private EditText etEmail, etAuthCode, etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_email_new);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etAuthCode = (EditText) findViewById(R.id.etAuthCode);
        etPwd = (EditText) findViewById(R.id.etPwd);
        findViewById(R.id.btnGetCode).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String email = etEmail.getText().toString().trim();
        // The address is checked first for both buttons, so an invalid one stops either request
        // with the same message.
        if (!RegHelper.isEmail(email)) {
            ToastUtil.shortToast(this, getString(R.string.message_error_21));
        } else if (v.getId() == R.id.btnGetCode) {
            showDialog(false);
            new GetRegisterAuthCodePresenter().getRegisterCode(email, "email");
        } else if (checkCodeAndPassword()) {
            showDialog(false);
            new RegisterPresenter().register(email, etPwd.getText().toString().trim(), etAuthCode.getText().toString().trim());
        }
    }

    /**
     * Runs the checks in order and toasts only the first failure: empty password, length outside 6
     * to 16 by RegHelper.getWordCount, isLoginPassword, then an empty code. For example, "abc"
     * fails on length with message_error_26.
     */
    private boolean checkCodeAndPassword() {
        String pwd = etPwd.getText().toString().trim();
        int message;
        if (TextUtils.isEmpty(pwd)) {
            message = R.string.message_error_3;
        } else if (RegHelper.getWordCount(pwd) > 16 || RegHelper.getWordCount(pwd) < 6) {
            message = R.string.message_error_26;
        } else if (!RegHelper.isLoginPassword(pwd)) {
            message = R.string.message_error_25;
        } else if (TextUtils.isEmpty(etAuthCode.getText().toString().trim())) {
            message = R.string.message_error_18;
        } else {
            return true;
        }
        ToastUtil.shortToast(this, getString(message));
        return false;
    }

    public void onEventMainThread(GetRegisterAuthCodeBean bean) {
        // The progress dialog is closed on success and failure alike before the result is shown.
        cancelDialog();
        if (bean.isSuccess) {
            ToastUtil.shortToast(this, getString(R.string.message_forget_password_validate_6));
        } else {
            showErrorDetail(bean.errorCode, bean.errorMessage);
        }
    }

    public void onEventMainThread(RegisterBean bean) {
        cancelDialog();
        if (bean.isSuccess) {
            ToastUtil.shortToast(this, getString(R.string.message_register_complete_4));
            // Success closes this screen, returning to whichever screen started it.
            finish();
        } else {
            showErrorDetail(bean.errorCode, bean.errorMessage);
        }
    }
}
