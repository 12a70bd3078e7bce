/*
 * Plain mutable holder for a start time and an end time as two longs, both 0 until set, with no
 * check on how they relate.
 */
package com.fentedor.medidoctorcbd.utils;

/**
 * 时间信息实体类
 */

public class TimeInfo {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
