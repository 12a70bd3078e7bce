/*
 * Shows a paged, pull-to-refresh list of recommended patients and lets the doctor send an
 * invitation to any of them. initView hands the users list to the adapter and starts the first
 * page load. Swipe-to-refresh and scrolling to the bottom both call loadPatients. Every server
 * reply arrives in onResponse, which compares the returned tag with the stored request ids to tell
 * a list reply from an invite reply, then updates users and notifies the adapter.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.UserAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserActivity extends BaseSwileBackActivity implements SwipeRefreshLayout.OnRefreshListener,
		RequestCallback,UserAdapter.BtnSignCallBack,LoadMoreListview.OnLoadMoreListener {

	private TextView titleView;
	private ImageButton backButton;
	private LoadMoreListview listView;
	private UserAdapter adapter;
	private MySwipeRefreshLayout refreshLayout;
	/**
	 * Set by the last successful list reply; while false, onLoadMore sends no request and only
	 * shows the no-data footer.
	 */
	private boolean hasMore;

	private RelativeLayout emptyLayout;
	private TextView emptyText;

	Bundle extras;

	List<User> users = new ArrayList<>();
	/**
	 * Ids returned by HttpManager for the latest list and invite requests; onResponse matches
	 * requestTag against them to route each reply.
	 */
	private int loadRequestId = 0;
	private int inviteRequestId = 0;
	/**
	 * Next page to request: reset to 1 on refresh and advanced only when a reply reports a next
	 * page, e.g. page 1 succeeds with more data, so the next scroll load asks for page 2.
	 */
	private int page = 1;
	/**
	 * Kind of the most recent list load (1 replace, 0 append, -1 none yet); onResponse reads it to
	 * pick which loading indicator to stop and whether to clear users first.
	 */
	private int loadType = -1;
	/**
	 * Row of the last invite press, kept until the invite reply arrives so that row can be marked
	 * invited; -1 means no press yet.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		initView();
	}

	@Override
	protected void initView() {
		initData();

		listView = (LoadMoreListview) findViewById(R.id.listview);
		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		adapter = new UserAdapter(this);
		adapter.setType(1);
		adapter.setBtnSignCallBack(this);
		adapter.setDatas(users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		emptyLayout = (RelativeLayout) findViewById(R.id.empty_tips_layout);
		emptyText = (TextView) findViewById(R.id.empty_tips);
		emptyText.setText("没有更多用户了");

		// The first load replaces the list and shows a blocking dialog; refresh and load-more pass
		// false and rely on their own indicators.
		loadPatients(page, 1, true);
	}

	@Override
	protected void initData() {

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.recommend_user);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;
		}
	}

	/**
	 * loadPatients calls this with false before every request, so the list and refresh layout are
	 * visible again while loading.
	 */
	private void setEmptyVisible(boolean show) {
		if (show) {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void getSignPosition(int position) {
		selectedPosition = position;
		// Only rows whose invite status is 0 send a request; presses on rows with any other status
		// are ignored.
		if (users.get(position).getInviteStatus()==0){
			invitePatient(users.get(position).id);
		}
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			loadPatients(page, 0, false);
		} else {
			listView.onLoadMoreNodata();
		}
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1, and loadType 1 makes the reply clear the existing rows before new
		// ones are parsed in.
		page = 1;
		loadPatients(page, 1, false);
	}

	// loadType: 1 replaces the list, 0 appends the next page
	private void loadPatients(int page, int loadType, boolean needDialog) {
		setEmptyVisible(false);
		this.loadType = loadType;
		RequestParams params = new RequestParams();
		params.put("page", page);
		StringBuilder url = new StringBuilder();
		url.append("http://m2.service.example").append("/patient/recommendPatient/");
		loadRequestId = HttpManager.getInstance().get(this, url.toString(), params, needDialog, this);
	}

	private void invitePatient(String patientId){
		RequestParams params = new RequestParams();
		params.put("patientId",patientId);
		StringBuilder url = new StringBuilder();
		url.append("http://m2.service.example").append("/doctor/invite/");
		inviteRequestId = HttpManager.getInstance().post(this,url.toString(),params,true,this);
	}

	@Override
	public void onResponse(boolean success, String data, int requestTag) {
		// The indicator is stopped before success is checked, so a failed request still ends the
		// spinner or footer.
		if (loadType == 1) {
			refreshLayout.setRefreshing(false);
		} else if (loadType == 0) {
			listView.onLoadMoreComplete();
		}
		if (success) {
			if (requestTag == loadRequestId) {
				if (loadType == 1) {
					// Clearing waits for a successful reply, so a failed refresh leaves the old
					// rows on screen.
					users.clear();
				}
				if (JsonUtils.hasNextpage(data)) {
					page++;
					hasMore = true;
				} else {
					hasMore = false;
					listView.onLoadMoreNodata();
				}
				
				users = JsonParser.parsePatients(users, data, false);

				// An empty result after parsing swaps in the empty-state panel instead of
				// refreshing the adapter.
				if (users.size() > 0) {
					setEmptyVisible(false);
					adapter.notifyDataSetChanged();
				} else {
					setEmptyVisible(true);
				}
			}
			if (requestTag == inviteRequestId && selectedPosition != -1){
				// Marks the pressed row invited locally once the server accepts, without reloading
				// the list.
				users.get(selectedPosition).setInviteStatus(1);
				users.get(selectedPosition).setInviteText("已邀约");
				adapter.notifyDataSetChanged();
				ToastUtil.showMessage(R.string.invite_success);
			}
		} else {
			// Any failed reply, list or invite, shows the server's error message.
			ToastUtil.showMessage(JsonParser.getErrorMessage(data));
		}
	}



	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);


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
		// Back goes through closeWithAnimation and is consumed, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
