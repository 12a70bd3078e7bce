/*
 * Sign callbacks that deliver a SignBean template and a no-argument success notice.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.SignBean;

public interface SignView {

   void getSignTemplate(SignBean signBean);
   void signSuccess();

}
