/*
 * Specialty home callbacks: a to-do list of referral OrderBean items with an isLoadMore flag, the
 * doctor's info, and a no-argument in-service update notice.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.OrderBean;

import java.util.List;

public interface SpecialtyHomeView {
  void getRefrerralToDoList(List<OrderBean> refrerralList, boolean isLoadMore);
  void getDoctorInfo(DoctorBean doctorBean);
  void updateInServiceResult();
}
