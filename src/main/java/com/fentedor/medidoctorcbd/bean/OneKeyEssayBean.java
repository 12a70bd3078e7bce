/*
 * Holds an article's icon, id, title and link as four independent strings, set either all at once
 * through the constructor or one at a time.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * @desc: 一键推送时勾选的美文实体类
 */
public class OneKeyEssayBean {
    private String essayIcon;
    private String essayId;
    private String essayTitle;
    private String essayLink;

    public OneKeyEssayBean() {
    }

    /**
     * The parameter order is icon, id, link, title, which differs from the field order; since all
     * four are Strings, swapping link and title at a call site still compiles but stores each
     * value in the wrong field.
     */
    public OneKeyEssayBean(String essayIcon, String essayId, String essayLink, String essayTitle) {
        this.essayIcon = essayIcon;
        this.essayId = essayId;
        this.essayLink = essayLink;
        this.essayTitle = essayTitle;
    }

    public String getEssayLink() {
        return essayLink;
    }

    public void setEssayLink(String essayLink) {
        this.essayLink = essayLink;
    }

    public String getEssayIcon() {
        return essayIcon;
    }

    public void setEssayIcon(String essayIcon) {
        this.essayIcon = essayIcon;
    }

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public void setEssayTitle(String essayTitle) {
        this.essayTitle = essayTitle;
    }
}
