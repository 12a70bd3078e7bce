/*
 * Lists a patient's medical history entries of one type in a paged, pull-to-refresh list and opens
 * the details screen for a tapped row. The type and patient id come from the intent extras and go
 * with every request. loadHistories records the load mode and request id, and onResponse uses
 * both. Mode 1 (refresh) stops the swipe spinner and clears the list, while mode 2 (load more)
 * ends the footer and adds to the list. page only advances when the server reports a next page, so
 * it holds the next page to fetch.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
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
import com.fentedor.medidoctorcbd.adapter.DiseaseHistoryAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.DiseaseHistory;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病，手术，过敏原，家族史的列表页面
 */
public class MedicalListActivity extends BaseSwileBackActivity implements OnRefreshListener, RequestCallback,
		OnLoadMoreListener {
	private ImageButton backButton;
	private TextView titleView;

	private LoadMoreListview listView;
	private DiseaseHistoryAdapter adapter;
	private MySwipeRefreshLayout refreshLayout;// 下拉刷新布局
	/**
	 * Set from the last successful response; onLoadMore only sends a request while it is true.
	 */
	private boolean hasMore;

	List<DiseaseHistory> histories = new ArrayList<DiseaseHistory>();
	private int historyRequestId = 0;
	/**
	 * Starts at 1, is reset to 1 on refresh, and goes up by one after each response that reports a
	 * next page.
	 */
	private int page = 1;
	/**
	 * Mode of the latest request, read by onResponse. A newer request overwrites it, so a reply is
	 * handled in the mode of the last call.
	 */
	private int loadMode;
	int type;
	private String patientId;
	Bundle args;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_list);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		args = getIntent().getExtras();
		if (args != null) {
			type = args.getInt("type");
			patientId = args.getString("patientId");
		}
		setTitleByType();

		listView = (LoadMoreListview) findViewById(R.id.listview);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(itemClickListener);
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

		adapter = new DiseaseHistoryAdapter(this);
		adapter.setData(histories);

		listView.setAdapter(adapter);
		// The first load uses refresh mode with a loading indicator.
		loadHistories(page, 1, true);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.page_title);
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

	private void setTitleByType() {
		switch (type) {
		case 0:
			titleView.setText(R.string.title_disease);
			break;
		case 1:
			titleView.setText(R.string.title_operation);
			break;
		case 2:
			titleView.setText(R.string.title_allergator);
			break;
		case 3:
			titleView.setText(R.string.title_family);
			break;
		default:
			break;
		}
	}

	/**
	 * @param mode 1 刷新，2 加载更多
	 */
	private void loadHistories(int page, int mode, boolean showLoading) {
		loadMode = mode;
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/patient/diseasehistory/");
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", page);
		params.put("patientId", patientId);
		historyRequestId = HttpManager.getInstance().get(this, build.toString(), params, showLoading, this);
	}

	@Override
	public void onResponse(boolean isSuccess, String json, int requestId) {
		// The spinner or footer is reset before success is checked, so a failed request does not
		// leave either one running.
		if (loadMode == 1) {
			refreshLayout.setRefreshing(false);
		} else {
			listView.onLoadMoreComplete();
		}
		if (isSuccess) {
			if (requestId == historyRequestId) {
				if (loadMode == 1) {
					// Only a refresh clears the list. Load more keeps the earlier pages and the
					// parser adds the new rows to the same list.
					histories.clear();
				}
				// Example: a refresh requests page 1, and its reply reports a next page. page
				// becomes 2 and hasMore becomes true, so the next onLoadMore fetches page 2.
				if (JsonUtils.hasNextpage(json)) {
					page++;
					hasMore = true;
				} else {
					hasMore = false;
					listView.onLoadMoreNodata();
				}
				// Fills histories in place, which is the same list the adapter was given in
				// initView.
				JsonParser.parseDiseaseHistories(histories, json);
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showMessage(JsonParser.getErrorMessage(json));
			// onLoadMoreNodata is called on any failure, just as when no next page is reported.
			listView.onLoadMoreNodata();
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			// Load more runs without the loading dialog; the list footer shows its progress.
			loadHistories(page, 2, false);
		} else {
			listView.onLoadMoreNodata();
		}
	}

	@Override
	public void onRefresh() {
		// The assignment resets the field before the call, so the request and any later increments
		// start from page 1.
		loadHistories(page = 1, 1, false);
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Sends the entry together with this screen's type, so the details screen can show the
			// same title.
			DiseaseHistory history = histories.get(position);
			if (history != null) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", history);
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				intent.setClass(MedicalListActivity.this, MedicalDetailsActivity.class);
				startActivity(intent);
			}
		}
	};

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
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			closeWithAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}
}
