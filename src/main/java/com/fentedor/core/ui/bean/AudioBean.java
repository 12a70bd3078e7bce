package com.fentedor.core.ui.bean;

import java.io.Serializable;

/**
 * One voice recording: where it lies on the device, where it was uploaded to (if it was) and its
 * length in seconds.
 */
public class AudioBean implements Serializable {

    private String localAudioPath;
    private String audioPath;
    private int duration;

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    /**
     * The server path of the uploaded file.
     */
    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Length in seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
