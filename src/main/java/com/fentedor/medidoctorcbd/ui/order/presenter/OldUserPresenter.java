/*
 * Requests the old-user list through OldUserModel, which start() creates with this presenter as
 * its listener, and passes non-empty results to the view.
 */
package com.fentedor.medidoctorcbd.ui.order.presenter;

import com.fentedor.medidoctorcbd.bean.OldUserBean;
import com.fentedor.medidoctorcbd.ui.order.contract.OldUserContract;
import com.fentedor.medidoctorcbd.ui.order.model.OldUserModel;

import java.util.ArrayList;

public class OldUserPresenter implements OldUserContract.presenter, OldUserContract.onGetOldUserListener {

    private OldUserModel mOldUserModel;
    private OldUserContract.view mView;

    public OldUserPresenter(OldUserContract.view mView) {
        this.mView = mView;
    }

    @Override
    public void getOldUserList() {
        mOldUserModel.getOldUser();
    }

    @Override
    public void start() {
        mOldUserModel = new OldUserModel(this);
    }

    @Override
    public void onOldUserList(ArrayList<OldUserBean> oldUserList) {
        // A null or empty list returns early, so the view is never told there are no old users.
        if (oldUserList == null || oldUserList.size() <= 0) {
            return;
        }
        mView.showOldUserList(oldUserList);

    }
}
