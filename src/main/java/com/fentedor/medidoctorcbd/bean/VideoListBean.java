/*
 * Video list data: one main VideoInfoBean, a list of further VideoInfoBean entries, an article
 * router, and questionnaire activity fields. All of it is stored as given through plain accessors.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoListBean{

    /**
     * The three constants name the values 0, 1 and 2 for questionStatus, but setQuestionStatus
     * accepts any int, so they are not enforced; the field's default of 0 equals QT_STATUS_NULL.
     */
    public static final int QT_STATUS_NULL=0;
    public static final int QT_STATUS_UNSUBMITTED=1;
    public static final int QT_STATUS_SUBMITTED=2;

    private boolean hasActivity;//是否有答卷活动
    private String articalRouter;//文章路由
    private int questionStatus;//答卷状态
    private String questionaireId;//答卷id
    /**
     * Null until set, unlike videoInfoBeans, which starts as an empty list.
     */
    private VideoInfoBean video;
    private List<VideoInfoBean> videoInfoBeans=new ArrayList<>();

    public VideoInfoBean getVideo() {
        return video;
    }

    public void setVideo(VideoInfoBean video) {
        this.video = video;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public int getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(int questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getQuestionaireId() {
        return questionaireId;
    }

    public void setQuestionaireId(String questionaireId) {
        this.questionaireId = questionaireId;
    }

    public List<VideoInfoBean> getVideoInfoBeans() {
        return videoInfoBeans;
    }

    public void setVideoInfoBeans(List<VideoInfoBean> videoInfoBeans) {
        this.videoInfoBeans = videoInfoBeans;
    }

    public String getArticalRouter() {
        return articalRouter;
    }

    public void setArticalRouter(String articalRouter) {
        this.articalRouter = articalRouter;
    }
}
