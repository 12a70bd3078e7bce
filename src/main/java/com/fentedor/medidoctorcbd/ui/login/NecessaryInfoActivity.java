/*
 * Fills in the doctor profile after login: name, general or specialist type, hospital, department
 * (specialist only) and specialties. The presenter loads existing data through initDoctorData, and
 * showDoctor fills the form from the loaded bean and skill map. Hospital, department and
 * specialties are chosen in other activities started for result with request codes 1, 3 and 2.
 * Their results either replace doctorBean or rebuild the skill map. Switching doctor type after
 * the initial load wipes location, hospital, department and skills. Submit checks the fields
 * required for the chosen type before presenter.saveDoctor, and the back key is swallowed.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.NecessaryInfoContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.NecessaryInfoPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善信息
 */

public class NecessaryInfoActivity extends BaseActivity implements View.OnClickListener, NecessaryInfoContract.view {
    private EditText edittextName;                  //姓名
    private LinearLayout layoutIAm;                 //我是
    private RadioGroup radGrpDoctorType;            //医生类型
    private RadioButton radBtnGen;                  //全科
    private RadioButton radBtnSpec;                 //专科
    private LinearLayout llHospital;                //所在医院
    private TextView tvHospital;
    private View viewLine;
    private LinearLayout llDepartment;              //所在科室
    private TextView tvDepartment;
    private LinearLayout llBeGoodAt;                //专长
    private TextView tvBeGoodAt;
    private Button btnSubmitNecese;                 //提交

    private NecessaryInfoPresenter presenter;

    /**
     * Starts as an empty bean and is later replaced by showDoctor and by the hospital and
     * department results; the pickers receive it as a parcelable.
     */
    private OldDoctorBean doctorBean = new OldDoctorBean();
    private Bundle bundle;

    /**
     * Scratch list, cleared and refilled from map by getBegood on each call.
     */
    private List<SpecialtyBean> lists = new ArrayList<>();
    /**
     * Chosen specialties grouped by parent id; null means none chosen, which blocks submit.
     */
    private HashMap<String, List<SpecialtyBean>> map;

    /**
     * Comma-joined names and ids built by getBegood.
     */
    private String skill = "";
    private String skillId = "";
    //标记是否第一次进入
    private Boolean isInit = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.necessary_info_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.fill_info);
        titleBar.setNavLeftVisibility(false);
    }

    @Override
    protected void initView() {
        edittextName = (EditText) findViewById(R.id.edtName);
        layoutIAm = (LinearLayout) findViewById(R.id.llIam);
        radGrpDoctorType = (RadioGroup) findViewById(R.id.radGrpDoctorType);
        radBtnGen = (RadioButton) findViewById(R.id.radBtnGen);
        radBtnSpec = (RadioButton) findViewById(R.id.radBtnSpec);
        llHospital = (LinearLayout) findViewById(R.id.llHospital);
        llHospital.setOnClickListener(this);
        tvHospital = (TextView) findViewById(R.id.tvHospital);
        viewLine = (View) findViewById(R.id.viewLine);
        llDepartment = (LinearLayout) findViewById(R.id.llDepartment);
        llDepartment.setOnClickListener(this);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        llBeGoodAt = (LinearLayout) findViewById(R.id.llBeGoodAt);
        llBeGoodAt.setOnClickListener(this);
        tvBeGoodAt = (TextView) findViewById(R.id.tvBeGoodAt);
        btnSubmitNecese = (Button) findViewById(R.id.btnSubmitNecese);
        btnSubmitNecese.setOnClickListener(this);

        addSelectDoctorTypelistener();
    }

    @Override
    protected void initData() {
        presenter = new NecessaryInfoPresenter(this, this, dataManager);
        presenter.start();
        // The loaded data is delivered through showDoctor, the view callback below.
        presenter.initDoctorData();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void showDoctor(OldDoctorBean doctorData, HashMap<String, List<SpecialtyBean>> map) {
        this.doctorBean = doctorData;
        this.map = map;
        // Expects a non-null map; getBegood runs first because updateTextMsg writes skill into
        // tvBeGoodAt.
        getBegood();
        updateTextMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHospital:
                bundle = new Bundle();
                bundle.putParcelable("data", doctorBean);
                // The hospital picker gets type 5 for a general doctor and 4 otherwise, along with
                // the current bean; the result arrives under request code 1.
                if (doctorBean.getDoctorType().equals("全科医生")) {
                    bundle.putInt("type", 5);
                } else {
                    bundle.putInt("type", 4);
                }
                gotoActivityReSult(SelectHospatilActivity.class, bundle, 1);
                break;
            case R.id.llDepartment:
                // The department picker is only opened once a hospital name is set, since it
                // receives the bean carrying that hospital.
                if (!StringUtil.isEmpty(doctorBean.getHospitalName())) {
                    bundle = new Bundle();
                    bundle.putParcelable("data", doctorBean);
                    gotoActivityReSult(DepartmentActivity.class, bundle, 3);
                } else {
                    ToastUtil.showMessage(R.string.please_select_hospatil);
                }
                break;
            case R.id.llBeGoodAt:
                bundle = new Bundle();
                // Passes the current grouped map, which may be null, to the specialty picker; the
                // result arrives under request code 2.
                bundle.putSerializable("data", map);
                gotoActivityReSult(BegoodAtActivity.class, bundle, 2);
                break;
            case R.id.btnSubmitNecese:
                // The name is copied from the field only at submit time.
                doctorBean.setRealname(edittextName.getText().toString().trim());
                // General needs name, type, hospital and a non-null skill map; specialist also
                // needs a department name. Any other type string does nothing.
                if (doctorBean.getDoctorType().equals("全科医生")) {
                    if (!StringUtil.isEmpty(doctorBean.getRealname())
                            && !StringUtil.isEmpty(doctorBean.getDoctorType())
                            && !StringUtil.isEmpty(doctorBean.getHospitalName())
                            && map != null) {
                        presenter.saveDoctor(doctorBean);
                    } else {
                        ToastUtil.showMessage("请填完本页所有选项");
                    }
                } else if (doctorBean.getDoctorType().equals("专科医生")) {
                    if (!StringUtil.isEmpty(doctorBean.getRealname())
                            && !StringUtil.isEmpty(doctorBean.getDoctorType())
                            && !StringUtil.isEmpty(doctorBean.getHospitalName())
                            && !StringUtil.isEmpty(doctorBean.getDepartment().getName())
                            && map != null) {
                        presenter.saveDoctor(doctorBean);
                    } else {
                        ToastUtil.showMessage("请填完本页所有选项");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches set the type, show or hide the department row and its divider, clear earlier
     * picks unless isInit is true, and persist the type through the presenter.
     */
    private void addSelectDoctorTypelistener() {
        radGrpDoctorType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radBtnGen: {
                        doctorBean.setDoctorType("全科医生");
                        llDepartment.setVisibility(View.GONE);
                        viewLine.setVisibility(View.GONE);

                        if (!isInit) {
                            clearTxt();
                        }
                        presenter.saveDoctorType(doctorBean);
                    }
                    break;
                    case R.id.radBtnSpec: {
                        doctorBean.setDoctorType("专科医生");
                        llDepartment.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.VISIBLE);

                        if (!isInit) {
                            clearTxt();
                        }
                        presenter.saveDoctorType(doctorBean);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Resets province, city, area and street ids and names, hospital and department, and skills.
     * With map set to null, submit is refused until specialties are picked again.
     */
    private void clearTxt() {
        tvHospital.setText("");
        tvDepartment.setText("");
        doctorBean.setProvinceId("");
        doctorBean.setProvinceName("");
        doctorBean.setCityId("");
        doctorBean.setCityName("");
        doctorBean.setAreaName("");
        doctorBean.setAreaId("");
        doctorBean.setStreetId("");
        doctorBean.setStreetName("");

        doctorBean.setHospitalId("");
        doctorBean.setHospitalName("");

        doctorBean.getDepartment().setParentId("");
        doctorBean.getDepartment().setId("");
        doctorBean.getDepartment().setName("");

        skill = "";
        skillId = "";
        map = null;
        tvBeGoodAt.setText("");
    }

    /**
     * Flattens every group's list into lists and joins names and ids with commas. For example,
     * {A:[x,y], B:[z]} gives "x,y,z" in HashMap iteration order, not parent order. An empty map
     * just clears the text.
     */
    private void getBegood() {
        if (map.size() > 0) {
            lists.clear();
            for (Map.Entry<String, List<SpecialtyBean>> m : map.entrySet()) {
                lists.addAll(m.getValue());
            }

            skill = "";
            skillId = "";
            //不断累加
            for (int i = 0; i < lists.size(); i++) {
                skill += lists.get(i).getName();
                skillId += lists.get(i).getId();
                //控制加分隔符，每个元素之间都有分隔符;
                if (i < lists.size() - 1) {
                    skill += ",";
                    skillId += ",";
                }
            }
            // The text is only replaced when the joined string is non-empty.
            if (!StringUtil.isEmpty(skill)) {
                tvBeGoodAt.setText(skill);
            }
        } else {
            tvBeGoodAt.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // The returned bean replaces doctorBean wholesale, carrying whatever the
                        // picker changed; the hospital text updates only for a non-empty name.
                        doctorBean = bundle.getParcelable("data");
                        if (!StringUtil.isEmpty(doctorBean.getHospitalName())) {
                            tvHospital.setText(doctorBean.getHospitalName());
                        }
                    }
                    break;
                case 2:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        map = null;
                        // Replaces the earlier selection rather than merging with it.
                        // The picker returns its picks as one list; they are grouped by parent here.
                        map = new HashMap<>();
                        // Unchecked cast of the picker's serializable list; each item is added
                        // under its parent id, creating the group on first sight.
                        for (SpecialtyBean s : (List<SpecialtyBean>) bundle.getSerializable("data")) {
                            if (!map.containsKey(s.getParentId())) {
                                map.put(s.getParentId(), new ArrayList<SpecialtyBean>());
                            }
                            map.get(s.getParentId()).add(s);
                        }
                        // Rebuilds skill, skillId and the specialty text from the new map.
                        getBegood();
                    }
                    break;
                case 3:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        // The department picker also returns the whole bean; the department text
                        // is set only when the returned bean still has a hospital name.
                        doctorBean = bundle.getParcelable("data");
                        if (!StringUtil.isEmpty(doctorBean.getHospitalName())) {
                            tvDepartment.setText(doctorBean.getDepartment().getName());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the loaded bean into the form. An empty type defaults to general and is persisted
     * through the presenter before the radio button is checked.
     */
    private void updateTextMsg() {
        if (doctorBean != null) {
            edittextName.setText(doctorBean.getRealname());
            if (!StringUtil.isEmpty(doctorBean.getRealname()) && doctorBean.getRealname().length() > 0) {
                edittextName.setSelection(doctorBean.getRealname().length());
            }

            if (StringUtil.isEmpty(doctorBean.getDoctorType())) {
                doctorBean.setDoctorType("全科医生");
                presenter.saveDoctorType(doctorBean);
            }

            if (doctorBean.getDoctorType().equals("全科医生")) {
                // setChecked fires the radio listener while isInit is still true, so the type is
                // saved and the rows toggled without clearing; isInit is switched off only
                // afterwards.
                radBtnGen.setChecked(true);
                isInit = false;
            } else if (doctorBean.getDoctorType().equals("专科医生")) {
                radBtnSpec.setChecked(true);

                tvDepartment.setText(doctorBean.getDepartment().getName());
                isInit = false;
            }
            // Hospital and specialty text are written for either type.
            tvHospital.setText(doctorBean.getHospitalName());
            tvBeGoodAt.setText(skill);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getDocName(String name) {

    }

    @Override
    public void getDocType(String type) {

    }

    @Override
    public void setPresenter(NecessaryInfoContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }
}
