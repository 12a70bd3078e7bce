/*
 * Referral detail callbacks given to SpecialtyRefrerralModelImpl by its presenter: a ReferralInfo,
 * then no-argument notices after the order is handled or turned back.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.health.ReferralInfo;

public interface SpecialtyRefrerralView {

    void getRefrerralDetails(ReferralInfo info);
    void handleRefrerralOrder();
    void turnBackHopspatil();
}
