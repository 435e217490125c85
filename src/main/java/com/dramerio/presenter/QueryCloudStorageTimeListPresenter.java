/*
 * Forwards cloud storage time-slice playback requests to a single model. queryCloudStorageTimeList
 * packs device, channel, time range, context and video view into a parameter bean. seek packs the
 * same fields except context and view, and pause, resume and quit pass straight through with no
 * arguments. The model is created once per presenter and never replaced, so every call on one
 * presenter reaches the same model, and any playback state it keeps carries across them.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.entity.QueryCloudStorageParameterBean;
import com.dramerio.model.IQueryCloudStorageTimeListModel;
import com.dramerio.model.impl.QueryCloudStorageTimeListModel;
import com.dramerio.xview.MyVideoView;

/**
 * 查询云存储时间片列表
 *
 */
public class QueryCloudStorageTimeListPresenter {
	private IQueryCloudStorageTimeListModel iQueryCloudStorageTimeListModel = new QueryCloudStorageTimeListModel();
	
	public QueryCloudStorageTimeListPresenter() {
		
	}
	
	public void queryCloudStorageTimeList(String deviceSN, int channel,
			String startTime, String endTime, Context context,
			MyVideoView surfaceView) {
		QueryCloudStorageParameterBean queryCloudStorageParameterBean = new QueryCloudStorageParameterBean();
		queryCloudStorageParameterBean.deviceSN = deviceSN;
		queryCloudStorageParameterBean.channel = channel;
		queryCloudStorageParameterBean.startTime = startTime;
		queryCloudStorageParameterBean.endTime = endTime;
		queryCloudStorageParameterBean.context = context;
		queryCloudStorageParameterBean.surfaceView = surfaceView;
		iQueryCloudStorageTimeListModel.queryCloudStorageTimeList(queryCloudStorageParameterBean);
	}
	
	/**
	 * Context and surfaceView are not set on this bean, so seek supplies only the device, channel
	 * and new time range.
	 */
	public void seek(String deviceSN, int channel,
			String startTime, String endTime) {
		QueryCloudStorageParameterBean queryCloudStorageParameterBean = new QueryCloudStorageParameterBean();
		queryCloudStorageParameterBean.deviceSN = deviceSN;
		queryCloudStorageParameterBean.channel = channel;
		queryCloudStorageParameterBean.startTime = startTime;
		queryCloudStorageParameterBean.endTime = endTime;
		iQueryCloudStorageTimeListModel.seek(queryCloudStorageParameterBean);
	}
	
	public void pause() {
		iQueryCloudStorageTimeListModel.pause();
	}
	
	public void resume() {
		iQueryCloudStorageTimeListModel.resume();
	}
	
	public void quit() {
		iQueryCloudStorageTimeListModel.quit();
	}
	
}
