package com.fentedor.medidoctorcbd.dialog;

/**
 * Answer of the referral refusal dialog (ConfirmDialog).
 */
public interface ReferralActionListener {

    /**
     * The doctor confirmed the refusal with this reason.
     */
    void onRefuse(String reason);
}
