/*
 * Builds the main menu and requests the message count through a model that also holds the view.
 */
package com.fentedor.medidoctorcbd.mvp.presenter.Impl;

import android.content.Context;

import com.fentedor.medidoctorcbd.mvp.model.Impl.MainMenuModelImpl;
import com.fentedor.medidoctorcbd.mvp.model.MainMenuModel;
import com.fentedor.medidoctorcbd.mvp.presenter.MainMenuPresent;
import com.fentedor.medidoctorcbd.mvp.view.MainView;

public class MainMenuPresentImpl implements MainMenuPresent {

    private MainView mainView;
    private Context mContext;
    private MainMenuModel mainMenuModel;

    public MainMenuPresentImpl(Context context, MainView view) {
        mainView = view;
        mContext = context;
        mainMenuModel = new MainMenuModelImpl(mContext,mainView);
    }

    @Override
    public void getMenuList() {
        // The model returns the menu list synchronously, and it is pushed to the view here.
        mainView.getMenuList(mainMenuModel.getMainMenuList());
    }

    @Override
    public void getMsgCount() {
        // Returns nothing; any count has to reach the view through the model.
        mainMenuModel.getCount();
    }
}
