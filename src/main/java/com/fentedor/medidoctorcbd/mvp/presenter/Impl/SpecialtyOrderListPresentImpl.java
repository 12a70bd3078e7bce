/*
 * Loads a paged list of referral orders by forwarding the page and the load flag to a model built
 * with the context and view.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SpecialtyOrderListModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SpecialtyOrderListModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SpecialtyOrderListPresent;
import com.fentedor.medidoctorcbd.mvp.view.SpecialtyOrderListView;

public class SpecialtyOrderListPresentImpl implements SpecialtyOrderListPresent {

    private Context mContext;
    private SpecialtyOrderListModel model;
    private SpecialtyOrderListView view;

    public SpecialtyOrderListPresentImpl(Context context, SpecialtyOrderListView view) {
        mContext = context;
        this.view = view;
        // Passes the constructor parameter, which is the same object just stored in the view
        // field.
        model=new SpecialtyOrderListModelImpl(mContext,view);
    }

    @Override
    public void getRefrerralOrderList(int page, boolean isLoad) {
        // No paging state is kept here.
        model.getRefrerralOrderList(page,isLoad);
    }
}
