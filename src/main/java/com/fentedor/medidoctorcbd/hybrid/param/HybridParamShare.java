/*
 * Holds what an H5 page asks to share, as plain get/set pairs; nothing here checks the values, and
 * the sharing itself is done by whatever code reads them.
 */
package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

/**
 * Parameters of the H5 "share" action: what to share, and whether to skip the picker (sharePipe:
 * wxFriends, wxCircle, weibo, qq) or the result toast.
 */
public class HybridParamShare extends HybridParamCallBack {

    /**
     * title, content, icon and link are unchecked strings and stay null when absent.
     */
    private String title;
    private String content;
    private String icon;
    private String link;
    /**
     * Free text; no check here restricts it to the listed channels.
     */
    private String sharePipe;
    /**
     * Both flags default to false when not set, which means neither skip is asked for.
     */
    private boolean hideDialog;
    private boolean hideToast;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSharePipe() {
        return sharePipe;
    }

    public void setSharePipe(String sharePipe) {
        this.sharePipe = sharePipe;
    }

    public boolean isHideDialog() {
        return hideDialog;
    }

    public void setHideDialog(boolean hideDialog) {
        this.hideDialog = hideDialog;
    }

    public boolean isHideToast() {
        return hideToast;
    }

    public void setHideToast(boolean hideToast) {
        this.hideToast = hideToast;
    }
}
