/*
 * Holds a doctor's profile as a flat set of mutable fields, covering location, school,
 * certification and sign status, plus a nested department object and a list of specialties. It is
 * Parcelable so the whole profile can cross Android component boundaries. The accessors are plain
 * reads and writes with no validation. writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same sequence and with matching types, because Parcel data carries no
 * field names and is read back purely by position.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @desc:  医生信息类
 */
public class OldDoctorBean implements Parcelable {

    /**
     * Starts as an empty string rather than null, as do gender and description; the no-argument
     * constructor keeps these defaults, but the Parcel constructor overwrites them with whatever
     * was written, which may be null.
     */
    private String titleType = "";
    private String doctorType;
    private String gender = "";
    private String created;
    private String description = "";
    private String cityId;
    private String areaId;
    private String hospitalName;
    private String portrait;
    private String joinStatus;
    private String provinceId;
    private String realname;
    private String districtId;
    private String hospitalId;
    private String id;
    private String updated;
    private String memberId;
    /**
     * A primitive boolean, parceled as a single byte: 1 for true and 0 for false.
     */
    private boolean inService;
    private String username;
    /**
     * A primitive int, parceled with writeInt and read back with readInt; the class gives no
     * meaning to particular values.
     */
    private int signStatus;
    private String proTime;
    private String buttonText;
    private String special;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String districtName;
    /**
     * Kept apart from the nested department object; nothing here keeps the two consistent.
     */
    private String departmentId;
    private String townId;
    private String townName;
    private String streetName;
    private String streetId;
    /**
     * An int, not a boolean: any integer is accepted and parceled unchanged, and the getter is
     * getIsCertified rather than a boolean-style is method.
     */
    private int isCertified;
    private String signDesc;
    /**
     * Starts as an empty DepartmentBean, so a freshly built instance returns a non-null department
     * until setDepartment or the Parcel constructor replaces it, possibly with null.
     */
    private DepartmentBean department = new DepartmentBean();
    /**
     * Left null until set; it is parceled as a typed list, so a null list comes back as null and
     * an empty list as an empty list.
     */
    private List<SpecialtyBean> specialty;
    private String pushKey;
    private String schoolCityId;
    private String schoolCityName;
    private String schoolProvinceId;
    private String schoolProvinceName;
    private String schoolName;
    private String articlePublished;
    private String award;
    private String professional;

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this bean's contents.
     */
    public List<SpecialtyBean> getSpecialty() {
        return specialty;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through this bean.
     */
    public void setSpecialty(List<SpecialtyBean> specialty) {
        this.specialty = specialty;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public boolean isInService() {
        return inService;
    }

    public void setInService(boolean inService) {
        this.inService = inService;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getProTime() {
        return proTime;
    }

    public void setProTime(String proTime) {
        this.proTime = proTime;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getSignDesc() {
        return signDesc;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }


    /**
     * Returns the live nested object; changes made through it affect this bean and what gets
     * parceled.
     */
    public DepartmentBean getDepartment() {
        return department;
    }

    public void setDepartment(DepartmentBean department) {
        this.department = department;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }


    public String getSchoolCityId() {
        return schoolCityId;
    }

    public void setSchoolCityId(String schoolCityId) {
        this.schoolCityId = schoolCityId;
    }

    public String getSchoolCityName() {
        return schoolCityName;
    }

    public void setSchoolCityName(String schoolCityName) {
        this.schoolCityName = schoolCityName;
    }

    public String getSchoolProvinceId() {
        return schoolProvinceId;
    }

    public void setSchoolProvinceId(String schoolProvinceId) {
        this.schoolProvinceId = schoolProvinceId;
    }

    public String getSchoolProvinceName() {
        return schoolProvinceName;
    }

    public void setSchoolProvinceName(String schoolProvinceName) {
        this.schoolProvinceName = schoolProvinceName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getArticlePublished() {
        return articlePublished;
    }

    public void setArticlePublished(String articlePublished) {
        this.articlePublished = articlePublished;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    /**
     * Leaves every field at its declared default: three empty strings, a new DepartmentBean,
     * false, zeros and nulls.
     */
    public OldDoctorBean() {
    }

    /**
     * Returns 0, so no special-content flags are reported for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that differs from declaration order, since specialty
     * comes third, right after doctorType; the Parcel constructor repeats this exact order. For
     * example, moving writeTypedList below the gender write without also moving
     * createTypedArrayList would make the reader take the gender string's bytes as a list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.titleType);
        dest.writeString(this.doctorType);
        // Writes a length followed by each element's own parcel data, which SpecialtyBean.CREATOR
        // reads back element by element.
        dest.writeTypedList(this.specialty);
        dest.writeString(this.gender);
        dest.writeString(this.created);
        dest.writeString(this.description);
        dest.writeString(this.cityId);
        dest.writeString(this.areaId);
        dest.writeString(this.hospitalName);
        dest.writeString(this.portrait);
        dest.writeString(this.joinStatus);
        dest.writeString(this.provinceId);
        dest.writeString(this.realname);
        dest.writeString(this.districtId);
        dest.writeString(this.hospitalId);
        dest.writeString(this.id);
        dest.writeString(this.updated);
        dest.writeString(this.memberId);
        // Encodes the flag as one byte, 1 for true and 0 for false.
        dest.writeByte(this.inService ? (byte) 1 : (byte) 0);
        dest.writeString(this.username);
        // signStatus here and isCertified later go through writeInt and must be read with readInt
        // at the same positions; switching either to a string write would misalign every field
        // after it.
        dest.writeInt(this.signStatus);
        dest.writeString(this.proTime);
        dest.writeString(this.buttonText);
        dest.writeString(this.special);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.districtName);
        dest.writeString(this.departmentId);
        dest.writeString(this.townId);
        dest.writeString(this.townName);
        dest.writeString(this.streetName);
        dest.writeString(this.streetId);
        dest.writeInt(this.isCertified);
        dest.writeString(this.signDesc);
        // Writes the department together with its class name so the reader can recreate it; flags
        // are passed through to the nested write.
        dest.writeParcelable(this.department, flags);
        dest.writeString(this.pushKey);
        dest.writeString(this.schoolCityId);
        dest.writeString(this.schoolCityName);
        dest.writeString(this.schoolProvinceId);
        dest.writeString(this.schoolProvinceName);
        dest.writeString(this.schoolName);
        dest.writeString(this.articlePublished);
        dest.writeString(this.award);
        dest.writeString(this.professional);
    }

    /**
     * Field initialisers run first, then every field is overwritten with the value read at its
     * position, so the declared empty-string and DepartmentBean defaults do not survive when null
     * was written.
     */
    protected OldDoctorBean(Parcel in) {
        this.titleType = in.readString();
        this.doctorType = in.readString();
        // Builds each element with SpecialtyBean.CREATOR and returns null when a null list was
        // written.
        this.specialty = in.createTypedArrayList(SpecialtyBean.CREATOR);
        this.gender = in.readString();
        this.created = in.readString();
        this.description = in.readString();
        this.cityId = in.readString();
        this.areaId = in.readString();
        this.hospitalName = in.readString();
        this.portrait = in.readString();
        this.joinStatus = in.readString();
        this.provinceId = in.readString();
        this.realname = in.readString();
        this.districtId = in.readString();
        this.hospitalId = in.readString();
        this.id = in.readString();
        this.updated = in.readString();
        this.memberId = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
        this.inService = in.readByte() != 0;
        this.username = in.readString();
        this.signStatus = in.readInt();
        this.proTime = in.readString();
        this.buttonText = in.readString();
        this.special = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.districtName = in.readString();
        this.departmentId = in.readString();
        this.townId = in.readString();
        this.townName = in.readString();
        this.streetName = in.readString();
        this.streetId = in.readString();
        this.isCertified = in.readInt();
        this.signDesc = in.readString();
        // Reads the class name written by writeParcelable and resolves it through DepartmentBean's
        // class loader; a department written as null comes back null.
        this.department = in.readParcelable(DepartmentBean.class.getClassLoader());
        this.pushKey = in.readString();
        this.schoolCityId = in.readString();
        this.schoolCityName = in.readString();
        this.schoolProvinceId = in.readString();
        this.schoolProvinceName = in.readString();
        this.schoolName = in.readString();
        this.articlePublished = in.readString();
        this.award = in.readString();
        this.professional = in.readString();
    }

    /**
     * The framework finds this by the exact name CREATOR to turn a Parcel into an OldDoctorBean;
     * newArray only allocates, with every slot null.
     */
    public static final Parcelable.Creator<OldDoctorBean> CREATOR = new Parcelable.Creator<OldDoctorBean>() {
        @Override
        public OldDoctorBean createFromParcel(Parcel source) {
            return new OldDoctorBean(source);
        }

        @Override
        public OldDoctorBean[] newArray(int size) {
            return new OldDoctorBean[size];
        }
    };
}
