/*
 * Health info callbacks: one receives a URL string and one a boolean save outcome.
 */
package com.fentedor.medidoctorcbd.mvp.view;

public interface HealthInfoView {

    void getHealthInfo(String url);
    void saveResult(boolean isSave);

}
