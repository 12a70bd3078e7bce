/*
 * Groups profile, role and approval fields with a nested hospital record, as plain fields with
 * getters and setters and no logic of its own. Status codes are kept as String constants, and
 * certified is also a String. The fields hospitalLevel, roleId and offLineSignCount are ints that
 * read 0 until set, while the object fields start as null.
 */
package com.fentedor.medidoctorcbd.bean;

/**
 * 审核信息
 */

public class ApproveInfoBean {

    //3待完善
    //1审核中
    //2审核通过
    //0审核失败

    public static final String PERFECT = "3";//待完善
    /**
     * These constants are Strings, so comparing a status value with them needs equals; == would
     * compare references.
     */
    public static final String AUDIT = "1";//审核中
    public static final String PASS = "2";//通过
    public static final String REJECT = "0";//拒绝

    //角色介绍
    private String description;

    //头像
    private String portrait;
    //认证状态
    private String certified;

    //真实姓名
    private String realname;

    /**
     * Primitive count, so it is 0 when never set.
     */
    private int offLineSignCount;

    //医院信息
    private Hospital hospital;

    private String id;

    private String memberId;

    //业务进入来源
    private String businessSource;

    //性别
    private String gender;

    //医院级别
    private int hospitalLevel;

    //医院级别名称
    private String hospitalLevelName;

    private String sShowGPPageHomeBookDeptRed;

    //角色id
    private int roleId;

    private String username;

    private String webhttp;

    public String getBusinessSource() {
        return businessSource;
    }

    public void setBusinessSource(String businessSource) {
        this.businessSource = businessSource;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHospitalLevelName() {
        return hospitalLevelName;
    }

    public void setHospitalLevelName(String hospitalLevelName) {
        this.hospitalLevelName = hospitalLevelName;
    }

    /**
     * The accessor names keep the field's leading lowercase s right after get and set.
     */
    public String getsShowGPPageHomeBookDeptRed() {
        return sShowGPPageHomeBookDeptRed;
    }

    public void setsShowGPPageHomeBookDeptRed(String sShowGPPageHomeBookDeptRed) {
        this.sShowGPPageHomeBookDeptRed = sShowGPPageHomeBookDeptRed;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getWebhttp() {
        return webhttp;
    }

    public void setWebhttp(String webhttp) {
        this.webhttp = webhttp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(int hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    /**
     * Declared here among the accessors rather than with the other fields; like them it starts as
     * null.
     */
    private String roleName;
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null until setHospital is called, so callers reading hospital fields need a null
     * check first.
     */
    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public int getOffLineSignCount() {
        return offLineSignCount;
    }

    public void setOffLineSignCount(int offLineSignCount) {
        this.offLineSignCount = offLineSignCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Non-static, so each instance holds an implicit reference to an enclosing ApproveInfoBean and
     * is created as outer.new Hospital(); code that builds it by reflection needs that outer
     * instance.
     */
    public class Hospital {


        //医院id
        private String hospitalId;

        //医院头像
        private String hospitalPortrait;

        //医院详细地址
        private String hospitalAddress;

        //是否显示任务列表红点
        private boolean isShowTaskRed;

        //是否显示广播红点
        private boolean isShowBroadcastRed;

        //医院
        private String hospitalName;

        /**
         * Accessors for the isShowTaskRed field drop its is prefix, so the setter is
         * setShowTaskRed and the getter reuses the field's own name.
         */
        public boolean isShowTaskRed() {
            return isShowTaskRed;
        }

        public void setShowTaskRed(boolean showTaskRed) {
            isShowTaskRed = showTaskRed;
        }

        public String getHospitalId() {
            return hospitalId;
        }

        public void setHospitalId(String hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getHospitalAddress() {
            return hospitalAddress;
        }

        public void setHospitalAddress(String hospitalAddress) {
            this.hospitalAddress = hospitalAddress;
        }

        public String getHospitalPortrait() {
            return hospitalPortrait;
        }

        public void setHospitalPortrait(String hospitalPortrait) {
            this.hospitalPortrait = hospitalPortrait;
        }

        /**
         * Same naming pattern as the task flag; false until set.
         */
        public boolean isShowBroadcastRed() {
            return isShowBroadcastRed;
        }

        public void setShowBroadcastRed(boolean showBroadcastRed) {
            isShowBroadcastRed = showBroadcastRed;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }
    }

}
