/*
 * Mutable holder for a list of WithdrawalAmountBean entries, exposed as the CashApplication
 * property through a plain getter and setter with no checks.
 */
package com.fentedor.medidoctorcbd.bean.parse;

import com.fentedor.medidoctorcbd.bean.WithdrawalAmountBean;

import java.util.List;

public class ParseWithdrawalAmountBean {

    private List<WithdrawalAmountBean> CashApplication;

    public List<WithdrawalAmountBean> getCashApplication() {
        return CashApplication;
    }

    public void setCashApplication(List<WithdrawalAmountBean> cashApplication) {
        CashApplication = cashApplication;
    }
}
