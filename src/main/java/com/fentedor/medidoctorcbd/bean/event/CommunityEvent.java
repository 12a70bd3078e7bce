/*
 * Event with a change flag and the id of a deleted topic; the flag starts false and the id null
 * until their setters run.
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 社区事件类
 */

public class CommunityEvent {

    /**
     * 当前的事件对象状态
     */
    private boolean isChange;

    /**
     * 删除帖子主键ID
     */
    private String topicid;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }
}
