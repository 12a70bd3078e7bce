/*
 * Single callback that delivers one DoctorBean to a doctor details screen.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.DoctorBean;

public interface DoctorDetailsView {

    void getDetails(DoctorBean doctorBean);

}
