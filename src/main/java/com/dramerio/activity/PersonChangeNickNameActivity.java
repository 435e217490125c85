/*
 * Edits the user's nickname. The field is prefilled from Constant.userinfo, and non-empty text is
 * sent through NickNamePresenter with a progress dialog. The result comes back as a NickBean
 * event. On success the new name is stored in Constant.userinfo, result code 100 is set, and the
 * screen closes through AppManager. On failure any error message is shown and the dialog is
 * dismissed.
 */
package com.dramerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.dramerio.common.AppManager;
import com.dramerio.common.Constant;
import com.dramerio.entity.NickBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.fragment.PersonFragment;
import com.dramerio.presenter.NickNamePresenter;
import com.dramerio.xview.ClearEditText;

import dramerio.tallanor.R;

public class PersonChangeNickNameActivity extends AbstractBaseActivity {
    private ClearEditText rename;
    private Button addButton;
    private NickNamePresenter nickNamePresenter;
    private String TAG = "_PersonChangeNickNameActivity";
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_change_nick_name);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                hideSoftInput(PersonChangeNickNameActivity.this);
                finish();
            }
        });

        // Here rename and addButton are already bound, because onContentChanged ran inside
        // setContentView.
        initData();
        // An exception (e.g. no user info loaded) is swallowed, leaving nickname null, so the
        // field starts empty.
        try {
            nickname = Constant.userinfo.getUserNickname().toString();
        } catch (Exception e) {
        }


        rename.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored silently. The text is not trimmed, so a name of only
                // spaces is still sent.
                if (!TextUtils.isEmpty(rename.getText().toString())) {
                    nickNamePresenter.resetNickName(rename.getText().toString());
                    showDialog(false);
                }
            }
        });
    }

    private void initData() {
        nickNamePresenter = new NickNamePresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(NickBean nickBean) {
        if (nickBean.isSuccess) {
            // The local copy of the user info is updated only after the server reports success.
            Constant.userinfo.setUserNickname(nickBean.nickName);
            Intent intent = new Intent(this, PersonFragment.class);
            // Result code 100 tells the launching screen that the name changed.
            setResult(100, intent);
            cancelDialog();
            AppManager.getAppManager().finishActivity(PersonChangeNickNameActivity.this);
        } else {
            //修改昵称失败
            if (!"".equals(nickBean.errormsg)) {
                // Error details are shown only when errormsg is non-empty; the dialog is dismissed
                // either way.
                showErrorDetail(nickBean.errorCode, nickBean.errormsg);
            }
            cancelDialog();
        }
    }

    @Override
    public void onContentChanged() {

        super.onContentChanged();
        addButton = (Button) findViewById(R.id.person_change_nickname_add);
        rename = (ClearEditText) findViewById(R.id.person_change_nickname_rename);
        rename.addTextChangedListener(new MyTextWatcher(rename));
    }

    /**
     * Session status events are passed to the base class login handler.
     */
    public void onEventMainThread(StatusBean statusBean) {
        login(statusBean);
    }

    /**
     * Shows the field's clear icon only while it holds text, and only if the field is focusable.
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
