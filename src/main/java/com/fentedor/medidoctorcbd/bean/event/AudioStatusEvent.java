/*
 * Event object carrying one public flag, isUpdate, false by default.
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 语音当前状态事件
 */

public class AudioStatusEvent {
    public boolean isUpdate;
}
