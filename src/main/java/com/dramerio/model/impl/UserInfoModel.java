/*
 * Requests the user's info through RequestUtils under the id "GetUserInfoBean" and posts a
 * GetUserInfoBean on the EventBus carrying only the success flag; success and error callbacks both
 * end in isSuccess.
 */
package com.dramerio.model.impl;

import com.dramerio.entity.GetUserInfoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IUserInfoModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

public class UserInfoModel extends BaseModel implements IUserInfoModel, ResponseExecuter {
    GetUserInfoBean getUserInfoBean;
    @Override
    public void getUserInfo() {
        RequestInfo requestInfo = new RequestInfo();
        // A new bean per call; isSuccess sets its flag and posts it, so getUserInfo must run
        // before any response.
        getUserInfoBean=new GetUserInfoBean();
        requestInfo.requestId = "GetUserInfoBean";
        requestInfo.executer = this;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        isSuccess(status);
        return false;
    }

    private void isSuccess(boolean status)
    {
        getUserInfoBean.isSuccess =status;
        EventBus.getDefault().post(getUserInfoBean);
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        // Errors are reported as a failed lookup; the Throwable and error body are not kept.
        isSuccess(false);
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
