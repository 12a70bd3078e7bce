/*
 * Collects a doctor's required profile (name, general or specialist type, hospital, department for
 * specialists, and skills) before moving on to the identity-image step. On start it fetches the
 * saved profile and fills the form. Hospital, skills and department are picked on other screens
 * (request codes 1, 2 and 4), which are sent the shared DoctorData or skill map and send an
 * updated one back. Switching the doctor-type radio posts the new type to the server at once and
 * clears the hospital, department and skill choices that depended on the old type. The back key is
 * swallowed and the title back button is hidden, so the screen is left only by saving
 * successfully.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseActivity;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 必填基本信息
 *
 */
public class NecessaryInfoActivity extends BaseActivity implements RequestCallback {

    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;
    private EditText nameEdit;
    private RadioButton generalRadio, specialistRadio;
    private TextView hospitalView;
    private TextView skillView;
    private LinearLayout hospitalLayout;
    private LinearLayout skillLayout;
    private Bundle extras;
    /**
     * Working copy of the profile. Results from the hospital and department screens replace it
     * with the object they return, and the info response merges into it.
     */
    DoctorData doctor;
    /**
     * Chosen skills grouped by key, passed to the skills screen and copied into doctor.map; reset
     * to null when the doctor type changes.
     */
    private HashMap<String, List<SelectItemData>> skillMap;
    /**
     * Scratch list that flattens skillMap's groups into one list for display.
     */
    private List<SelectItemData> selectItems;
    private Button saveButton;
    /**
     * Id of the final save request; a success opens the next registration step.
     */
    private int updateRequestId;
    /**
     * Id of the profile fetch started by loadDoctorInfo.
     */
    private int infoRequestId;
    private RadioGroup doctorTypeGroup;
    /**
     * Id of the last doctor-type post; onResponse does not check for it.
     */
    private int requestId;
    LinearLayout departmentLayout;
    private TextView departmentView;
    View divider;

    /**
     * Builds the profile object and collections before onCreate, so the views and click handlers
     * always find doctor non-null.
     */
    public NecessaryInfoActivity() {
        doctor = new DoctorData();
        skillMap = new HashMap<String, List<SelectItemData>>();
        selectItems = new ArrayList<SelectItemData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessary);
        initViews();
    }

    @Override
    protected void initViews() {
        initTitle();
        nameEdit = (EditText) findViewById(R.id.doctor_name);
        doctorTypeGroup = (RadioGroup) findViewById(R.id.doctor_type_group);
        generalRadio = (RadioButton) findViewById(R.id.general_radio);
        specialistRadio = (RadioButton) findViewById(R.id.specialist_radio);
        initDoctorTypeGroup();
        hospitalLayout = (LinearLayout) findViewById(R.id.hospital_layout);
        hospitalLayout.setOnClickListener(this);
        hospitalView = (TextView) findViewById(R.id.hospital_name);
        skillLayout = (LinearLayout) findViewById(R.id.skill_layout);
        skillLayout.setOnClickListener(this);
        skillView = (TextView) findViewById(R.id.skill_name);
        departmentLayout = (LinearLayout) findViewById(R.id.department_layout);
        departmentLayout.setOnClickListener(this);
        divider = findViewById(R.id.view_divider);
        departmentView = (TextView) findViewById(R.id.department_name);
        saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        loadDoctorInfo();
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.view_title);
        titleView.setText(R.string.necessary_info);
        backButton = (ImageButton) findViewById(R.id.view_back);
        backButton.setVisibility(View.GONE);
        rightButton = (Button) findViewById(R.id.view_right);
        rightButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hospital_layout:
                // The hospital screen gets the whole profile plus a "type" number chosen by the
                // doctor type, and returns the updated profile under request code 1.
                extras = new Bundle();
                extras.putSerializable("data", doctor);
                if (doctor.doctorType.equals("全科医生")) {
                    extras.putInt("type", 5);
                } else {
                    extras.putInt("type", 4);
                }
                openActivityForResult(SelectHospatilActivity.class, extras, 1);
                break;
            case R.id.skill_layout:
                extras = new Bundle();
                extras.putSerializable("data", skillMap);
                openActivityForResult(BegoodAtActivity.class, extras, 2);
                break;
            // Validates before saving. Both types need a name, a type, a hospital name and a
            // non-null skill map, and specialists also need a department name. A type that is
            // neither value triggers nothing.
            case R.id.save_btn:
                doctor.name = nameEdit.getText().toString().trim();
                if (doctor.doctorType.equals("全科医生")) {
                    if (StringUtils.isEmpty(doctor.name) || StringUtils.isEmpty(doctor.doctorType)
                            || StringUtils.isEmpty(doctor.hospatilName) || doctor.map == null) {
                        ToastUtil.showText("请填完本页所有选项");
                    } else {
                        submitInfo();
                    }
                } else if (doctor.doctorType.equals("专科医生")) {
                    if (StringUtils.isEmpty(doctor.name) || StringUtils.isEmpty(doctor.doctorType)
                            || StringUtils.isEmpty(doctor.hospatilName)
                            || StringUtils.isEmpty(doctor.getDepartmentName()) || doctor.map == null) {
                        ToastUtil.showText("请填完本页所有选项");
                    } else {
                        submitInfo();
                    }
                }
                break;
            case R.id.department_layout:
                // A department can only be picked once a hospital has been chosen, because the
                // department screen is handed the profile with its hospital id.
                if (!StringUtils.isEmpty(doctor.hospatilId)) {
                    extras = new Bundle();
                    extras.putSerializable("data", doctor);
                    openActivityForResult(DepartmentActivity.class, extras, 4);
                } else {
                    ToastUtil.show(R.string.hospital_hint);
                }
                break;
        }
    }

    /**
     * Listener for a radio change made by the user: it clears the hospital-related data, records
     * the new type and posts it to the server right away.
     */
    private void initDoctorTypeGroup() {
        doctorTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.general_radio:
                        resetHospitalInfo();
                        doctor.doctorType = "全科医生";
                        updateDoctorType();
                        break;
                    case R.id.specialist_radio:
                        resetHospitalInfo();
                        doctor.doctorType = "专科医生";
                        updateDoctorType();
                        break;
                }
            }
        });
    }

    /**
     * 重置医院信息
     */
    final void resetHospitalInfo() {
        hospitalView.setText("");
        departmentView.setText("");
        doctor.provinceId = "";
        doctor.provinceName = "";
        doctor.cityId = "";
        doctor.cityName = "";
        doctor.areaId = "";
        doctor.areaName = "";
        doctor.streetId = "";
        doctor.streetName = "";
        doctor.hospatilId = "";
        doctor.hospatilName = "";
        doctor.setParentId("");
        doctor.setSubId("");
        doctor.setDepartmentName("");
        doctor.map = null;
        skillMap = null;
        skillView.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The hospital screen returns a whole DoctorData that replaces the current
                    // one, so other fields are carried through that screen's copy.
                    extras = data.getExtras();
                    if (extras != null) {
                        doctor = (DoctorData) extras.getSerializable("data");
                        if (!StringUtils.isEmpty(doctor.hospatilName)) {
                            hospitalView.setText(doctor.hospatilName);
                        }
                    }
                    break;
                case 2:
                    extras = data.getExtras();
                    if (extras != null) {
                        // Replaces the skill choice with the returned map and keeps doctor.map
                        // pointing at the same object as skillMap.
                        doctor.map = null;
                        skillMap = (HashMap<String, List<SelectItemData>>) extras.getSerializable("data");
                        doctor.map = skillMap;
                        showSkills();
                    }
                    break;
                case 4:
                    extras = data.getExtras();
                    if (extras != null) {
                        // The department result also replaces the whole profile object before the
                        // department name is shown.
                        doctor = (DoctorData) extras.getSerializable("data");
                        if (!StringUtils.isEmpty(doctor.hospatilName)) {
                            departmentView.setText(doctor.getDepartmentName());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 显示已经选择的擅长信息
     */
    private void showSkills() {
        if (skillMap.size() > 0) {
            selectItems.clear();
            Iterator<Map.Entry<String, List<SelectItemData>>> iterator = skillMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<SelectItemData>> entry = iterator.next();
                selectItems.addAll(entry.getValue());
            }
            String skillStr = "";
            String skillId = "";
            for (int i = 0; i < selectItems.size(); i++) {
                skillStr = skillStr + selectItems.get(i).name;
                skillId = skillId + selectItems.get(i).id;
                if (i < selectItems.size() - 1) {
                    skillStr = skillStr + ",";
                    skillId = skillId + ",";
                }
            }
            if (!StringUtils.isEmpty(skillStr)) {
                skillView.setText(skillStr);
                doctor.skill = skillStr;
                doctor.skillId = skillId;
            }
        } else {
            skillView.setText("");
        }
    }

    /**
     * Routes by request id. A successful save shows a toast and opens the identity-image step; a
     * successful profile fetch is parsed into doctor and shown. Any failure shows the server's
     * parsed error message.
     */
    @Override
    public void onResponse(boolean success, String content, int requestId) {
        if (success) {
            if (requestId == updateRequestId) {
                ToastUtil.show(R.string.save_success);
                openActivity(IndentityImage2Activity.class);
            }
            if (requestId == infoRequestId) {
                doctor = JsonParser.parseDoctorInfo(content, doctor);
                showDoctorInfo();
            }
        } else {
            ToastUtil.showText(JsonParser.parseErrorMessage(content));
        }
    }

    /**
     * Defaults the type to general before the fetch, so the click handlers that compare doctorType
     * have a value while the request is in flight.
     */
    private void loadDoctorInfo() {
        if (StringUtils.isEmpty(doctor.doctorType)) {
            doctor.doctorType = "全科医生";
            generalRadio.setEnabled(true);
        }
        RequestParams params = new RequestParams();
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.service.example").append("/doctor/doctorInfo/");
        infoRequestId = HttpManager.getInstance().getWithMessage(this, builder.toString(), params, R.string.hint_loading, this);
    }

    /**
     * Posts the current doctor type on its own, without a progress message; the form does not wait
     * for the answer.
     */
    final void updateDoctorType() {
        RequestParams params = new RequestParams();
        params.put("doctorType", doctor.doctorType);
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.service.example").append("/doctor/editDoctorType/");
        requestId = HttpManager.getInstance().post(this, builder.toString(), params, false, this);
    }

    /**
     * The final save sends only the name, the fixed step "1" and the type, and the same parameters
     * are logged as a tracking event first.
     */
    private void submitInfo() {
        RequestParams params = new RequestParams();
        params.put("realname", doctor.name);
        params.put("step", "1");
        params.put("doctorType", doctor.doctorType);
    	EventTracker.onEvent(this, "clk_d_Member_reg_cert_submit", params);

        StringBuilder builder = new StringBuilder();
        builder.append("http://api.service.example").append("/doctor/doctorNecesseryInfo/");
        updateRequestId = HttpManager.getInstance().postWithMessage(this, builder.toString(), params, R.string.info_saving, this);
    }

    /**
     * Fills the form from the fetched profile. If the server has no type, general is chosen and
     * posted back.
     */
    private void showDoctorInfo() {
        if (doctor != null) {
            nameEdit.setText(doctor.name);
            if (!StringUtils.isEmpty(doctor.name) && doctor.name.length() > 0) {
                nameEdit.setSelection(doctor.name.length());
            }
            if (StringUtils.isEmpty(doctor.doctorType)) {
                doctor.doctorType = "全科医生";
                updateDoctorType();
            }
            // The listener is detached while the radio is set in code, so filling the form does
            // not reset the hospital data or post the type again; it is reattached afterwards.
            doctorTypeGroup.setOnCheckedChangeListener(null);
            if (doctor.doctorType.equals("全科医生")) {
                generalRadio.setChecked(true);
            } else if (doctor.doctorType.equals("专科医生")) {
                specialistRadio.setChecked(true);
                departmentView.setText(doctor.getDepartmentName());
            }
            initDoctorTypeGroup();
            hospitalView.setText(doctor.hospatilName);
            skillView.setText(doctor.skill);
            // Keeps the loaded skill map so the skills screen opens with the saved choice.
            skillMap = doctor.map;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
