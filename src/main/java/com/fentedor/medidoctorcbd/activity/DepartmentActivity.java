/*
 * Lets the user pick a department in two levels for the hospital named in the DoctorData passed
 * under "data". The left list holds first-level departments and the right list holds the
 * second-level ones of the selected parent. Loading goes through the presenter, which calls back
 * showParentDepartments and showSubDepartments. The parent callback then requests the
 * sub-departments of the selected parent, and parent clicks request them again. The confirm button
 * asks the presenter to load doctors for the chosen sub-department, and confirmSelection writes
 * the choice back into the DoctorData and returns it with RESULT_OK.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DepartmentBean;
import com.fentedor.medidoctorcbd.bean.DoctorData;
import com.fentedor.medidoctorcbd.adapter.DepartmentListAdapter;
import com.fentedor.medidoctorcbd.mvp.presenter.DepartmentPresenter;
import com.fentedor.medidoctorcbd.mvp.presenter.impl.DepartmentPresenterImpl;
import com.fentedor.medidoctorcbd.mvp.view.DepartmentView;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends BaseSwileBackActivity implements DepartmentView {

	private ListView parentListView;
	private ListView subListView;
	private TextView titleView;
	private ImageButton backButton;
	private Button confirmButton;
	private Bundle extras;
	List<DepartmentBean> parentList = new ArrayList<DepartmentBean>();
	List<DepartmentBean> subList = new ArrayList<DepartmentBean>();
	DepartmentListAdapter parentAdapter;
	DepartmentListAdapter subAdapter;
	DepartmentPresenter presenter3;
	private DoctorData doctorData = new DoctorData();
	private Intent resultIntent;
	String hospitalId;
	/**
	 * Set on the first parent click when an earlier sub-department id is known. While it is false,
	 * showSubDepartments preselects that earlier sub-department.
	 */
	boolean subInitialized;
	/**
	 * Loop bound shared by both result callbacks; each callback sets it before use.
	 */
	private int itemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		extras = getIntent().getExtras();
		if (null != extras) {
			doctorData = (DoctorData) extras.getSerializable("data");
			hospitalId = doctorData.hospatilId;
		}
		presenter3 = new DepartmentPresenterImpl(this, this);
		parentListView = (ListView) findViewById(R.id.list_parent);
		subListView = (ListView) findViewById(R.id.list_child);
		// 1: 一级科室列表, 2: 二级科室列表
		parentAdapter = new DepartmentListAdapter(this, 1);
		parentAdapter.setData(parentList);
		// Position 0 is the default parent until showParentDepartments finds the doctor's saved
		// parent id.
		parentAdapter.setSelectedPosition(0);
		parentListView.setOnItemClickListener(parentClickListener);
		parentListView.setAdapter(parentAdapter);
		subAdapter = new DepartmentListAdapter(this, 2);
		subAdapter.setData(subList);
		subListView.setOnItemClickListener(subClickListener);
		subListView.setAdapter(subAdapter);
		// Only the parent list is requested here. The sub list is loaded from
		// showParentDepartments once a parent is selected.
		presenter3.loadParentDepartments(hospitalId);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.department);
		backButton = (ImageButton) findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_title_right);
		confirmButton.setText(R.string.finish);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			closeWithAnimation();
			break;
		case R.id.btn_title_right:
			// Doctors are loaded only when a sub-department is selected; otherwise a toast asks
			// the user to choose one.
			if (null != subAdapter.getSelectedItem()) {
				presenter3.loadDoctors(subAdapter.getSelectedItem().getId());
			} else {
				ToastUtil.show(R.string.choice_sub);
			}
			break;
		}
	}

	private AdapterView.OnItemClickListener parentClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			parentAdapter.setSelectedPosition(position);
			parentAdapter.notifyDataSetChanged();
			// The old sub-departments are dropped before the request because showSubDepartments
			// only appends to the list.
			subList.clear();
			// Both branches send the same request. The first branch also marks subInitialized, so
			// after the user clicks a parent, later results no longer preselect the saved
			// sub-department.
			if (!subInitialized && !StringUtils.isEmpty(doctorData.getSubId())) {
				presenter3.loadSubDepartments(hospitalId, parentAdapter.getSelectedItem().getId());
				subInitialized = true;
			} else {
				presenter3.loadSubDepartments(hospitalId, parentAdapter.getSelectedItem().getId());
			}
		}
	};

	private AdapterView.OnItemClickListener subClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			subAdapter.setSelectedPosition(position);
			subAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void showParentDepartments(List<DepartmentBean> result) {
		// An empty result leaves the current list and selection unchanged and loads no
		// sub-departments.
		if (!result.isEmpty()) {
			parentList.clear();
			parentList.addAll(result);
			itemCount = parentList.size();
			if (!StringUtils.isEmpty(doctorData.getParentId())) {
				// Linear search for the saved parent id. With ids [a, b, c] and a saved id of b,
				// position 1 is selected; with no match, the default position 0 stays.
				for (int i = 0; i < itemCount; i++) {
					if (parentList.get(i).getId().equals(doctorData.getParentId())) {
						parentAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			parentAdapter.notifyDataSetChanged();
			// The selected parent is null-checked before its id is used to fetch the matching
			// sub-departments.
			if (parentAdapter.getSelectedItem() != null) {
				presenter3.loadSubDepartments(hospitalId, parentAdapter.getSelectedItem().getId());
			}
		}
	}

	@Override
	public void showSubDepartments(List<DepartmentBean> result) {
		if (!result.isEmpty()) {
			subList.addAll(result);
			// The saved sub-department is marked on both the bean and the adapter, but only while
			// the list comes from the initial load.
			if (!subInitialized && !StringUtils.isEmpty(doctorData.getSubId())) {
				itemCount = subList.size();
				for (int i = 0; i < itemCount; i++) {
					if (subList.get(i).getId().equals(doctorData.getSubId())) {
						subList.get(i).setIsSelect(true);
						subAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			subAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void confirmSelection() {
		extras = new Bundle();
		if (subAdapter.getSelectedItem() != null) {
			doctorData.setDepartmentName(subAdapter.getSelectedItem().getName());
			// The parent id is taken from the selected sub-department bean, not from the parent
			// list.
			doctorData.setParentId(subAdapter.getSelectedItem().getParentId());
			doctorData.setSubId(subAdapter.getSelectedItem().getId());
		}
		extras.putSerializable("data", doctorData);
		resultIntent = new Intent();
		resultIntent.putExtras(extras);
		setResult(RESULT_OK, resultIntent);
		closeWithAnimation();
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
