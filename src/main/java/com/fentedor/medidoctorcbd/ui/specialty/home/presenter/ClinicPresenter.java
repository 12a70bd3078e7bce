/*
 * Drives the clinic home screen by turning view actions into ClinicModel calls and turning the
 * model's listener callbacks into view updates, acting as both presenter and listener. start
 * creates the model and must run before any other method. Two pieces of state are kept: the last
 * doctor record, which sets the direction of the working-status toggle, and the current city,
 * stored in SharedPrefUtils temp data under "location" and compared with each new location fix. A
 * location lookup runs only after the coarse and fine location permissions are granted.
 */
package com.fentedor.medidoctorcbd.ui.specialty.home.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResultAction;
import com.fentedor.maxim.util.ActivityUtils;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.BannerBean;
import com.fentedor.medidoctorcbd.bean.ClinicToolBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.DoctorTeamBean;
import com.fentedor.medidoctorcbd.bean.MessageCenterBean;
import com.fentedor.medidoctorcbd.bean.SDKLocationBean;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.ui.specialty.home.contract.ClinicContract;
import com.fentedor.medidoctorcbd.ui.specialty.home.model.ClinicModel;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.dialog.MaterialDialog;

import java.util.ArrayList;

public class ClinicPresenter implements ClinicContract.presenter, ClinicContract.onGetClinicListener {
    /**
     * Both location permissions are requested together before the model may locate.
     */
    private final String[] mPermission = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private Context mContext;
    private ClinicContract.view view;
    private ClinicModel model;
    /**
     * Last doctor record from onGetDoctorInfo; it stays null until the first one arrives, and
     * while null clickUpdateStaus does nothing.
     */
    private DoctorBean doctorBean;

    public ClinicPresenter(Context context, ClinicContract.view view) {
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void start() {
        // The model gets this presenter as its listener; because it is created here and not in the
        // constructor, any model call made before start hits a null field.
        model = new ClinicModel(this);
    }

    @Override
    public void getHomeDetails() {
        // Starts four independent requests plus the location flow; their results arrive in no
        // fixed order, and each one updates its own part of the view.
        model.getHomeDetails();
        model.getBannerList();
        model.getDoctorInfo();
        model.getMesssage();
        getLocation();
    }

    @Override
    public void modifyWorkStatus(boolean workStatus) {
        model.modifyWork(workStatus);
    }

    @Override
    public void clickUpdateStaus() {
        // Without a network the toggle is not attempted, and the view shows its network error
        // instead.
        if (NetWorkUtil.isAvailable(mContext)) {
            if (doctorBean != null) {
                // Requests the opposite of the cached status: an in-service doctor is set to
                // false, otherwise to true. The cache changes only when doctor info is reloaded.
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
        // Opens the add-doctor-team page in a web view activity, passing its address under the url
        // key.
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
        // Shows the stored city, or a placeholder prompt when none is stored, straight away so
        // that the label is filled while locating runs.
        String currentCity = (String) SharedPrefUtils.readTempData(mContext, "location", "");
        if (StringUtil.isBlank(currentCity)) {
            view.showLocation("请选择");
        } else {
            view.showLocation(currentCity);
        }
        // The model locates only after a grant; a denial calls Utils.showApplyPermission instead.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext, mPermission, new PermissionsResultAction() {
            @Override
            public void onGranted(String permission) {
                model.getLocation();
            }

            @Override
            public void onDenied(String permission) {
                Utils.showApplyPermission(mContext);
            }
        });
    }

    @Override
    public void onGetBanner(ArrayList<BannerBean> bannerList) {
        view.showBanner(bannerList);
    }

    @Override
    public void onGetMessage(String title, ArrayList<MessageCenterBean> messageList) {
        view.showMessage(title, messageList);
    }

    @Override
    public void onGetClinicTools(String title, ArrayList<ClinicToolBean> clinicToolsList) {
        view.showClinicTools(title, clinicToolsList);
    }

    @Override
    public void onGetDoctor(String title, boolean isMoreButton, ArrayList<DoctorTeamBean> doctorList) {
        // A null or empty list skips showDoctor entirely, even when a more button is requested.
        if (doctorList != null && !doctorList.isEmpty()) {
            if (isMoreButton) {
                // Appends a placeholder bean flagged as more to the received list itself; for
                // three doctors with the button enabled, the view gets four items, the last being
                // the placeholder.
                DoctorTeamBean mDoctorTeamBean = new DoctorTeamBean();
                mDoctorTeamBean.setMore(true);
                doctorList.add(mDoctorTeamBean);
            }
            view.showDoctor(title, doctorList);
        }
    }

    @Override
    public void onGetDoctorWork() {
        view.showDoctorWorkStaus();
    }

    @Override
    public void onGetDoctorInfo(DoctorBean doctorBean) {
        // Cached so that the next status toggle knows the current working state.
        this.doctorBean = doctorBean;
        view.showDoctorInfo(doctorBean);
    }

    @Override
    public void onGetLocation(SDKLocationBean location) {
        // A null fix, or a fix without a city name, changes nothing.
        if (location == null) {
            return;
        }
        if (StringUtil.isBlank(location.getCityName())) {
            return;
        }
        String currentCity = (String) SharedPrefUtils.readTempData(mContext, "location", "");
        // With no stored city, the new one is saved and shown without asking; for example, an
        // empty store and a fix in B saves B.
        if (StringUtil.isBlank(currentCity)) {
            SharedPrefUtils.saveTempData(mContext, "location", location.getCityName());
            view.showLocation(location.getCityName());
        } else {
            if (currentCity.equals(location.getCityName())) {
                view.showLocation(currentCity);
                return;
            } else {
                // A different city is adopted only if the user confirms: with A stored and B
                // located, confirming saves and shows B, while cancelling keeps A.
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("提示");
                dialog.setMessage("当前定位城市为" + location.getCityName() + "是否切换城市？");
                dialog.setPositiveButton("切换", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SharedPrefUtils.saveTempData(mContext, "location", location.getCityName());
                        view.showLocation(location.getCityName());
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows the loading indicator with an empty message.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
