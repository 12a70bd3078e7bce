package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A recording file on the device: name, title, length, size in MB, creation time, type and path.
 */
public class AudioBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String fileName;
    private String title;
    private long duration;  // length as read from the media store or player
    private float size;  // MB
    private long createTime;
    private String type;  // mp3, wma or amr
    private String fileUrl;  // local file path

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
