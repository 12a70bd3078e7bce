/*
 * Event carrying one change flag, false by default, set through setChange and read through
 * isChange.
 */
package com.fentedor.medidoctorcbd.bean.event;

/**
 * 更新我的医生团队主页
 */

public class DocTeamEvent {

    /**
     * 当前的事件对象状态
     */
    private boolean isChange;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
