/*
 * Serializable holder for one bookable date and its opening window, stored as separate hour and
 * minute ints, with plain getters and setters and no range or order checks.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * One bookable day for an appointment: the date text and the opening window (start/end hour and
 * minute).
 */
public class ApponitDate implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as text and never parsed here.
     */
    private String date;
    /**
     * Hours and minutes are stored apart: a window from 8:30 to 17:00 is startHour 8, startMinute
     * 30, endHour 17, endMinute 0. Unset fields are 0.
     */
    private int startHour;
    private int endHour;
    private int startMinute;
    private int endMinute;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
