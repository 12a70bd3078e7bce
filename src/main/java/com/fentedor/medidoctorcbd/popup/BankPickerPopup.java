/*
 * Shows bank names in a full-width ListPopup and reports the BankInfo at the tapped position to
 * the listener.
 */
package com.fentedor.medidoctorcbd.popup;

import android.content.Context;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.bean.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing the banks a card can belong to.
 */
public class BankPickerPopup extends ListPopup {

    /**
     * Kept in the same order as the names given to setItems, so a tapped position is an index into
     * this list.
     */
    private final List<BankInfo> banks = new ArrayList<>();
    private BankSelectListener listener;

    public BankPickerPopup(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnBankSelectListener(BankSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<BankInfo> list) {
        banks.clear();
        List<String> names = new ArrayList<>();
        if (list != null) {
            banks.addAll(list);
            for (BankInfo bank : list) {
                names.add(bank.getName());
            }
        }
        setItems(names);
    }

    @Override
    void onPicked(int position, String item) {
        // With no listener set, a tap only closes the popup; the size check guards positions
        // beyond banks.
        if (listener != null && position < banks.size()) {
            listener.onBankSelected(banks.get(position));
        }
    }
}
