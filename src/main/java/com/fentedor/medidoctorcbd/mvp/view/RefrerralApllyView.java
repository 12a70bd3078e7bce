/*
 * Referral apply callbacks: one delivers a ReferralInfo, and two signal confirm and accept with no
 * data.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;

public interface RefrerralApllyView {

    void getRefrerralApplyDetails(ReferralInfo info);
    void confirmRefrerralApply();
    void acceptRefrerralApply();


}
