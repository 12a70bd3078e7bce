/*
 * Holds one doctor's profile, location, signing and display values, and makes them transferable
 * between Android components through Parcelable. Most members are plain getter and setter pairs
 * with no checks. The only logic is the Parcel round trip: writeToParcel writes every field in a
 * fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. Nested values go through their own parcel code: specialty entries through
 * SpecialtyBean.CREATOR, department through writeParcelable, and refuseVoice through a generic
 * list. Adding or moving a field means changing both methods at the same position, or every later
 * field is read from the wrong bytes.
 */
package com.fentedor.medidoctorcbd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 医生实体类
 */
public class DoctorBean implements Parcelable {


    private String titleType;
    private String titleTypeText;
    /**
     * An int code; doctorTypeText is a separate String field, and nothing here keeps the two in
     * step.
     */
    private int doctorType;
    /**
     * Not initialized, so it is null until set or read from a parcel; writeTypedList and
     * createTypedArrayList carry a null list through as null.
     */
    private List<SpecialtyBean> specialty;
    private String gender;
    private String created;
    private String departmentId;
    private String description;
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
     * Primitive flags like this one and isStar cannot be null, and each is sent as a single byte.
     */
    private boolean inService;
    private String username;
    /**
     * Like isCertified, an int that reads 0 until set or read from a parcel.
     */
    private int signStatus;
    private String proTime;
    private String buttonText;
    private String special;
    /**
     * These location names and streetId start as empty strings, so a fresh bean returns non-null
     * for them; a null set later is still written and read back as null.
     */
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String streetName = "";
    private String streetId = "";
    private int isCertified;
    private String signDesc;
    /**
     * A nested Parcelable, written together with its class name so that readParcelable can rebuild
     * it using DepartmentBean's class loader.
     */
    private DepartmentBean department;
    private String pushKey;
    private String orderId;
    private String departmentName;
    private String signNumText;
    private String countContracts;
    /**
     * The accessors drop the is prefix: the getter is isStar and the setter is setStar, giving the
     * bean property name star.
     */
    private boolean isStar;
    private String identity;
    private String doctorDetailRoute;
    private String portraitBgColorFrom;
    private String portraitBgColorTo;
    private String doctorTypeText;
    private List<String> refuseText;  // reasons written when a signing request was refused
    private List<RecordBean> refuseVoice;  // voice clips recorded when it was refused
    private String chatMessage;  // latest chat line shown in the older team list
    private String desc;  // short introduction shown in the older doctor lists
    private String detailTile;  // title of the page opened from the assistant row
    private String detailLink;  // address of that page
    private String onlineDate;  // date the doctor joined, shown on the specialist home

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public String getTitleTypeText() {
        return titleTypeText;
    }

    public void setTitleTypeText(String titleTypeText) {
        this.titleTypeText = titleTypeText;
    }

    public int getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(int doctorType) {
        this.doctorType = doctorType;
    }

    /**
     * Returns the stored list itself, so edits made through it change this bean, and it may be
     * null.
     */
    public List<SpecialtyBean> getSpecialty() {
        return specialty;
    }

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

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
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

    /**
     * Despite the is prefix this returns an int, so callers compare it with a number rather than
     * treat it as a boolean.
     */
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSignNumText() {
        return signNumText;
    }

    public void setSignNumText(String signNumText) {
        this.signNumText = signNumText;
    }

    public String getCountContracts() {
        return countContracts;
    }

    public void setCountContracts(String countContracts) {
        this.countContracts = countContracts;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDoctorDetailRoute() {
        return doctorDetailRoute;
    }

    public void setDoctorDetailRoute(String doctorDetailRoute) {
        this.doctorDetailRoute = doctorDetailRoute;
    }

    public String getPortraitBgColorFrom() {
        return portraitBgColorFrom;
    }

    public void setPortraitBgColorFrom(String portraitBgColorFrom) {
        this.portraitBgColorFrom = portraitBgColorFrom;
    }

    public String getPortraitBgColorTo() {
        return portraitBgColorTo;
    }

    public void setPortraitBgColorTo(String portraitBgColorTo) {
        this.portraitBgColorTo = portraitBgColorTo;
    }

    public String getDoctorTypeText() {
        return doctorTypeText;
    }

    public void setDoctorTypeText(String doctorTypeText) {
        this.doctorTypeText = doctorTypeText;
    }

    /**
     * Empty constructor for building a bean field by field; the Parcel constructor below is the
     * only other constructor.
     */
    public DoctorBean() {
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them. The Parcel stores no field
     * names, so any mismatch in order or type shifts every following value.
     */
    protected DoctorBean(Parcel in) {
        titleType = in.readString();
        titleTypeText = in.readString();
        doctorType = in.readInt();
        specialty = in.createTypedArrayList(SpecialtyBean.CREATOR);
        gender = in.readString();
        created = in.readString();
        departmentId = in.readString();
        description = in.readString();
        cityId = in.readString();
        areaId = in.readString();
        hospitalName = in.readString();
        portrait = in.readString();
        joinStatus = in.readString();
        provinceId = in.readString();
        realname = in.readString();
        districtId = in.readString();
        hospitalId = in.readString();
        id = in.readString();
        updated = in.readString();
        memberId = in.readString();
        // Reverses the byte encoding, with any nonzero byte taken as true.
        inService = in.readByte() != 0;
        username = in.readString();
        signStatus = in.readInt();
        proTime = in.readString();
        buttonText = in.readString();
        special = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        streetName = in.readString();
        streetId = in.readString();
        isCertified = in.readInt();
        signDesc = in.readString();
        // The loader lets readParcelable find DepartmentBean from the class name that
        // writeParcelable stored.
        department = in.readParcelable(DepartmentBean.class.getClassLoader());
        pushKey = in.readString();
        orderId = in.readString();
        departmentName = in.readString();
        signNumText = in.readString();
        countContracts = in.readString();
        isStar = in.readByte() != 0;
        identity = in.readString();
        doctorDetailRoute = in.readString();
        portraitBgColorFrom = in.readString();
        portraitBgColorTo = in.readString();
        doctorTypeText = in.readString();
        // Pairs with writeStringList; a null list comes back as null.
        refuseText = in.createStringArrayList();
        // readArrayList rebuilds the elements that writeList wrote one by one through writeValue,
        // and resolves their classes with RecordBean's loader.
        refuseVoice = in.readArrayList(RecordBean.class.getClassLoader());
        chatMessage = in.readString();
        desc = in.readString();
        detailTile = in.readString();
        detailLink = in.readString();
        onlineDate = in.readString();
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them; flags are passed on
     * only to the nested department.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleType);
        dest.writeString(titleTypeText);
        dest.writeInt(doctorType);
        dest.writeTypedList(specialty);
        dest.writeString(gender);
        dest.writeString(created);
        dest.writeString(departmentId);
        dest.writeString(description);
        dest.writeString(cityId);
        dest.writeString(areaId);
        dest.writeString(hospitalName);
        dest.writeString(portrait);
        dest.writeString(joinStatus);
        dest.writeString(provinceId);
        dest.writeString(realname);
        dest.writeString(districtId);
        dest.writeString(hospitalId);
        dest.writeString(id);
        dest.writeString(updated);
        dest.writeString(memberId);
        // Encodes the boolean as byte 1 or 0, matching readByte() != 0 on the reading side.
        dest.writeByte((byte) (inService ? 1 : 0));
        dest.writeString(username);
        dest.writeInt(signStatus);
        dest.writeString(proTime);
        dest.writeString(buttonText);
        dest.writeString(special);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(streetName);
        dest.writeString(streetId);
        dest.writeInt(isCertified);
        dest.writeString(signDesc);
        // Writes the class name ahead of the object's own data; a null department is written as a
        // null marker and read back as null.
        dest.writeParcelable(department, flags);
        dest.writeString(pushKey);
        dest.writeString(orderId);
        dest.writeString(departmentName);
        dest.writeString(signNumText);
        dest.writeString(countContracts);
        dest.writeByte((byte) (isStar ? 1 : 0));
        dest.writeString(identity);
        dest.writeString(doctorDetailRoute);
        dest.writeString(portraitBgColorFrom);
        dest.writeString(portraitBgColorTo);
        dest.writeString(doctorTypeText);
        dest.writeStringList(refuseText);
        // writeList sends each element through writeValue, so each RecordBean must be a type that
        // Parcel can write.
        dest.writeList(refuseVoice);
        dest.writeString(chatMessage);
        dest.writeString(desc);
        dest.writeString(detailTile);
        dest.writeString(detailLink);
        dest.writeString(onlineDate);
    }

    /**
     * Android looks for this public static field named CREATOR to rebuild DoctorBean objects,
     * including those inside CooperationBean's list.
     */
    public static final Creator<DoctorBean> CREATOR = new Creator<DoctorBean>() {
        @Override
        public DoctorBean createFromParcel(Parcel in) {
            return new DoctorBean(in);
        }

        @Override
        public DoctorBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which Parcel uses when
            // reading typed arrays.
            return new DoctorBean[size];
        }
    };

    /**
     * Null until set, because unlike the location names it has no default.
     */
    public List<String> getRefuseText() {
        return refuseText;
    }

    public void setRefuseText(List<String> refuseText) {
        this.refuseText = refuseText;
    }

    public List<RecordBean> getRefuseVoice() {
        return refuseVoice;
    }

    public void setRefuseVoice(List<RecordBean> refuseVoice) {
        this.refuseVoice = refuseVoice;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDetailTile() {
        return detailTile;
    }

    public void setDetailTile(String detailTile) {
        this.detailTile = detailTile;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getOnlineDate() {
        return onlineDate;
    }

    public void setOnlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }
}
