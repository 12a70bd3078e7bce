/*
 * Holds two lists of DoctorTeamBean, gplist and splist, plus a titleHidden flag and a showTab
 * number, through plain accessors with no parceling.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;

import java.util.List;

public class ParseDocTeamBean {
    /**
     * Both lists start null rather than empty, so callers must check them before iterating.
     */
    private List<DoctorTeamBean> gplist;
    private List<DoctorTeamBean> splist;
    private boolean titleHidden;
    /**
     * Defaults to 0, and titleHidden to false, when the setters are never called.
     */
    private int showTab;

    public List<DoctorTeamBean> getGplist() {
        return gplist;
    }

    public void setGplist(List<DoctorTeamBean> gplist) {
        this.gplist = gplist;
    }

    public List<DoctorTeamBean> getSplist() {
        return splist;
    }

    public void setSplist(List<DoctorTeamBean> splist) {
        this.splist = splist;
    }

    public boolean isTitleHidden() {
        return titleHidden;
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public int getShowTab() {
        return showTab;
    }

    public void setShowTab(int showTab) {
        this.showTab = showTab;
    }
}
