/*
 * Describes where a push or banner leads as func and target strings plus a nested Params holder
 * for the values the jump needs; both classes are Serializable with fixed version ids, so Params
 * is written out together with its parent.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * Where a push or banner leads: func ("jump_webview" opens params.link), otherwise target names a
 * screen.
 */
public class JumpData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * func and target are independent strings; nothing here chooses between them.
     */
    private String func;
    private String target;
    /**
     * Null until setParams is called, so a caller reading getParams().getLink() must check it
     * first.
     */
    private Params params;

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Values used by the jump.
     */
    public static class Params implements Serializable {
        /**
         * Params needs its own version id because Java serializes it as a separate class inside
         * JumpData.
         */
        private static final long serialVersionUID = 1L;

        private String title;
        private String link;
        private String content;
        private String icon;
        /**
         * applyId and doctorId are plain strings, each null unless the sender set it.
         */
        private String applyId;
        private String doctorId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }
    }
}
