/*
 * Lists the user's own and shared devices and searches them by name, reading from the ClientModel
 * singleton, and starts device-list refreshes through RequestUtils with this object as the
 * response executer. Each refresh stores a new DeviceBean in the deviceBean field with exactly one
 * mode flag set, and both response callbacks hand off to setResponseState. That method fills the
 * bean with the lists its flag calls for and posts it on the EventBus. Each refresh's bean also waits
 * in a queue, and each response takes the oldest waiting bean; RequestUtils answers in request
 * order, so refreshes started back to back each post their own bean once.
 */
package com.dramerio.model.impl;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.common.Utils;
import com.dramerio.entity.DeviceBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IDeviceModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeviceModel extends BaseModel implements IDeviceModel, ResponseExecuter {
    /**
     * Bean of the latest refresh; null until a refresh method runs.
     */
    private DeviceBean deviceBean;
    /**
     * Beans of the refreshes still waiting for their response, oldest first; setResponseState
     * posts nothing when none waits.
     */
    private final LinkedList<DeviceBean> waitingBeans = new LinkedList<>();

    @Override
    public List<JDeviceBasic> getDeviceList() {
        return ClientModel.getClientModel().getMyDeviceList();
    }

    @Override
    public List<JDeviceBasic> getShareDeviceList() {
        return ClientModel.getClientModel().getShareDeviceList();
    }

    @Override
    public List<JDeviceBasic> getSearchMyDeviceList(String devicename) {
        List<JDeviceBasic> listSearch = new ArrayList<>();
        List<JDeviceBasic> listAll = ClientModel.getClientModel().getMyDeviceList();
        for (JDeviceBasic d : listAll) {
            // Both sides are lowercased, so "CAM" matches "Front Camera"; devices with a null name
            // are skipped, and an empty search string matches every named device.
            if (d.getDeviceName() != null && d.getDeviceName().toLowerCase().contains(devicename.toLowerCase()))
                listSearch.add(d);
        }
        return listSearch;
    }

    @Override
    public List<JDeviceBasic> getSearchMyShareDeviceList(String devicename) {
        List<JDeviceBasic> listSearch = new ArrayList<>();
        List<JDeviceBasic> listAll = ClientModel.getClientModel().getShareDeviceList();
        for (JDeviceBasic d : listAll) {
            if (d.getDeviceName() != null && d.getDeviceName().toLowerCase().contains(devicename.toLowerCase()))
                listSearch.add(d);
        }
        return listSearch;
    }

    @Override
    public void refreshMyDeviceList() {
        // A fresh bean per call leaves only this method's flag set, so setResponseState picks the
        // right branch.
        deviceBean = new DeviceBean();
        deviceBean.isRefreshMyDeviceSuccess = true;
        RequestInfo requestInfo = new RequestInfo();
        // All three refresh methods share this request id; only the flag on the bean tells them
        // apart.
        requestInfo.requestId = "refreshDeviceList";
        requestInfo.executer = this;
        requestInfo.deviceBean = deviceBean;
        waitingBeans.add(deviceBean);
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void refreshShareDeviceList() {
        deviceBean = new DeviceBean();
        deviceBean.isRefreshShareDeviceSuccess = true;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "refreshDeviceList";
        requestInfo.executer = this;
        requestInfo.deviceBean = deviceBean;
        waitingBeans.add(deviceBean);
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public void setCurrentPlayerVideoIndex(int type, int position) {
        ClientModel.getClientModel().SetCurDevice(type, position);
    }

    @Override
    public void setCurrentPayerVideoSN(int type, String sn) {
        // The result of selecting the device by serial number is only logged; the caller gets
        // nothing back.
        boolean isSuccess = ClientModel.getClientModel().SetCurDevice(type, sn);
        Utils.printLog("hb", "设置当前设备状态：" + isSuccess);
    }

    @Override
    public void refreshAllDeviceList() {
        deviceBean = new DeviceBean();
        deviceBean.isReFreshAllDevice = true;
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.requestId = "refreshDeviceList";
        requestInfo.executer = this;
        requestInfo.deviceBean = deviceBean;
        waitingBeans.add(deviceBean);
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));
    }

    @Override
    public String getChannelMask() {
        // Reads the channel mask of ClientModel's mCurDevice field.
        return ClientModel.getClientModel().mCurDevice.getChannelMask();
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        setResponseState(status);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        // The Throwable and error body are dropped; an error is reported as a failed refresh.
        setResponseState(false);
        return false;
    }

    /**
     * Flags are checked in order all, then mine, then shared, so all-devices wins if several were
     * set. Lists are copied from ClientModel even when isSuccess is false, and the same bean
     * object is what subscribers receive.
     */
    private void setResponseState(boolean isSuccess) {
        DeviceBean deviceBean = waitingBeans.poll();
        if (deviceBean != null) {
            deviceBean.isSuccess = isSuccess;
            if (deviceBean.isReFreshAllDevice) {
                deviceBean.myDeviceList = ClientModel.getClientModel().getMyDeviceList();
                deviceBean.myShareDeviceList = ClientModel.getClientModel().getShareDeviceList();
            } else if (deviceBean.isRefreshMyDeviceSuccess) {
                deviceBean.myDeviceList = ClientModel.getClientModel().getMyDeviceList();
            } else if (deviceBean.isRefreshShareDeviceSuccess) {
                deviceBean.myShareDeviceList = ClientModel.getClientModel().getShareDeviceList();
            }
            EventBus.getDefault().post(deviceBean);
        }
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
