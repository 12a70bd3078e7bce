/*
 * Loads a paged contacts list by forwarding the page and the load flag to a model built with the
 * context and view.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.SpContactsModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.SpContactsModel;
import com.fentedor.medidoctorcbd.mvp.presenter.SpContactsPresent;
import com.fentedor.medidoctorcbd.mvp.view.SpContactsView;

public class SpContactsPrsentImpl implements SpContactsPresent {

    private Context mContext;
    private SpContactsView view;
    private SpContactsModel model;

    public SpContactsPrsentImpl(Context context, SpContactsView spContactsView) {
        mContext = context;
        view = spContactsView;
        model = new SpContactsModelImpl(mContext, view);
    }

    @Override
    public void getContactsList(int page, boolean isLoad) {
        // Neither argument is checked or changed here; the model alone decides how to use them.
        model.getContactsList(page, isLoad);
    }
}
