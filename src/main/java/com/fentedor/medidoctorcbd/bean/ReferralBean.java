/*
 * Holds refusal content as two lists, text strings and RecordBean voice entries, each stored by
 * reference and null until set.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.List;

public class ReferralBean {
    /**
     * Protected, so subclasses and classes in this package can reach the lists without the
     * getters.
     */
    protected List<String> refuseText;
    protected List<RecordBean> refuseVoice;

    public List<String> getRefuseText() {
        return refuseText;
    }

    public void setRefuseText(List<String> refuseText) {
        this.refuseText = refuseText;
    }

    public List<RecordBean> getRefuseVoice() {
        return refuseVoice;
    }

    public void setRefuseVoice(List<RecordBean> refuseVoice) {
        this.refuseVoice = refuseVoice;
    }
}
