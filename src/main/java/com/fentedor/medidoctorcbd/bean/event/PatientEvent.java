/*
 * Event carrying a chosen PatientBean and an index, with flags marking the add screen versus the
 * select screen and whether a patient was picked; unset fields stay null, 0 or false.
 */
package com.fentedor.medidoctorcbd.bean.event;

import com.fentedor.medidoctorcbd.bean.PatientBean;

/**
 * 患者选择事件
 */

public class PatientEvent {

    /**
     * 选择获取病例内容
     */
    private PatientBean mPatientBean;

    /**
     * 新增的病例下标
     */
    private int selectIndex;

    /**
     * 区分新增，选择界面
     */
    private boolean isAdd;

    /**
     * 当前的事件用于判断是否选择患者
     */
    private boolean isSelect;

    public PatientBean getPatientBean() {
        return mPatientBean;
    }

    public void setPatientBean(PatientBean patientBean) {
        mPatientBean = patientBean;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /**
     * Defaults to 0, which is also a valid first index, so a receiver cannot tell an unset index
     * from index 0 by value alone.
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
