/*
 * Queries the time segments of cloud-stored video for a device and drives the native playback
 * player. queryCloudStorageTimeList keeps the parameter bean, initialises the DramerioNativePlayerNew
 * singleton with the bean's context and surface, and sends a "querycloudstoragetimelist" request
 * through RequestUtils. Both response callbacks funnel into responseInfo, which reads history
 * segments from ClientModel for the stored start and end times. It turns them into PlayBackTime
 * entries with hour and minute plus parallel start and end arrays, and posts the results on the
 * EventBus. seek, pause, resume and quit delegate to the player. responseInfo reads the stored
 * parameter bean, so a query must have been started before its response is handled.
 */
package com.dramerio.model.impl;

import android.text.TextUtils;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.JHistory;
import com.tallanor.client.sdk.DramerioNativePlayerNew;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloudPlayBackTimeBean;
import com.dramerio.entity.PlayBackTime;
import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.entity.QueryCloudStorageTimeResultBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.model.IQueryCloudStorageTimeListModel;
import com.dramerio.network.RequestInfo;
import com.dramerio.network.RequestUtils;
import com.dramerio.network.ResponseExecuter;
import com.dramerio.network.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryCloudStorageTimeListModel extends BaseModel implements IQueryCloudStorageTimeListModel, ResponseExecuter {
    /**
     * Last parameter bean passed to a query or seek; responseInfo uses its time range.
     */
    private QueryCloudStorageParameterBean queryCloudStorageParameterBean;
    private RequestInfo requestInfo;

    /**
     * One RequestInfo is reused by every query; its executer is fixed here and only the id and
     * parameters change per call.
     */
    public QueryCloudStorageTimeListModel() {
        requestInfo = new RequestInfo();
        requestInfo.executer = this;
    }

    @Override
    public void queryCloudStorageTimeList(QueryCloudStorageParameterBean queryCloudStorageParameterBean) {
        // A null parameter bean is ignored: no player init, no request, no event.
        if (queryCloudStorageParameterBean == null) {
            return;
        }
        this.queryCloudStorageParameterBean = queryCloudStorageParameterBean;
        DramerioNativePlayerNew.getInstance().init(queryCloudStorageParameterBean.context, queryCloudStorageParameterBean.surfaceView);
        requestInfo.requestId = "querycloudstoragetimelist";
        requestInfo.queryCloudStorageParameterBean = queryCloudStorageParameterBean;
        RequestUtils.request(requestInfo, this, new ResponseHandler(requestInfo));

    }

    @Override
    public void seek(QueryCloudStorageParameterBean QueryCloudStorageParameterBean) {
        if (QueryCloudStorageParameterBean == null) {
            return;
        }
        // Replaces the stored bean, so a query response handled after this uses the seek's time
        // range.
        queryCloudStorageParameterBean = QueryCloudStorageParameterBean;
        DramerioNativePlayerNew.getInstance().seek(queryCloudStorageParameterBean.deviceSN, queryCloudStorageParameterBean.channel, queryCloudStorageParameterBean.startTime, queryCloudStorageParameterBean.endTime);
    }

    @Override
    public void pause() {
        DramerioNativePlayerNew.getInstance().pause();
    }

    @Override
    public void resume() {
        DramerioNativePlayerNew.getInstance().resume();
    }

    @Override
    public void quit() {
        DramerioNativePlayerNew.getInstance().quit();
    }

    private void responseInfo(boolean status, String requestId) {
        if (TextUtils.isEmpty(requestId))
            return;
        // Any other request id is ignored and posts nothing.
        if (requestId.equals("querycloudstoragetimelist")) {
            QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean = new QueryCloudStorageTimeResultBean();
            if (status) {
                List<JHistory> list = ClientModel.getInstance().getHistory(queryCloudStorageParameterBean.startTime, queryCloudStorageParameterBean.endTime);
                // With no segments only the result bean is posted, with its list left unset and
                // isSuccess following status; the time-array bean is posted only when at least one
                // segment exists.
                if (list != null && list.size() > 0) {
                    Utils.printLog("hb", "ClientModel.getInstance().getHistory 返回数据：" + list.size() + " 条 开始时间：" + queryCloudStorageParameterBean.startTime + "结束时间：" + queryCloudStorageParameterBean.endTime);
                    List<PlayBackTime> playBackTimeList = new ArrayList<>();
                    // Both arrays are indexed like the history list, so entry i of each describes
                    // the same segment.
                    int[] startTimeArr = new int[list.size()];
                    int[] endTimeArr = new int[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        PlayBackTime playBackTime = new PlayBackTime();
                        playBackTime.startTime = list.get(i).getStartTime();
                        playBackTime.endTime = list.get(i).getEndTime();
                        Utils.printLog("hb", "小时:分钟:秒" + Utils.getHourAndMinute(playBackTime.startTime));
                        // getHour and getMinute split the formatted time on ":", so a string such
                        // as "08:30:15" gives hour 8 and minute 30.
                        playBackTime.hour = getHour(Utils.getHourAndMinute(playBackTime.startTime));
                        playBackTime.minute = getMinute(Utils.getHourAndMinute(playBackTime.startTime));
                        playBackTimeList.add(playBackTime);
                        Utils.printLog("hb", "服务器返回开始时间： " + playBackTime.startTime + " 结束时间：" + playBackTime.endTime);
                        Utils.printLog("hb", "startTime hour " + playBackTime.hour + " startTime minute：" + playBackTime.minute);
                        startTimeArr[i] = playBackTime.startTime;
                        endTimeArr[i] = playBackTime.endTime;
                    }
                    queryCloudStorageTimeResultBean.list = playBackTimeList;

                    /**发送开始时间和结束时间*/
                    CloudPlayBackTimeBean cloudPlayBackTimeBean = new CloudPlayBackTimeBean();
                    cloudPlayBackTimeBean.startTimeArr = startTimeArr;
                    cloudPlayBackTimeBean.endTimeArr = endTimeArr;
                    cloudPlayBackTimeBean.isSuccess = true;
                    EventBus.getDefault().post(cloudPlayBackTimeBean);
                }
            }
            // Posted after the time-array bean, so subscribers receive the arrays first when
            // segments exist.
            queryCloudStorageTimeResultBean.isSuccess = status;
            EventBus.getDefault().post(queryCloudStorageTimeResultBean);
        }
    }

    /**
     * Returns 0 for a null or empty string, otherwise the integer before the first colon.
     */
    private int getHour(String time) {
        int hour = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] timeArr = time.split(":");
            if (timeArr != null && timeArr.length > 0) {
                hour = Integer.parseInt(timeArr[0]);
            }
        }
        return hour;
    }

    /**
     * Returns 0 for a null or empty string, otherwise the integer between the first and second
     * colons.
     */
    private int getMinute(String time) {
        int minute = 0;
        if (!TextUtils.isEmpty(time)) {
            String[] timeArr = time.split(":");
            if (timeArr != null && timeArr.length > 0) {
                minute = Integer.parseInt(timeArr[1]);
            }
        }
        return minute;
    }

    @Override
    public void onBeforeRequest(String requestId) {

    }

    @Override
    public boolean onResponseSuccess(boolean status, String requestId) {
        responseInfo(status, requestId);
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String errorResponse, String requestId) {
        // Errors take the same path as a failed status, so a result bean with isSuccess false is
        // still posted.
        responseInfo(false, requestId);
        return false;
    }

    @Override
    public boolean onFinishRequest(String requestId) {
        return false;
    }
}
