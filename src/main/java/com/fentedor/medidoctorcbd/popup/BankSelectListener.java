package com.fentedor.medidoctorcbd.popup;

import com.fentedor.medidoctorcbd.bean.BankInfo;

/**
 * Answer of BankPickerPopup: the chosen bank.
 */
public interface BankSelectListener {

    void onBankSelected(BankInfo bankInfo);
}
