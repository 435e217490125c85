/* Person page: the user's nickname (UserInfoModel), into nickname change and personal settings. */
package com.dramerio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.activity.PersonChangeNickNameActivity;
import com.dramerio.activity.PersonalSettingsActivity;
import com.dramerio.common.Constant;
import com.dramerio.entity.GetUserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.impl.UserInfoModel;
import com.tallanor.client.model.ClientModel;

import dramerio.tallanor.R;

public class PersonFragment extends BaseFragment {
    private TextView tvNickName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, container, false);
        tvNickName = (TextView) view.findViewById(R.id.tvNickName);
        // Starts the screen with request code 100, but onActivityResult checks the result code,
        // not the request code, against 100.
        tvNickName.setOnClickListener(v -> startActivityForResult(new Intent(activity, PersonChangeNickNameActivity.class), 100));
        view.findViewById(R.id.btnPersonalSettings).setOnClickListener(v -> startActivity(new Intent(activity, PersonalSettingsActivity.class)));
        // Registered before the fetch so that the GetUserInfoBean reply can reach
        // onEventMainThread; it is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        new UserInfoModel().getUserInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 refreshes the label from the shared Constant.userinfo rather than
        // from the returned intent.
        if (resultCode == 100 && Constant.userinfo != null) {
            tvNickName.setText(Constant.userinfo.getUserNickname());
        }
    }

    /**
     * Delivered on the main thread because of EventBus's onEventMainThread naming. On success it
     * caches the client's user in the static Constant.userinfo, where onActivityResult later reads
     * it, then shows the nickname.
     */
    public void onEventMainThread(GetUserInfoBean getUserInfoBean) {
        if (getUserInfoBean.isSuccess) {
            Constant.userinfo = ClientModel.getClientModel().mUserInfo;
            tvNickName.setText(Constant.userinfo.getUserNickname());
        }
    }
}
