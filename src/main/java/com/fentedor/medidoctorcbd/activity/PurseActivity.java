/*
 * Shows the doctor's wallet: a summary of income, balance and prices with the bank card status in
 * the list header, followed by a paged list of records with pull-to-refresh and load-more. Three
 * kinds of request run through HttpManager (the summary, a page of records and a cash
 * application), and onResponse routes each reply by comparing its id with the stored request ids.
 * The fields page, loadType and hasMore carry list state between calls: loadType tells the reply
 * handler whether to clear the list and which loading indicator to reset, and page holds the next
 * page to ask for.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.webview.WebViewActivity;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.PurseData;
import com.fentedor.medidoctorcbd.bean.TakeNow;
import com.fentedor.medidoctorcbd.adapter.PurseAdapter;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.medidoctorcbd.util.EventTracker;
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
 * 钱包
 */
public class PurseActivity extends BaseSwileBackActivity implements
		OnRefreshListener, RequestCallback, OnLoadMoreListener {

	private ImageButton backButton; // 返回按钮
	private TextView titleView; // 标题

	private TextView incomeView; // 累计收入
	private TextView balanceView; // 可提余额

	private TextView currentPriceView; // 当前分时单价
	private TextView potentialPriceView; // 潜在分时单价
	private TextView ruleView; // 计算规则--查看
	private TextView rightsView; // 我当前的权益--查看

	private LinearLayout detailLayout; // 提现明细
	private LinearLayout bankLayout; // 绑定银行卡
	private TextView bankStatusView; // 绑定银行卡提示信息

	private Bundle extras;
	/**
	 * Set from each list reply; onLoadMore requests another page only while it is true.
	 */
	private boolean hasMore; // 是否有更多数据
	private int purseRequestId; // 钱包请求id
	private int listRequestId; // 钱包列表请求id
	private int spareRequestId;
	private int cashRequestId; // 申请现金
	private MySwipeRefreshLayout refreshLayout; // 刷新布局
	private LoadMoreListview listView; // 钱包列表

	private View headerView; // listview头部布局
	private LayoutInflater inflater;
	private PurseAdapter adapter; // 钱包适配器

	private List<PurseData> purseList = new ArrayList<PurseData>();
	/**
	 * Next page to request; reset to 1 on refresh and advanced by one whenever a reply reports a
	 * next page.
	 */
	private int page = 1; // 钱包分页
	/**
	 * Set by loadPurseList and read by onResponse for every reply, including summary and cash
	 * replies.
	 */
	private int loadType = 0; // 数据加载类型：0初始，1刷新，2分页
	private PurseData purseData = new PurseData();
	/**
	 * Last parsed cash-application reply; its type picks a toast or a dialog.
	 */
	private TakeNow takeNow; // 提现信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purse);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		inflater = LayoutInflater.from(this);

		adapter = new PurseAdapter(this);
		adapter.setDatas(purseList);

		// Inflated with no parent; the bank and detail rows live inside it and are looked up
		// through headerView.
		headerView = inflater.inflate(R.layout.purse_header_view, null);
		listView = (LoadMoreListview) findViewById(R.id.purse_listView);
		listView.setAdapter(adapter);
		listView.addHeaderView(headerView);
		listView.setOnLoadListener(this);

		incomeView = (TextView) findViewById(R.id.tv_income);
		balanceView = (TextView) findViewById(R.id.tv_balance);

		currentPriceView = (TextView) findViewById(R.id.tv_current_price);
		ruleView = (TextView) findViewById(R.id.tv_check_rule);
		ruleView.setOnClickListener(this);
		potentialPriceView = (TextView) findViewById(R.id.tv_potential_price);
		rightsView = (TextView) findViewById(R.id.tv_check_rights);
		rightsView.setOnClickListener(this);

		bankLayout = (LinearLayout) headerView.findViewById(R.id.layout_bank);
		bankLayout.setOnClickListener(this);
		bankStatusView = (TextView) headerView.findViewById(R.id.tv_bank);

		detailLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_detail);
		detailLayout.setOnClickListener(this);

		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.purse_swipe_refresh_widget);
		refreshLayout.setOnRefreshListener(this);

		loadPurseInfo();
		// The first load uses type 1, so its reply clears the list and stops the refresh spinner
		// just as a pull-to-refresh would.
		loadPurseList(page, 1, true);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.purse);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closeWithAnimation();
			break;
		case R.id.tv_check_rule:
			extras = new Bundle();
			extras.putString("url", "http://www.healthapp.example/page.html");
			extras.putString("title", getResources().getString(
					R.string.cal_rule));
			openActivity(WebViewActivity.class, extras);
			break;
		case R.id.tv_check_rights:
			extras = new Bundle();
			extras.putString("url", "http://www.healthapp.example/qzysr.html");
			extras.putString("title", getResources().getString(
					R.string.current_rights));
			openActivity(WebViewActivity.class, extras);
			break;
		case R.id.layout_detail:
			// Tapping the detail row logs an event and starts a cash application, whose reply is
			// handled under cashRequestId.
			EventTracker.onEvent(this, purseData.dotDetail, params);
			applyCash();
			break;
		case R.id.layout_bank:
			EventTracker.onEvent(this, purseData.dotAppoint, params);
			// The flag is stored before the bank card screen opens with request code 2, which
			// onActivityResult answers by relabelling the bank row.
			LocalPrefs.setFromPurse(true);
			openActivityForResult(AddBandCardActivity.class, null, 2);
			break;
		}
	}

	/**
	 * 更新钱包信息
	 */
	private void refreshPurseInfo() {
		incomeView.setText(purseData.income);
		balanceView.setText(purseData.balance);
		currentPriceView.setText(purseData.currentPrice);
		potentialPriceView.setText(purseData.potentialPrice);
		// The bank row offers to modify an existing card or to add one, depending on this flag.
		if (purseData.ishavBank) {
			bankStatusView.setText(R.string.modify_bank);
		} else {
			bankStatusView.setText(R.string.add_bank);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// When the result carries "name" as true, a cash application is started again;
					// in both branches the bank row reads as modify.
					if (data.getExtras().getBoolean("name")) {
						applyCash();
						bankStatusView.setText(R.string.modify_bank);
					} else {
						bankStatusView.setText(R.string.modify_bank);
					}
				}
				break;
			case 2:
				bankStatusView.setText(R.string.modify_bank);
				break;
			}
		}
	}

	private void loadPurseInfo() {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/moneypocket/");
		purseRequestId = HttpManager.getInstance().get(this, sb.toString(), params, false,
				this);
	}

	private void loadPurseList(int page, int type, boolean showDialog) {
		loadType = type;
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		params.put("page", page);
		sb.append("http://m2.healthapp.example").append("/doctor/moneypocketlist/");
		listRequestId = HttpManager.getInstance().get(this, sb.toString(), params,
				showDialog, this);
	}

	private void applyCash() {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		sb.append("http://m2.healthapp.example").append("/doctor/cash/application/");
		cashRequestId = HttpManager.getInstance().get(this, sb.toString(), params, true,
				this);
	}

	@Override
	public void onResponse(boolean success, String response, int id) {
		// The spinner or footer is reset before the success check, so a failed reply also ends the
		// loading state.
		if (loadType == 1) {
			refreshLayout.setRefreshing(false);
		} else if (loadType == 2) {
			listView.onLoadMoreNodata();
		}
		if (success) {
			if (id == purseRequestId) {
				purseData = JsonParser.parsePurseData(purseData, response);
				refreshPurseInfo();
			}
			if (id == listRequestId) {
				// A refresh replaces the list; page loads append to it.
				if (loadType == 1) {
					purseList.clear();
				}
				// Example: page 1 arrives with a next page, so page becomes 2 and hasMore is true,
				// and the next scroll to the end asks for page 2.
				if (JsonUtils.hasNextpage(response)) {
					page++;
					hasMore = true;
				} else {
					listView.onLoadMoreNodata();
					hasMore = false;
				}
				// The parser receives the current list, and its result is kept as purseList before
				// the adapter redraws.
				purseList = JsonParser.parsePurseList(purseList, response);
				adapter.notifyDataSetChanged();
			}
			if (id == cashRequestId) {
				takeNow = JsonParser.parseTakeNow(response);
				if (takeNow != null) {
					// Types 0, 2 and 3 show the message as a toast, type 1 opens a dialog with it,
					// and any other type shows nothing.
					switch (takeNow.getType()) {
					case 0:
						ToastUtil.showMessage(takeNow.getErrorMsg());
						break;
					case 1:
						showMessageDialog(takeNow.getErrorMsg());
						break;
					case 2:
						ToastUtil.showMessage(takeNow.getErrorMsg());
						break;
					case 3:
						ToastUtil.showMessage(takeNow.getErrorMsg());
						break;
					}

				}
			}
		} else {
			ToastUtil.showMessage(JsonParser.getErrorMessage(response));
		}
	}

	@Override
	public void onRefresh() {
		// Back to page 1 with no progress dialog, since the pull spinner already shows the load.
		page = 1;
		loadPurseList(page, 1, false);
	}

	@Override
	public void onLoadMore() {
		// With no more pages the footer is set to its no-data state at once instead of sending a
		// request.
		if (hasMore) {
			loadPurseList(page, 2, false);
		} else {
			listView.onLoadMoreNodata();
		}
	}

	private void showMessageDialog(String msg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessageVisible(true);
		builder.setMessage(msg);
		// The dialog's confirm and cancel buttons are wired to the recharge listeners.
		builder.setPositiveButton(R.string.sure, new RechargeConfirmListener(this));
		builder.setNegativeButton(R.string.recharge_cancel, new RechargeCancelListener(this));
		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the wallet at once; super is skipped so the default handling is not
			// started.
			closeWithAnimation();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
