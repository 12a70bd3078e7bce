/*
 * Carries one health record: vital signs and observations as free-form strings, attached image
 * items, a doctor's proposal and a list of string maps under objective. Every property is a
 * private field behind a plain getter and setter pair, with no parsing, validation or defaults, so
 * unset properties stay null. The object only stores what it is given; any meaning of the values
 * comes from the code that fills or reads it.
 */
package com.fentedor.medidoctorcbd.bean.health;

import java.util.List;
import java.util.Map;

public class HealthInfo {
    /**
     * Every measurement is kept as a String, so units and number format are whatever the producer
     * supplied; nothing here checks ranges or converts to numbers, and an empty string and null
     * are both possible.
     */
    private String weight;//体重
    private String height; //身高
    private String mediHistory; //既往病史
    private String temperature; //体温
    private String heartRate; //心率
    private String breathing; //呼吸频率
    private String bloodPressure; //血压
    private String bloodSugar; //血糖
    private String appetite; //饮食
    private String sleep; //睡眠
    private String urine; //小便
    private String defecation; //大便
    private String skin; //皮肤
    private String consciousness; //意识
    private String pupil; //瞳孔
    private String headache; //头晕
    private String measureData; //辅助检查
    private String symptomData; //症状体征备注
    /**
     * The history images are a list, while measureDataImg and symptomDataImg each hold a single
     * Item, so those two sections can carry at most one image object each.
     */
    private List<Item> mediHistoryImg; //既往病史图片
    private Item measureDataImg; //辅助检查图片
    private Item symptomDataImg; //症状体征图片
    /**
     * A DocReport object rather than a string, kept as given without copying.
     */
    private DocReport proposal; //医生建议
    /**
     * Each map holds string keys and string values; the list and its maps are stored as passed in.
     */
    private List<Map<String, String>> objective;


    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMediHistory() {
        return mediHistory;
    }

    public void setMediHistory(String mediHistory) {
        this.mediHistory = mediHistory;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getBreathing() {
        return breathing;
    }

    public void setBreathing(String breathing) {
        this.breathing = breathing;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public void setBloodPressure(String bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    public String getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(String bloodSugar) {
        this.bloodSugar = bloodSugar;
    }

    public String getAppetite() {
        return appetite;
    }

    public void setAppetite(String appetite) {
        this.appetite = appetite;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getUrine() {
        return urine;
    }

    public void setUrine(String urine) {
        this.urine = urine;
    }

    public String getDefecation() {
        return defecation;
    }

    public void setDefecation(String defecation) {
        this.defecation = defecation;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getConsciousness() {
        return consciousness;
    }

    public void setConsciousness(String consciousness) {
        this.consciousness = consciousness;
    }

    public String getPupil() {
        return pupil;
    }

    public void setPupil(String pupil) {
        this.pupil = pupil;
    }

    public String getHeadache() {
        return headache;
    }

    public void setHeadache(String headache) {
        this.headache = headache;
    }

    public String getMeasureData() {
        return measureData;
    }

    public void setMeasureData(String measureData) {
        this.measureData = measureData;
    }

    public String getSymptomData() {
        return symptomData;
    }

    public void setSymptomData(String symptomData) {
        this.symptomData = symptomData;
    }

    /**
     * Returns the stored list itself, so adding, removing or editing maps through it changes this
     * object too.
     */
    public List<Map<String, String>> getObjective() {
        return objective;
    }

    public void setObjective(List<Map<String, String>> objective) {
        this.objective = objective;
    }

    /**
     * Same as the objective getter: the stored list is returned, not a copy.
     */
    public List<Item> getMediHistoryImg() {
        return mediHistoryImg;
    }

    public void setMediHistoryImg(List<Item> mediHistoryImg) {
        this.mediHistoryImg = mediHistoryImg;
    }

    public Item getMeasureDataImg() {
        return measureDataImg;
    }

    public void setMeasureDataImg(Item measureDataImg) {
        this.measureDataImg = measureDataImg;
    }

    public Item getSymptomDataImg() {
        return symptomDataImg;
    }

    public void setSymptomDataImg(Item symptomDataImg) {
        this.symptomDataImg = symptomDataImg;
    }

    public DocReport getProposal() {
        return proposal;
    }

    public void setProposal(DocReport proposal) {
        this.proposal = proposal;
    }
}
