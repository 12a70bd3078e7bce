/*
 * Serializable holder for one report's title, its only field. It is carried inside the report list
 * of ReferralInfo.
 */
package com.fentedor.medidoctorcbd.bean.health;

import java.io.Serializable;

/**
 * A report attached to a referral.
 */
public class DocReport implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
