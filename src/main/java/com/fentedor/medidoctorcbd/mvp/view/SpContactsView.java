/*
 * Single callback that delivers a list of SpContactsBean items together with a boolean flag.
 */
package com.fentedor.medidoctorcbd.mvp.view;

import com.fentedor.medidoctorcbd.bean.specialty.SpContactsBean;

import java.util.List;

public interface SpContactsView {

    void getContactsList(List<SpContactsBean> list, boolean flag);
}
