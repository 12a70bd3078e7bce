/*
 * Shows the doctor's value-added services in a pull-to-refresh list and lets each one be switched
 * on or off. initView binds the adapter to the shared services list and starts the first list
 * request. A toggle in the adapter calls onToggleClick, which posts the opposite enabled state for
 * that service. Both requests answer through onRequestComplete, which tells them apart by the
 * request ids stored when each was sent. After a successful status update it flags RoomFragment
 * for reload and fetches the list again, so the switches show the server's state instead of being
 * flipped locally.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.OnServiceToggleListener;
import com.fentedor.medidoctorcbd.adapter.ServiceAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ServiceData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ManagerServiceActivity extends BaseSwileBackActivity implements OnRefreshListener, RequestCallback,
		OnServiceToggleListener {
	private ImageButton backButton;
	private TextView titleView;

	private LoadMoreListview listView;
	private ServiceAdapter adapter;
	private MySwipeRefreshLayout refreshLayout;// 下拉刷新布局

	/**
	 * Handed to the adapter in initView. On each successful list reply it is cleared and then
	 * reassigned to the value the parser returns.
	 */
	List<ServiceData> services = new ArrayList<ServiceData>();
	/**
	 * Ids that HttpManager returns when each request is sent. onRequestComplete compares the
	 * callback's id against them to know which request answered.
	 */
	private int updateRequestId;
	private int agreementRequestId;
	/**
	 * Row most recently toggled, set before the service is looked up.
	 */
	private int selectedIndex;
	ServiceData selectedService;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_service);
		initView();
	}

	@Override
	protected void initView() {
		// initData runs first so the title bar is bound before the list is set up.
		initData();

		listView = (LoadMoreListview) findViewById(2131558716);
		// The service list is a single page, so the load-more footer is turned off.
		listView.setCanLoadMore(false);
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

		adapter = new ServiceAdapter(this);
		adapter.setData(services);
		adapter.setOnToggleListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		EventTracker.trackEvent(this, "dis_gp_iclinic_vas_list", params);
		// The first load passes true to show the loading indicator. Pull-to-refresh passes false
		// and relies on the swipe spinner instead.
		loadServices(true);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.page_title);
		titleView.setText(R.string.manager_service);
		backButton = (ImageButton) findViewById(R.id.nav_btn_left);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_left:
			closeWithAnimation();
			break;
		}
	}

	/**
	 * 加载数据
	 *
	 * @param showLoading
	 */
	private void loadServices(boolean showLoading) {
		RequestParams params = new RequestParams();
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/doctor/agreements/");
		// A fixed status filter is sent with every list request.
		params.put("status", 2);
		agreementRequestId = HttpManager.getInstance().get(this, build.toString(), params, showLoading, this);
	}

	/**
	 * 更新服务开关状态
	 *
	 * @param enabled
	 * @param serviceId
	 */
	private void updateStatus(boolean enabled, String serviceId) {
		RequestParams params = new RequestParams();
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/doctor/updateStatus/");
		params.put("enabled", Boolean.valueOf(enabled));
		params.put("serviceId", serviceId);
		// Shows loading while posting. The returned id is kept so the reply can be matched in
		// onRequestComplete.
		updateRequestId = HttpManager.getInstance().post(this, build.toString(), params, true, this);
	}

	@Override
	public void onRequestComplete(boolean isSuccess, String json, int requestId) {
		// Stops the swipe spinner for any reply of either request, whether it succeeded or failed.
		refreshLayout.setRefreshing(false);
		if (isSuccess) {
			if (requestId == agreementRequestId) {
				// Clearing first means the parsed response replaces the old rows instead of being
				// added after them.
				services.clear();
				services = JsonParser.parseServiceList(services,json);
				adapter.notifyDataSetChanged();
			}
			if (requestId == updateRequestId) {
				// The static flag tells RoomFragment to reload. The list is then fetched again
				// with a loading indicator so the new status comes from the server.
				RoomFragment.shouldReload = true;
				loadServices(true);
			}
		} else {
			// On failure the server's message is read from the same JSON and shown as a toast.
			ToastUtil.show(JsonParser.getMessage(json));
		}
	}

	/**
	 * ListView条目点击事件
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	public void onToggleClick(int position) {
		selectedIndex = position;
		// services.get throws if position lies outside the list. The null check below only covers
		// a null entry.
		ServiceData serviceData = services.get(selectedIndex);
		if (null != serviceData) {
			// Sends the opposite of the current flag without changing it here. The switch only
			// changes once the list reloads after the update succeeds.
			if (serviceData.enabled) {
				EventTracker.trackEventWithLabel(this, "clk_gp_iclinic_vas_list", "off", params);
				updateStatus(false, serviceData.id);
			} else {
				EventTracker.trackEventWithLabel(this, "clk_gp_iclinic_vas_list", "on", params);
				updateStatus(true, serviceData.id);
			}
		}
	}

	@Override
	public void onRefresh() {
		loadServices(false);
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
		// Closes with the custom animation and still passes the key on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			closeWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}
}
