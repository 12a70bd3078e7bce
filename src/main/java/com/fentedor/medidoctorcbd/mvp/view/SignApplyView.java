/*
 * Sign apply callbacks: the details arrive as a DoctorBean, followed by a no-argument success
 * notice.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.DoctorBean;

public interface SignApplyView {

   void getSignApplyDetails(DoctorBean bean);

   void onSuccess();

}
