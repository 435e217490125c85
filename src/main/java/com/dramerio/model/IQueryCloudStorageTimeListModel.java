/*
 * Asks for a device's cloud-storage time list and steers that playback with seek, pause, resume
 * and quit.
 */
package com.dramerio.model;

import com.dramerio.entity.QueryCloudStorageParameterBean;

public interface IQueryCloudStorageTimeListModel {
    void queryCloudStorageTimeList(QueryCloudStorageParameterBean bean);

    void seek(QueryCloudStorageParameterBean bean);

    void pause();

    void resume();

    void quit();
}
