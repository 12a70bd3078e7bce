/*
 * Lets a doctor pick a province, city and district, then a street (town) and a hospital, and
 * returns that choice to the calling screen. initData reads a doctor record and a type flag from
 * the intent extras, and updateMsg copies any saved location into the five AreaData selection
 * fields and the row texts. Each row opens a popup. The street and hospital popups are filled from
 * a GET request keyed on the current district or street, and their callbacks replace the matching
 * field. Save checks the fields, posts only the hospital id, and on success writes every field
 * into the record and finishes with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.AreaData;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseAreaBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.popupwindow.PopupCityWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupHospatilWindow;
import com.fentedor.medidoctorcbd.popupwindow.PopupStreetWindow;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.toolbar.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the activity router under the "selectHospital" route. Callers pass a Parcelable
 * "data" and an int "type" in the extras.
 */
@Router("selectHospital")
public class SelectHospatilActivity extends BaseSwileBackActivity {

    private Bundle bundle;
    private Intent intent;

    private TitleBarView barView;

    private PopupCityWindow popupCityWindow;
    private PopupStreetWindow popupStreetWindow;
    private PopupHospatilWindow popupHospatilWindow;

    /**
     * Current selection for each level, each holding an id and a name. They start empty, are
     * seeded by updateMsg and replaced by the popup callbacks. saveDocotorData reads them for its
     * checks and saveData reads them to build the result.
     */
    private AreaData pro = new AreaData();
    private AreaData city = new AreaData();
    private AreaData area = new AreaData();
    private AreaData street = new AreaData();
    private AreaData hospatil = new AreaData();

    /**
     * Doctor record received in the "data" extra. Its doctorType is sent with the hospital lookup,
     * and the chosen location is written back into it before it is returned.
     */
    private OldDoctorBean bean = new OldDoctorBean();

    private List<AreaData> streetList = new ArrayList<>();
    private List<AreaData> hospatilList = new ArrayList<>();

    private TextView tv_hospatilName, tv_city, tv_street, tv_hospatil;

    private LinearLayout ll_city, ll_street, ll_hospatil;

    private View viewStreet;

    /**
     * Taken from the "type" extra, and 0 when there are no extras. A value of 4 hides the street
     * row and drops the street requirement on save. A value of 5 makes the hospital lookup filter
     * by street instead of by district.
     */
    private int type = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_hospatil_activity;
    }

    @Override
    protected void initTitle() {
        barView = (TitleBarView) findViewById(R.id.titleBar);
        barView.setNavBackground(R.color.color_theme);
        barView.setNavLeftVisibility(true);
        barView.setClickable(true);
        barView.setNavTitle(R.string.belong_hospatil);
        // The save button reports its clicks to this activity's onClick under the R.id.save id.
        barView.setNavRightText("保存", R.id.save, this);
    }

    @Override
    protected void initView() {
        popupCityWindow = new PopupCityWindow(this);
        popupStreetWindow = new PopupStreetWindow(this);
        popupHospatilWindow = new PopupHospatilWindow(this);

        tv_hospatilName = (TextView) findViewById(R.id.tv_hospatilName);

        tv_city = (TextView) findViewById(R.id.text_city);
        ll_city = (LinearLayout) findViewById(R.id.layout_city);
        ll_city.setOnClickListener(this);

        tv_street = (TextView) findViewById(R.id.text_street);
        ll_street = (LinearLayout) findViewById(R.id.layout_street);
        ll_street.setOnClickListener(this);
        viewStreet = findViewById(R.id.line_street);


        tv_hospatil = (TextView) findViewById(R.id.text_hospatil);
        ll_hospatil = (LinearLayout) findViewById(R.id.layout_hospatil);
        ll_hospatil.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without extras the default empty record and type 0 are kept, so every row starts
        // unselected.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = bundle.getParcelable("data");
            type = bundle.getInt("type");
        }

        updateMsg();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                saveDocotorData();
                break;
            case R.id.left:
                finish();
                break;
            case R.id.layout_city:
                selectCity();
                break;
            case R.id.layout_street:
                selectStreet();
                break;
            case R.id.layout_hospatil:
                selectHospatil();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the ten id and name values of the five levels into the record, returns it under
     * "data" and closes. It runs only from the success callback of the save request, so the caller
     * never receives a location the server did not accept.
     */
    private void saveData() {
        bean.setProvinceName(pro.name);
        bean.setProvinceId(pro.id);
        bean.setCityName(city.name);
        bean.setCityId(city.id);
        bean.setDistrictName(area.name);
        bean.setDistrictId(area.id);
        bean.setTownName(street.name);
        bean.setTownId(street.id);
        bean.setHospitalName(hospatil.name);
        bean.setHospitalId(hospatil.id);

        bundle = new Bundle();
        bundle.putParcelable("data", bean);
        intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The checks run in order: province, then street unless type is 4, then hospital. The first
     * missing value shows its message and nothing is sent. For example, type 4 with a province and
     * a hospital but no street goes straight to the request.
     */
    private void saveDocotorData() {
        if (StringUtil.isEmpty(pro.id)) {
            ToastUtil.showMessage(R.string.select_province);
        } else if (type != 4 && StringUtil.isEmpty(street.id)) {
            ToastUtil.showMessage(R.string.please_select_street);
        } else if (StringUtil.isEmpty(hospatil.id)) {
            ToastUtil.showMessage(R.string.select_hospatil);
        } else {
            // Only the hospital id is posted. The province-to-street values reach the caller
            // through saveData and are not sent to the server.
            RequestParams params = new RequestParams();
            params.put("hospitalId", hospatil.id);
            HttpUtil.getInstance().httPost(Urls.EDIT_DOCTOR_DATA, params, new ParseCallBack<String>() {
                @Override
                public void onBefore(int id) {
                    super.onBefore(id);
                    // The loading view is shown here and hidden in onAfter, after either success
                    // or failure has run.
                    showLoadView();
                }

                @Override
                public void onSuccess(String string, ResponseCode responseCode, int id) {
                    ToastUtil.showMessage(R.string.save_success);
                    saveData();
                }

                @Override
                public void onFailure(ResponseCode responseCode, int id) {
                    ToastUtil.showMessage(responseCode.getMsg());
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    hideLoadView();
                }
            }, "necessaryinfo_activity", 5);
        }
    }

    /**
     * Each level is copied only when its saved name is non-empty, so a record with a hospital but
     * no town leaves the street at its empty default. The type check at the end always runs and
     * decides whether the street row and its divider are shown and which hospital label is used.
     */
    private void updateMsg() {
        if (!StringUtil.isEmpty(bean.getProvinceName())) {
            tv_city.setText(bean.getProvinceName()
                    + " " + bean.getCityName()
                    + " " + bean.getDistrictName());
            pro.id = bean.getProvinceId();
            pro.name = bean.getProvinceName();
            city.id = bean.getCityId();
            city.name = bean.getCityName();
            area.id = bean.getDistrictId();
            area.name = bean.getDistrictName();
        }

        if (!StringUtil.isEmpty(bean.getTownName())) {
            tv_street.setText(bean.getTownName());
            street.id = bean.getTownId();
            street.name = bean.getTownName();
        }

        if (!StringUtil.isEmpty(bean.getHospitalName())) {
            tv_hospatil.setText(bean.getHospitalName());
            hospatil.id = bean.getHospitalId();
            hospatil.name = bean.getHospitalName();
        }

        if (type == 4) {
            ll_street.setVisibility(View.GONE);
            viewStreet.setVisibility(View.GONE);
            tv_hospatilName.setText(R.string.hospatil);
        } else {
            ll_street.setVisibility(View.VISIBLE);
            viewStreet.setVisibility(View.VISIBLE);
            tv_hospatilName.setText(R.string.community_hospatil);
        }
    }

    private void selectCity() {
        // Passes the current ids so the popup can start from the present choice.
        popupCityWindow.setAreaId(pro.id, city.id, area.id);
        popupCityWindow.showAtLocation(ll_city, Gravity.BOTTOM, 0, 0);
        // The callback is set again each time the popup opens. It replaces the province, city and
        // district objects with the ones the popup returns.
        popupCityWindow.setSelectAreaCallBack(new PopupCityWindow.SelectAreaCallBack() {
            @Override
            public void getSelectArea(AreaData pro, AreaData city, AreaData area) {
                SelectHospatilActivity.this.pro = pro;
                SelectHospatilActivity.this.city = city;
                SelectHospatilActivity.this.area = area;
                // The row text changes only when a province name comes back. Otherwise the old
                // text stays while the fields are still replaced.
                if (!StringUtil.isEmpty(pro.name)) {
                    tv_city.setText(pro.name + " " + city.name + " " + area.name);
                }
                // The street and hospital were chosen under the old district, so both rows are
                // reset and their ids blanked. They must then be picked again before saving.
                tv_street.setText(R.string.please_select);
                tv_hospatil.setText(R.string.select_hospatil);
                street.id = "";
                hospatil.id = "";
            }
        });

    }

    private void selectStreet() {
        // Streets are fetched per district, so no request is made without a district id.
        if (StringUtil.isEmpty(area.id)) {
            ToastUtil.showMessage(R.string.select_province);
        } else {
            popupStreetWindow.setStreetId(street.id);
            // Picking a street resets the hospital row and blanks its id, because the hospital
            // list can be filtered by street.
            popupStreetWindow.setSelectStreetCallBack(new PopupStreetWindow.SelectStreetCallBack() {
                @Override
                public void getSelectStreet(AreaData street) {
                    SelectHospatilActivity.this.street = street;
                    tv_street.setText(street.name);
                    tv_hospatil.setText(R.string.select_hospatil);
                    hospatil.id = "";
                }
            });

            RequestParams params = new RequestParams();
            params.put("districtId", area.id);
            HttpUtil.getInstance().httGet(Urls.GET_STREET_LIST, params, new ParseCallBack<ParseAreaBean>() {

                @Override
                public void onSuccess(ParseAreaBean bean, ResponseCode responseCode, int id) {
                    // The popup is filled and shown only when the response has entries. An empty
                    // list shows nothing and gives no message.
                    if (bean.getList().size() != 0) {
                        streetList.clear();
                        streetList = bean.getList();
                        if (streetList.size() > 0) {
                            popupStreetWindow.addList(streetList);
                            popupStreetWindow.showAtLocation(ll_street, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(ResponseCode responseCode, int id) {
                    ToastUtil.showMessage(responseCode.getMsg());
                }
            }, "necessaryinfo_activity", 5);
        }
    }

    private void selectHospatil() {
        // Type 5 needs a street because its lookup filters by town. Every other type needs only a
        // district.
        if (type == 5) {
            if (StringUtil.isEmpty(street.id)) {
                ToastUtil.showMessage(R.string.please_select_street);
                return;
            }
        } else {
            if (StringUtil.isEmpty(area.id)) {
                ToastUtil.showMessage(R.string.select_province);
                return;
            }
        }
        // The current hospital id is passed before the list loads. The callback stores the picked
        // entry as the new hospital.
        popupHospatilWindow.setHospatilId(hospatil.id);
        popupHospatilWindow.setSelectHospatilCallBack(new PopupHospatilWindow.SelectHospatilCallBack() {
            @Override
            public void getSelectHopatil(AreaData area) {
                SelectHospatilActivity.this.hospatil = area;
                tv_hospatil.setText(area.name);
            }
        });

        RequestParams params = new RequestParams();
        if (type == 5) {
            params.put("townId", street.id);
        } else {
            params.put("districtId", area.id);
        }
        // The doctor type from the incoming record also filters the hospital list.
        params.put("doctorType", bean.getDoctorType());
        HttpUtil.getInstance().httGet(Urls.GET_HOSPATIL_LIST, params, new ParseCallBack<ParseAreaBean>() {

            @Override
            public void onSuccess(ParseAreaBean bean, ResponseCode responseCode, int id) {
                if (bean.getList().size() != 0) {
                    hospatilList.clear();
                    hospatilList = bean.getList();
                    if (hospatilList.size() > 0) {
                        popupHospatilWindow.addList(hospatilList);
                        popupHospatilWindow.showAtLocation(ll_hospatil, Gravity.BOTTOM, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "necessaryinfo_activity", 5);
    }
}
