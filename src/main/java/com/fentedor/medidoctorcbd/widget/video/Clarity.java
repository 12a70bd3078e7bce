package com.fentedor.medidoctorcbd.widget.video;

/**
 * One quality of a video: its name ("高清"), an optional resolution label ("720P") and its URL.
 */
public class Clarity {
    public final String grade;
    public final String p;
    public final String videoUrl;

    public Clarity(String grade, String p, String videoUrl) {
        this.grade = grade;
        this.p = p;
        this.videoUrl = videoUrl;
    }

    /**
     * The name shown in the clarity list: grade, then the label when there is one.
     */
    public String getLabel() {
        return p == null || p.length() == 0 ? grade : grade + " " + p;
    }
}
