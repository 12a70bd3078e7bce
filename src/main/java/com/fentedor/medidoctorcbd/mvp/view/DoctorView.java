/*
 * Callbacks for doctor screens: a team list, and a page of doctors together with a hasMore flag.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;

import java.util.List;

public interface DoctorView {

    void getDoctorTeamList(List<DoctorTeamBean> teamList);
    void getDoctorList(List<DoctorBean> list, boolean hasMore);

}
