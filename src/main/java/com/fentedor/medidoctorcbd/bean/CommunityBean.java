/*
 * Holds one community topic or collaborative project as a Serializable record of plain getters and
 * setters, with no logic of its own. It groups the display data (author, title, dates, images,
 * labels, status and counters), the route strings that each action opens, and the share payload.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A community topic or collaborative project: author, texts, images, labels, counters, status and
 * the routes and share data of its actions.
 */
public class CommunityBean implements Serializable {
    /**
     * A fixed version id lets serialized copies survive compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String portrait;
    private String releaseName;
    /**
     * The creation, start and end dates are all kept as text, so no date parsing or ordering check
     * happens here.
     */
    private String created;
    private String startDate;
    private String endDate;
    /**
     * The numeric status is paired with statusName, its text; the class keeps them as separate
     * fields and does not derive one from the other.
     */
    private int status;
    private String statusName;
    /**
     * The counters are stored as given; nothing here updates or checks them, so they are zero when
     * unset.
     */
    private int auditCount;
    private int replyCount;
    /**
     * Declared as ArrayList rather than List, which keeps the concrete type Serializable and lets
     * callers pass it wherever an ArrayList is required.
     */
    private ArrayList<String> contentImg;
    private List<String> label;
    /**
     * Route strings for the detail, author, check and reply actions; each one is kept as given and
     * none is parsed here.
     */
    private String detailRouter;
    private String doctorDetailRouter;
    private String checkRouter;
    private String replyRouter;
    private boolean jump;  // whether the reply button opens replyRouter
    private String homeTost;  // message shown instead when it does not
    /**
     * Share payload made of the title, the text, the icon address and the link the share opens;
     * all four are plain strings with no defaults.
     */
    private String shareTitle;
    private String shareContent;
    private String shareIcon;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getAuditCount() {
        return auditCount;
    }

    public void setAuditCount(int auditCount) {
        this.auditCount = auditCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<String> getContentImg() {
        return contentImg;
    }

    /**
     * Keeps the caller's list as it is, so later changes to that list show up here.
     */
    public void setContentImg(ArrayList<String> contentImg) {
        this.contentImg = contentImg;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public String getDetailRouter() {
        return detailRouter;
    }

    public void setDetailRouter(String detailRouter) {
        this.detailRouter = detailRouter;
    }

    public String getDoctorDetailRouter() {
        return doctorDetailRouter;
    }

    public void setDoctorDetailRouter(String doctorDetailRouter) {
        this.doctorDetailRouter = doctorDetailRouter;
    }

    public String getCheckRouter() {
        return checkRouter;
    }

    public void setCheckRouter(String checkRouter) {
        this.checkRouter = checkRouter;
    }

    public String getReplyRouter() {
        return replyRouter;
    }

    public void setReplyRouter(String replyRouter) {
        this.replyRouter = replyRouter;
    }

    public boolean isJump() {
        return jump;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public String getHomeTost() {
        return homeTost;
    }

    public void setHomeTost(String homeTost) {
        this.homeTost = homeTost;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
