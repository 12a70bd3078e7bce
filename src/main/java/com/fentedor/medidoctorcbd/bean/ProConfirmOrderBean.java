/*
 * Holds fields used when confirming an order: a doctor-entered price, a total price, a service id,
 * a list of ServiceItemsBean, a description, voice files and an ID card number. It performs no
 * calculation, so totalPrice is whatever the caller sets and is not derived from serviceItems or
 * doctorInputPrice. It does not implement Serializable.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.File;
import java.util.ArrayList;

public class ProConfirmOrderBean {

    /**
     * Both prices are doubles, so a value such as 0.1 is not stored exactly, and each reads as 0.0
     * until it is set.
     */
    private double doctorInputPrice;// （number, optional): 如果是医生端医生需要录入服务价格 ,
    private double totalPrice;// （number, optional): 总价 ,
    private String serivceId;// 服务Id
    /**
     * Starts empty, and the getter returns this same list object, so changes made through it
     * affect the bean.
     */
    private ArrayList<ServiceItemsBean> serviceItems=new ArrayList<>();//支付list
    private String serviceDescribe;// （string, optional): 病情描述 ,
    /**
     * Holds java.io.File references only; nothing here opens, reads or checks the files. The list
     * starts empty and is replaced, not merged, by setVoiceFile.
     */
    private ArrayList<File> voiceFile=new ArrayList<>();//音频文件
    private String idCard;// ( string): 身份证号 ,


    public double getDoctorInputPrice() {
        return doctorInputPrice;
    }

    public void setDoctorInputPrice(double doctorInputPrice) {
        this.doctorInputPrice = doctorInputPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSerivceId() {
        return serivceId;
    }

    public void setSerivceId(String serivceId) {
        this.serivceId = serivceId;
    }

    public ArrayList<ServiceItemsBean> getServiceItems() {
        return serviceItems;
    }

    public void setServiceItems(ArrayList<ServiceItemsBean> serviceItems) {
        this.serviceItems = serviceItems;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }

    public ArrayList<File> getVoiceFile() {
        return voiceFile;
    }

    public void setVoiceFile(ArrayList<File> voiceFile) {
        this.voiceFile = voiceFile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
