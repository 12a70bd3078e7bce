/*
 * Region and hospital picker for a DoctorData record. The incoming "data" and "type" extras
 * prefill the province, city, district, street and hospital and set the flow: type 4 hides the
 * street row, and type 5 looks hospitals up by town instead of by district. The area popup opens
 * without a request here, while the town and hospital popups are filled from server lists fetched
 * on each tap. onResponse tells the three requests apart by the ids HttpManager returned. Only a
 * successful submit copies the selection into data, returns it with RESULT_OK and closes the
 * screen.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.AreaData;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.popup.AreaPopupWindow;
import com.fentedor.medidoctorcbd.popup.HospitalPopupWindow;
import com.fentedor.medidoctorcbd.popup.TownPopupWindow;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHospatilActivity extends BaseSwileBackActivity implements RequestCallback {

	private ImageButton backButton;
	private TextView titleView, hintText;
	TextView areaText, streetText, hospitalText;
	private Button submitButton;
	private LinearLayout areaLayout, streetLayout, hospitalLayout;
	private View hospitalDivider;
	private AreaPopupWindow provincePopup;
	private TownPopupWindow townPopup;
	private HospitalPopupWindow hospitalPopup;
	private Bundle extras;
	private Intent resultIntent;

	/**
	 * Each holds the id of the latest request of its kind, starting at 0; a new request of the
	 * same kind overwrites it, so only the newest reply of that kind is handled.
	 */
	private int submitRequestId = 0;
	private int townRequestId = 0;
	private int hospitalRequestId = 0;

	private List<AreaData> towns = new ArrayList<AreaData>();
	private List<AreaData> hospitals = new ArrayList<AreaData>();

	/**
	 * These hold the current choice at each level. fillSelected seeds them from data, submit
	 * checks their ids, and saveResult copies their ids and names back into data.
	 */
	AreaData province = new AreaData();
	AreaData city = new AreaData();
	AreaData district = new AreaData();
	AreaData street = new AreaData();
	AreaData hospital = new AreaData();

	/**
	 * This is an empty record unless the extras carry a "data" entry; its doctorType is sent with
	 * the hospital lookup.
	 */
	private DoctorData data = new DoctorData();
	/**
	 * Read from the "type" extra. Only 4 (no street row) and 5 (hospitals by town) change the
	 * behaviour; every other value follows the same path.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_hospatil);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		extras = this.getIntent().getExtras();
		if (extras != null) {
			data = (DoctorData) extras.getSerializable("data");
			type = extras.getInt("type");
		}

		provincePopup = new AreaPopupWindow(this);
		townPopup = new TownPopupWindow(this);
		hospitalPopup = new HospitalPopupWindow(this);

		hintText = (TextView) findViewById(R.id.hint_text);

		areaText = (TextView) findViewById(R.id.area_text);
		areaLayout = (LinearLayout) findViewById(R.id.area_layout);
		areaLayout.setOnClickListener(this);

		streetText = (TextView) findViewById(R.id.street_text);
		streetLayout = (LinearLayout) findViewById(R.id.street_layout);
		streetLayout.setOnClickListener(this);

		hospitalDivider = findViewById(R.id.hospital_line);
		hospitalText = (TextView) findViewById(R.id.hospital_text);
		hospitalLayout = (LinearLayout) findViewById(R.id.hospital_layout);
		hospitalLayout.setOnClickListener(this);

		// Runs after all views are found, because it writes their texts and visibility.
		fillSelected();
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.title_select_hospital);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.right);
		submitButton.setText(R.string.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;

		case R.id.right:
			submit();
			break;

		case R.id.area_layout:
			showProvinceMenu();
			break;

		case R.id.street_layout:
			showTownMenu();
			break;

		case R.id.hospital_layout:
			showHospitalMenu();
			break;

		default:
			break;
		}
	}

	private void saveResult() {
		// Names are copied as well as ids, so the caller can show the choice without another
		// lookup.
		data.provinceName = province.name;
		data.provinceId = province.id;
		data.cityName = city.name;
		data.cityId = city.id;
		data.areaName = district.name;
		data.areaId = district.id;
		data.streetName = street.name;
		data.streetId = street.id;
		data.hospatilName = hospital.name;
		data.hospatilId = hospital.id;

		extras = new Bundle();
		extras.putSerializable("data", data);
		resultIntent = new Intent();
		resultIntent.putExtras(extras);
		// The caller receives the updated record under the key "data".
		setResult(RESULT_OK, resultIntent);
		closeWithAnimation();
	}

	private void submit() {
		// Checks run in order and stop at the first gap. Example: type 4 with area and hospital
		// chosen but no street passes, while type 0 with no street shows error_select_street.
		if (StringUtils.isEmpty(province.id)) {
			ToastUtil.show(R.string.error_select_area);
		} else if (type != 4 && StringUtils.isEmpty(street.id)) {
			ToastUtil.show(R.string.error_select_street);
		} else if (StringUtils.isEmpty(hospital.id)) {
			ToastUtil.show(R.string.error_select_hospital);
		} else {
			RequestParams params = new RequestParams();
			// Only the hospital id goes to the server; the other levels reach the caller through
			// saveResult.
			params.put("hospitalId", hospital.id);
			StringBuilder url = new StringBuilder();
			url.append("https://api.service.example").append("/doctor/editDoctor/");
			// The post shows the waiting text, and saveResult runs only after a successful reply
			// with this id.
			submitRequestId = HttpManager.getInstance().post(this, url.toString(), params, R.string.waiting_submit, this);
		}
	}

	private void fillSelected() {
		if (!StringUtils.isEmpty(data.provinceName)) {
			// Only provinceName is tested, and the label joins province, city and district with
			// single spaces, for example "P C D".
			areaText.setText(data.provinceName + " " + data.cityName + " " + data.areaName);
			province.id = data.provinceId;
			province.name = data.provinceName;
			city.id = data.cityId;
			city.name = data.cityName;
			district.id = data.areaId;
			district.name = data.areaName;
		}

		if (!StringUtils.isEmpty(data.streetName)) {
			streetText.setText(data.streetName);
			street.id = data.streetId;
			street.name = data.streetName;
		}

		if (!StringUtils.isEmpty(data.hospatilName)) {
			hospitalText.setText(data.hospatilName);
			hospital.id = data.hospatilId;
			hospital.name = data.hospatilName;
		}

		// type 4 has no street selection
		if (type == 4) {
			// The divider above the hospital row is hidden along with the street row.
			streetLayout.setVisibility(View.GONE);
			hospitalDivider.setVisibility(View.GONE);
			hintText.setText(R.string.hint_select_hospital_first);
		} else {
			streetLayout.setVisibility(View.VISIBLE);
			hospitalDivider.setVisibility(View.VISIBLE);
			hintText.setText(R.string.tip_select_hospital);
		}

	}

	private void showProvinceMenu() {
		// The current ids are passed in first, so the popup can start at the existing choice.
		provincePopup.setSelection(province.id, city.id, district.id);
		provincePopup.showAtLocation(areaLayout, Gravity.BOTTOM, 0, 0);
		provincePopup.setOnSelectListener(new ProvinceSelectListener(this));
	}

	private void showTownMenu() {
		// A town list needs a district. The popup appears only when the reply arrives and holds at
		// least one town.
		if (!StringUtils.isEmpty(district.id)) {
			townPopup.setSelection(street.id);
			townPopup.setOnSelectListener(new TownSelectListener(this));
			RequestParams params = new RequestParams();
			StringBuilder url = new StringBuilder();
			params.put("districtId", district.id);
			url.append("https://api.service.example").append("/search/showtownlist/");
			townRequestId = HttpManager.getInstance().get(this, url.toString(), params, true, this);
		} else {
			ToastUtil.show(R.string.error_select_area);
		}
	}

	private void showHospitalMenu() {
		// type 5 looks hospitals up by town, all others by district
		boolean isPass = false;
		// Example: type 5 with no street shows error_select_street and sends nothing, while type 0
		// needs only a district.
		if (type != 5) {
			if (!StringUtils.isEmpty(district.id)) {
				isPass = true;
			} else {
				ToastUtil.show(R.string.error_select_area);
			}
		} else {
			if (!StringUtils.isEmpty(street.id)) {
				isPass = true;
			} else {
				ToastUtil.show(R.string.error_select_street);
			}
		}

		if (isPass) {
			hospitalPopup.setSelection(hospital.id);
			hospitalPopup.setOnSelectListener(new HospitalSelectListener(this));
			RequestParams params = new RequestParams();
			StringBuilder url = new StringBuilder();
			if (type != 5) {
				params.put("districtId", district.id);
			} else {
				params.put("townId", street.id);
			}
			// Both variants send doctorType from data and use the same endpoint; only the location
			// key differs.
			params.put("doctorType", data.doctorType);
			url.append("https://api.service.example").append("/search/showhospitalbytownlist/");
			hospitalRequestId = HttpManager.getInstance().get(this, url.toString(), params, true, this);
		}
	}

	@Override
	public void onResponse(boolean status, String response, int id) {
		if (status) {
			// The three checks are separate ifs, so each reply is compared with every stored id.
			if (id == submitRequestId) {
				ToastUtil.show(R.string.tip_success_submit);
				saveResult();
			}

			if (id == townRequestId) {
				// The parsed list replaces towns, and an empty result leaves the popup closed
				// without any message.
				towns.clear();
				towns = JsonParser.parseAreaList(response);
				if (towns.size() > 0) {
					townPopup.setData(towns);
					townPopup.showAtLocation(streetLayout, Gravity.BOTTOM, 0, 0);
				}
			}

			if (id == hospitalRequestId) {
				hospitals.clear();
				hospitals = JsonParser.parseAreaList(response);
				if (hospitals.size() > 0) {
					hospitalPopup.setData(hospitals);
					hospitalPopup.showAtLocation(hospitalLayout, Gravity.BOTTOM, 0, 0);
				}
			}
		} else {
			// A failure of any of the three requests shows the server's error message and changes
			// no selection.
			ToastUtil.show(JsonParser.parseErrorMessage(response));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same animation as the back button and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
