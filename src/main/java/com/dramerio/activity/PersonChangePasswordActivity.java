/*
 * Changes the login password. Three fields are checked locally, then the cached "loginUserName",
 * the old password and the new password go to ModifyPwdPresenter. The result arrives as a PwdBean
 * event. On success the saved "loginPassword" is cleared and LoginActivityNew is opened. On
 * failure with a message, the error detail is shown. setContentView triggers onContentChanged,
 * which binds the fields and their clear-icon watchers, so intView must run after it to attach
 * listeners.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.cache.CacheManager;
import com.dramerio.common.RegHelper;
import com.dramerio.common.UIHelper;
import com.dramerio.entity.PwdBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.ModifyPwdPresenter;
import com.dramerio.xview.ClearEditText;

import dramerio.tallanor.R;

public class PersonChangePasswordActivity extends AbstractBaseActivity {
    ClearEditText password;
    ClearEditText repeat_password;
    ClearEditText original_password;    //原密码
    private Button complete_button;
    /**
     * Holds the trimmed new password from the latest press of the complete button.
     */
    private String passwordString;
    private ModifyPwdPresenter modifyPwdPresenter;

    @Override
    public void onContentChanged() {

        super.onContentChanged();
        password = (ClearEditText) findViewById(R.id.person_change_password_password);
        repeat_password = (ClearEditText) findViewById(R.id.person_change_password_repeat_password);
        complete_button = (Button) findViewById(R.id.person_change_password_button);
        original_password = (ClearEditText) findViewById(R.id.person_change_password_original_password);

        password.addTextChangedListener(new MyTextWatcher(password));
        repeat_password.addTextChangedListener(new MyTextWatcher(repeat_password));
        original_password.addTextChangedListener(new MyTextWatcher(original_password));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_change_password);
        // Must follow setContentView; before it the fields are still null and setting listeners
        // would throw.
        intView();
        initData();
    }

    private void initData() {
        modifyPwdPresenter = new ModifyPwdPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(PwdBean pwdBean) {
        // A failure with an empty errormsg changes nothing on screen.
        if (pwdBean.isSuccess) {
            // Clears the saved password so it no longer holds the old value once the new one is in
            // effect.
            mcacheManager.setStringValue("loginPassword","");
            Intent intent = new Intent(PersonChangePasswordActivity.this, LoginActivityNew.class);
            hideSoftInput(PersonChangePasswordActivity.this);

            startActivity(intent);
        } else if (!"".equals(pwdBean.errormsg)) {
            //修改密码失败
            showErrorDetail(pwdBean.errorCode, pwdBean.errormsg);
            cancelDialog();
        }
    }

    private void intView() {
        //密码输入框按完成键时隐藏软键盘
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Each field consumes the Done action by hiding the keyboard and returning true.
                // Any other action returns false, so the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handle = true;
                }
                return handle;
            }
        });
        repeat_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handle = true;
                }
                return handle;
            }
        });

        original_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hidesoftwindow(v);
                    handle = true;
                }
                return handle;
            }
        });

        complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // message stays null only if every check passes. The checks run in order (old
                // password format, repeat match, new length 6 to 16, new format), and the first
                // failure decides the toast.
                String message = null;
                // All three inputs are trimmed, so leading and trailing spaces are neither checked
                // nor sent.
                passwordString = password.getText().toString().trim();
                String original_passwordString = original_password.getText().toString().trim();
                String repeat_passwordString = repeat_password.getText().toString().trim();
                if (!RegHelper.isPassword(original_passwordString)) {
                    //判断原密码
                    message = getString(R.string.message_error_9);
                } else if (!repeat_passwordString.equals(passwordString)) {
                    //判断密码2是否一样
                    message = getString(R.string.message_error_7);
                } else if (RegHelper.getWordCount(passwordString) > 16 || RegHelper.getWordCount(passwordString) < 6) {
                    //判断密码1是否为6--16位
                    message = getString(R.string.message_error_26);
                } else if (!RegHelper.isLoginPassword(passwordString)) {
                    //判断密码1格式
                    message = getString(R.string.message_error_25);
                }
                // Example: old password valid, new "abc123456", repeat "abc12345". The match check
                // fails with message_error_7, so no request is sent even though the length would
                // pass.
                if (message == null) {
                    // The user name comes from the cache; if nothing is stored, an empty string is
                    // sent.
                    modifyPwdPresenter.modifyPwd(new CacheManager(PersonChangePasswordActivity.this).getStringValue("loginUserName",""), original_passwordString,passwordString);
                } else {
                    UIHelper.ToastMessage(PersonChangePasswordActivity.this, message);
                }

            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not remain over the previous
                // screen.
                hideSoftInput(PersonChangePasswordActivity.this);

                finish();
            }
        });
    }

    //隐藏软键盘
    public void hidesoftwindow(View view) {
        // Hides the keyboard using the window token of the field that raised the action.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Session status events are passed to the base class login handler.
     */
    public void onEventMainThread(StatusBean statusBean) {
        login(statusBean);
    }

    /**
     * Toggles each password field's clear icon on whether it holds text, only while the field is
     * focusable.
     */
    public class MyTextWatcher implements TextWatcher {
        ClearEditText editView;

        public MyTextWatcher(ClearEditText editView) {

            this.editView = editView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editView.isFocusable()) {
                editView.setClearIconVisible(s.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
