/*
 * Declares the MVP contract for the address book screen, where a presenter loads either the
 * phone's contacts or the doctor's platform patients and a model reports the resulting ContactBean
 * list back.
 */
package com.fentedor.medidoctorcbd.ui.referral.contract;

import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class AddressBookContract {
    public interface view extends BaseView<presenter> {

        void showContactList(List<ContactBean> contactBeanList);
    }

    /**
     * Implemented by the presenter side; AddressBookModel calls onShowContactList for both data
     * sources with the same list type.
     */
    public interface onGetConatctListener extends BaseListener {

        void onShowContactList(List<ContactBean> contactBeanList);
    }

    public interface presenter extends BasePresenter {

        //得到通信录列表
        void getMobileContactList();

        //得到平台患者
        void getDoctorPatientList();
    }
}
