/*
 * Bundles one article's id, link and description with the list of patient identifiers it is to be
 * pushed to, as plain fields with getters and setters.
 */
package com.fentedor.medidoctorcbd.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 一键推送Bean类
 */
public class OneKeyEduBean {
    private String essayId;
    private String essayLink;
    /**
     * Defaults to an empty list, so the no-argument constructor never leaves it null; the
     * four-argument constructor and setPatientList replace it with whatever reference they
     * receive, null included.
     */
    private List<String> patientList = new ArrayList<>();
    private String propagandaEducationDescription;

    public OneKeyEduBean() {
    }

    public OneKeyEduBean(String essayId, String essayLink, ArrayList<String> patientList, String propagandaEducationDescription) {
        this.essayId = essayId;
        this.essayLink = essayLink;
        this.patientList = patientList;
        this.propagandaEducationDescription = propagandaEducationDescription;
    }

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getEssayLink() {
        return essayLink;
    }

    public void setEssayLink(String essayLink) {
        this.essayLink = essayLink;
    }

    /**
     * Returns the stored list itself, so adding ids through it changes this bean.
     */
    public List<String> getPatientList() {
        return patientList;
    }

    public void setPatientList(List<String> patientList) {
        this.patientList = patientList;
    }

    public String getPropagandaEducationDescription() {
        return propagandaEducationDescription;
    }

    public void setPropagandaEducationDescription(String propagandaEducationDescription) {
        this.propagandaEducationDescription = propagandaEducationDescription;
    }
}
