package com.fentedor.medidoctorcbd.hybrid.param;

import com.hybridsdk.param.HybridParamCallBack;

import java.util.List;

/**
 * Parameters of the H5 "videoChat" action: the team members to call (by their NIM account) and
 * whether the page closes once the call has started.
 */
public class HybridParamVideoChat extends HybridParamCallBack {

    private List<TeamMember> list;
    private boolean isClose;

    public List<TeamMember> getList() {
        return list;
    }

    public void setList(List<TeamMember> list) {
        this.list = list;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * One member of the call; wyyId is the member's NIM account.
     */
    public static class TeamMember {
        private String wyyId;

        public String getWyyId() {
            return wyyId;
        }

        public void setWyyId(String wyyId) {
            this.wyyId = wyyId;
        }
    }
}
