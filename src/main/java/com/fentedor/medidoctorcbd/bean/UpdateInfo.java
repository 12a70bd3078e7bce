/*
 * Serializable result of a version check, filled by setters, with no logic of its own. Callers act
 * on forceUpdate and on the two flag fields.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Version check result (old screens): newest version, size, notes, download address, forceUpdate (0
 * up to date, 1 optional, 2 forced), chat server address and red-dot flags.
 */
public class UpdateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    /**
     * Size is kept as text, not a number, so units and formatting arrive exactly as received.
     */
    private String packageSize;
    private String updateContent;
    private String downLoadUrl;
    /**
     * Primitive int, so a missing value reads as 0, which the class comment gives as the
     * up-to-date case.
     */
    private int forceUpdate;
    private String chatUrl;
    /**
     * Both flags are ints, not booleans, and default to 0 when absent. Nothing here gives other
     * values a meaning.
     */
    private int hasIncoming;
    private int hasMessage;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public int getHasIncoming() {
        return hasIncoming;
    }

    public void setHasIncoming(int hasIncoming) {
        this.hasIncoming = hasIncoming;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(int hasMessage) {
        this.hasMessage = hasMessage;
    }
}
