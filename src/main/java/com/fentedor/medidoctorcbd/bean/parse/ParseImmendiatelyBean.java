/*
 * Holds four text fields of a referral, each null until its setter runs. The bounds timemin and
 * timemax stay strings exactly as received; nothing here parses them or checks that timemin comes
 * before timemax. targetId is kept as text too, not as a number.
 */
package com.fentedor.medidoctorcbd.bean.parse;

/**
 * A referral decided on the H5 page: time window, purpose and target doctor.
 */
public class ParseImmendiatelyBean {
    private String timemin;
    private String timemax;
    private String referralpurpose;
    private String targetId;

    public String getTimemin() {
        return timemin;
    }

    public void setTimemin(String timemin) {
        this.timemin = timemin;
    }

    public String getTimemax() {
        return timemax;
    }

    public void setTimemax(String timemax) {
        this.timemax = timemax;
    }

    public String getReferralpurpose() {
        return referralpurpose;
    }

    public void setReferralpurpose(String referralpurpose) {
        this.referralpurpose = referralpurpose;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
