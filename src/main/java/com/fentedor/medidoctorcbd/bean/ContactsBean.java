/*
 * Holds one phone contact for the old add-member screen as a Serializable record: contact id,
 * name, phone and a status code, with plain getters and setters.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A phone contact with its invite status (1, 2 or 3) in the old add-member screen.
 */
public class ContactsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long contactId;
    private String name;
    private String phone;
    /**
     * The status code is 1, 2 or 3 as set by callers; the setter stores any int without checking
     * that range.
     */
    private int status;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
