/*
 * Cloud-storage query result: a success flag and the PlayBackTime spans that were found.
 */
package com.dramerio.entity;

public class QueryCloudStorageTimeResultBean {
    public boolean isSuccess;
    public java.util.List<PlayBackTime> list;
}
