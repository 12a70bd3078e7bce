package com.fentedor.medidoctorcbd.bean.specialty;

import com.fentedor.medidoctorcbd.bean.DoctorBean;
import java.io.Serializable;
import java.util.List;

/**
 * A group of the specialist's contacts: group type and its doctors; pages of the same type are
 * merged.
 */
public class SpContactsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private List<DoctorBean> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DoctorBean> getList() {
        return list;
    }

    public void setList(List<DoctorBean> list) {
        this.list = list;
    }
}
