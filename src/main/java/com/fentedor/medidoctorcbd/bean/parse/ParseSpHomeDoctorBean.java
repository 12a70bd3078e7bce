package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import java.util.ArrayList;

/**
 * The doctors block of the home page: title, whether a "more" button shows, and the doctors.
 */
public class ParseSpHomeDoctorBean {
    private String title;
    private boolean moreButton;
    private ArrayList<DoctorTeamBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMoreButton() {
        return moreButton;
    }

    public void setMoreButton(boolean moreButton) {
        this.moreButton = moreButton;
    }

    public ArrayList<DoctorTeamBean> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorTeamBean> list) {
        this.list = list;
    }
}
