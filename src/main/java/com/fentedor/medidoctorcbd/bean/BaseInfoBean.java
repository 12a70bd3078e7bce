/*
 * Holds the doctor's profile data for the personal center as one Serializable object graph with a
 * nested Hospital holder. This lets it be stored, or put in a Bundle, as a single value.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * The doctor's basic info for the personal center: name, portrait, role (99 is a special role with
 * no hospital line), hospital and personal page route.
 */
public class BaseInfoBean implements Serializable {
    /**
     * A fixed version id keeps stored or passed copies readable after compatible changes to the
     * fields; changing it makes older serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String realname;
    private String portrait;
    private int roleId;
    private String personalPageRouter;
    private Hospital hospital;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getPersonalPageRouter() {
        return personalPageRouter;
    }

    public void setPersonalPageRouter(String personalPageRouter) {
        this.personalPageRouter = personalPageRouter;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    /**
     * The hospital the doctor works at.
     */
    public static class Hospital implements Serializable {
        private static final long serialVersionUID = 1L;

        private String hospitalName;

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }
    }
}
