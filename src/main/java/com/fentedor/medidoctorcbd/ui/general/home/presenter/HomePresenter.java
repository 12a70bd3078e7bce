/*
 * Drives the home screen. getHomeDetails starts HomeModel requests for home data, banners, doctor
 * info and messages, then resolves the location. Each result comes back through one of the onGet*
 * callbacks, which forwards it to the view. The doctor info from onGetDoctorInfo is cached so that
 * clickUpdateStatus can toggle the in-service state against it. The chosen city is kept in
 * SharedPrefUtils temp data under the key "location": getLocation reads it and onGetLocation
 * rewrites it. start() must run before any call that touches the model.
 */
package com.fentedor.medidoctorcbd.ui.general.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResultAction;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.bean.ClinicToolBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.general.home.contract.HomeContract;
import com.fentedor.medidoctorcbd.ui.general.home.model.HomeModel;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class HomePresenter implements HomeContract.presenter, HomeContract.onGetClinicListener {
    private HomeContract.view view;
    private HomeModel model;
    private Context mContext;
    /**
     * Null until the first onGetDoctorInfo callback, and while it is null clickUpdateStatus does
     * nothing.
     */
    private DoctorBean doctorBean;
    /**
     * Coarse and fine location are requested together before the model is asked for a location
     * fix.
     */
    private final String[] mPermission = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

    public HomePresenter(Context context, HomeContract.view view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        // The model reports back to this presenter through the HomeContract.onGetClinicListener
        // callbacks.
        this.model = new HomeModel(this);
    }

    @Override
    public void getHomeDetails() {
        // These calls only start the requests; their results arrive through the callbacks below,
        // not as return values.
        model.getHomeDetails();
        model.getBannerList();
        model.getDoctorInfo();
        model.getMesssage();
        // Shows the saved city at once, and may later offer a switch when a fresh location
        // arrives.
        getLocation();
    }

    @Override
    public void modifyWorkStatus(boolean flag) {
        model.modifyWork(flag);
    }

    @Override
    public void clickUpdateStatus() {
        // Without a network connection the toggle is not sent, and the view shows its network
        // error instead.
        if (NetWorkUtil.isAvailable(mContext)) {
            if (doctorBean != null) {
                // The request asks for the opposite of the cached state: a doctor now in service
                // is set to false, and one out of service is set to true.
                if (doctorBean.isInService()) {
                    modifyWorkStatus(false);
                } else {
                    modifyWorkStatus(true);
                }
            }
        } else {
            view.showNetError();
        }
    }

    @Override
    public void clickMoreDoctor() {
        Bundle bundle = new Bundle();

        // The web view activity reads the page address from the "url" extra.
        bundle.putString("url", Urls.ADD_DOCTOR_TEAM);
        ActivityUtils.startActivity(mContext, AddDoctorTeamWebviewActivity.class, bundle);
    }

    @Override
    public void getDoctorInfo() {
        model.getDoctorInfo();
    }

    @Override
    public void getNewMessage() {
        model.getMesssage();
    }

    @Override
    public void updateMessageStatus(String id) {
        model.updateMessageStatus(id);
    }

    @Override
    public void getLocation() {
        // The empty default means that with no saved city the blank branch runs and the fixed
        // prompt text is shown.
        String currentCity = (String) SharedPrefUtils.readTempData(mContext, "location", "");
        if (StringUtil.isBlank(currentCity)) {
            view.showLocation("请选择");
        } else {
            view.showLocation(currentCity);
        }

        // The saved value is displayed before the permission request, so the label is filled even
        // if permission is refused.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext, mPermission, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                // Granting leads to model.getLocation, whose result comes back through
                // onGetLocation.
                model.getLocation();
            }

            @Override
            public void onDenied(String permission) {
                // On refusal no location is fetched, and the user is shown guidance for granting
                // the permission.
                Utils.showApplyPermission(mContext);
            }
        });


    }

    @Override
    public void onGetBanner(ArrayList<BannerBean> bannerList) {
        view.showBanner(bannerList);
    }

    @Override
    public void onGetMessage(String addTime, ArrayList<MessageCenterBean> messageBeanList) {
        view.showMessage(addTime, messageBeanList);
    }

    @Override
    public void onGetClinicTools(String bigButtonMenu, ArrayList<ClinicToolBean> ClinicToolList) {
        view.showClinicTools(bigButtonMenu, ClinicToolList);
    }

    @Override
    public void onGetDoctor(String switchText, boolean merchantAuth, ArrayList<DoctorTeamBean> doctorTeamList) {
        // A null or empty team list leaves the doctor section as it was rather than showing an
        // empty list.
        if (doctorTeamList == null || doctorTeamList.isEmpty()) {
            return;
        }
        // For merchant-authorised doctors an extra bean flagged as "more" is appended to the
        // caller's own list. Three team members thus become four items, and the last one acts as
        // the more entry.
        if (merchantAuth) {
            DoctorTeamBean bean = new DoctorTeamBean();
            bean.setMore(true);
            doctorTeamList.add(bean);
        }
        view.showDoctor(switchText, doctorTeamList);
    }

    @Override
    public void onGetDoctorWork() {
        view.showDoctorWorkStatus();
    }

    @Override
    public void onGetDoctorInfo(DoctorBean doctorBean) {
        // Cached for clickUpdateStatus before the view is updated.
        this.doctorBean = doctorBean;
        view.showDoctorInfo(doctorBean);
    }

    @Override
    public void onGetLocation(final SDKLocationBean locationBean) {
        // A null result or a blank city name is ignored, and the saved city stays as it was.
        if (locationBean != null && !StringUtil.isBlank(locationBean.getCityName())) {
            String currentCity = (String) SharedPrefUtils.readTempData(mContext, "location", "");
            // There are three cases. With nothing saved yet, the located city is saved and shown
            // without asking. The same city is simply shown again. A different city opens a
            // confirmation dialog.
            if (StringUtil.isBlank(currentCity)) {
                SharedPrefUtils.saveTempData(mContext, "location", locationBean.getCityName());
                view.showLocation(locationBean.getCityName());
            } else {
                if (currentCity.equals(locationBean.getCityName())) {
                    view.showLocation(currentCity);
                } else {
                    final MaterialDialog dialog = new MaterialDialog(mContext);
                    dialog.setTitle("提示");
                    dialog.setMessage("当前定位城市为" + locationBean.getCityName() + "是否切换城市？");
                    dialog.setPositiveButton(R.string.switchs, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Only confirming the dialog overwrites the saved city; cancelling
                            // keeps the previous one.
                            SharedPrefUtils.saveTempData(mContext, "location", locationBean.getCityName());
                            view.showLocation(locationBean.getCityName());
                        }
                    });
                    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // Loading is shown with an empty message.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
