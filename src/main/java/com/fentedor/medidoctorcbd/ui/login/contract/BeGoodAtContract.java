/*
 * MVP contract for picking specialties from SpecialtyBean lists. The view shows a parent list and
 * a sub list and is told when a save succeeded. The presenter fetches both lists and saves by id,
 * and the listener has a success callback for each request.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

public class BeGoodAtContract {

    public interface view extends BaseView<presenter> {
        void showParList(List<SpecialtyBean> parList);
        void showSubList(List<SpecialtyBean> subList);
        void saveDocSuccess();
    }

    public interface presenter extends BasePresenter {
        void getParList();
        void getSubList(String id);
        void saveDocData(String id);
    }

    public interface onBeGoodAtListListener extends BaseListener {
        void getParListSuccess(List<SpecialtyBean> data);
        void getSubListSuccess(List<SpecialtyBean> data);
        void saveDataSuccess();
    }
}
