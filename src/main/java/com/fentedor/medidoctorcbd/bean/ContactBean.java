package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A person of the address book (patient or phone contact): name, phone, contact id and the index
 * letter used for sorting.
 */
public class ContactBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String realname;
    private String phone;
    private long contactId;
    private String sortLetters;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
