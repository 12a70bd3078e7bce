/*
 * Patient search screen. search() puts the keyword at the front of a comma-separated history in
 * LocalPrefs and asks the server for page 1. onResponse then fills the shared patients list and
 * uses showState to switch between the history, result and empty panels. Pull-to-refresh starts
 * again at page 1, and scrolling to the end asks for pageNo while hasMore is true. requestType and
 * requestId record the latest request, so onResponse knows whether to replace or append and which
 * replies to drop. When the box is cleared, the stored history is shown again.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.SearchHistoryAdapter;
import com.fentedor.medidoctorcbd.adapter.UserAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.User;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseSwileBackActivity implements SwipeRefreshLayout.OnRefreshListener, RequestCallback, LoadMoreListview.OnLoadMoreListener {

	private ImageButton backButton, searchButton;
	EditText searchInput;
	private LinearLayout historyLayout, emptyLayout;
	private MySwipeRefreshLayout refreshLayout;
	private LoadMoreListview resultListView;
	private ListView historyListView;
	private SearchHistoryAdapter historyAdapter;
	private UserAdapter resultAdapter;

	private String keyword;
	/**
	 * Holds at most five entries from the stored history; loadHistory refills it and passes it to
	 * historyAdapter.
	 */
	List<String> historyList = new ArrayList<String>();
	/**
	 * resultAdapter gets this list in initView. onResponse clears it for a refresh and passes it
	 * with each page's response to parsePatients.
	 */
	List<User> patients = new ArrayList<User>();

	// 1 = refresh, 0 = load more
	private int requestType = -1;
	/**
	 * requestId is the id HttpManager returned for the newest request, and onResponse ignores
	 * successful replies with any other id. pageNo is the next page to request: search and refresh
	 * reset it to 1, and a reply that reports another page raises it by one.
	 */
	private int requestId, pageNo = 1;
	/**
	 * Set by each successful response; onLoadMore sends a request only while it is true.
	 */
	private boolean hasMore;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}

	@Override
	protected void initView() {
		// initData runs first so the back and search buttons are wired before the lists and input
		// are set up.
		initData();
		extras = this.getIntent().getExtras();
		emptyLayout = (LinearLayout) findViewById(R.id.empty);
		historyListView = (ListView) findViewById(R.id.history_list);
		historyAdapter = new SearchHistoryAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(historyClickListener);

		historyLayout = (LinearLayout) findViewById(R.id.search_history);
		resultListView = (LoadMoreListview) findViewById(R.id.listview);
		resultListView.setOnLoadListener(this);
		resultAdapter = new UserAdapter(this);
		resultAdapter.setType(0);
		resultAdapter.setDatas(patients);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(resultClickListener);

		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		searchInput = (EditText) findViewById(R.id.search_input);

		// loadHistory must come last because it calls showState, which needs all four panels found
		// above.
		bindListeners();
		loadHistory();
	}

	@Override
	protected void initData() {
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		searchButton = (ImageButton) findViewById(R.id.right);
		searchButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;

		case R.id.right:
			// Input is trimmed, so a blank or all-space box sends no request.
			String key = searchInput.getText().toString().trim();
			if (!StringUtils.isEmpty(key)) {
				search(key);
			}
			break;

		default:
			break;
		}
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(new SearchTextWatcher());
		searchInput.setOnEditorActionListener(new SearchEditorActionListener());
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Only an empty box has an effect: clearing the text brings the history panel back,
			// and typing alone never searches.
			String keyword = searchInput.getText().toString().trim();
			if (StringUtils.isEmpty(keyword)) {
				loadHistory();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	private class SearchEditorActionListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (actionId) {
			// The keyboard's search action and an IME_ACTION_UNSPECIFIED action both start the
			// same trimmed, non-empty search.
			case EditorInfo.IME_ACTION_SEARCH:
				String key = searchInput.getText().toString().trim();
				if (!StringUtils.isEmpty(key)) {
					search(key);
				}
				break;
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				String keyword = searchInput.getText().toString().trim();
				if (!StringUtils.isEmpty(keyword)) {
					search(keyword);
				}
				break;
			}
			// Returning false tells the framework the action was not consumed, so its default
			// handling still runs.
			return false;
		}
	}

	private AdapterView.OnItemClickListener historyClickListener = new HistoryItemClickListener(this);

	private void loadHistory() {
		// If anything is stored, the history panel is shown (state 1); otherwise state 2 hides all
		// four panels.
		String history = LocalPrefs.getSearchHistory();
		if (!StringUtils.isEmpty(history)) {
			showState(1);
			// Example: stored "a,b,c,d,e,f,g" splits into seven items, and only a to e are shown.
			// A trailing comma left by search() adds no empty item, because split drops trailing
			// empty strings.
			String[] split = history.split(",");
			List<String> list = new ArrayList<String>();
			list.clear();
			for (int i = 0; i < split.length; i++) {
				list.add(split[i]);
			}

			// at most five history entries are shown
			if (list.size() > 5) {
				historyList.clear();
				for (int i = 0; i < 5; i++) {
					historyList.add(list.get(i));
				}
				historyAdapter.replaceAll(historyList);
			} else if (list.size() > 0) {
				historyList.clear();
				historyList.addAll(list);
				historyAdapter.replaceAll(historyList);
			}

		} else {
			showState(2);
		}
	}

	private void search(String text) {
		keyword = text;
		String history = LocalPrefs.getSearchHistory();
		if (!StringUtils.isEmpty(history)) {
			// move the keyword to the front of the comma-separated history
			String[] split = history.split(",");
			String newHistory = "";
			for (int i = 0; i < split.length; i++) {
				if (!split[i].equals(text)) {
					newHistory += split[i] + ",";
				}
			}
			String result = text + "," + newHistory;
			LocalPrefs.saveSearchHistory(result);
		} else {
			// The first search stores the keyword alone, with no comma.
			LocalPrefs.saveSearchHistory(text);
		}
		// A new keyword always starts at page 1, and type 1 makes the response replace the current
		// list.
		pageNo = 1;
		requestPatients(keyword, pageNo, 1);
	}

	// 1 = history, 2 = nothing, 3 = results, 4 = empty result
	private void showState(int state) {
		switch (state) {
		case 1:
			emptyLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			break;
		case 2:
			emptyLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			break;
		case 3:
			emptyLayout.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.VISIBLE);
			break;
		case 4:
			emptyLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener resultClickListener = new ResultItemClickListener(this);

	private void requestPatients(String realName, int page, int type) {
		// The type is recorded before sending so that onResponse can tell refresh from load-more.
		// signStatus and attention are always sent as 1, and realName carries the keyword.
		this.requestType = type;
		RequestParams params = new RequestParams();
		params.put("realName", realName);
		params.put("page", page);
		params.put("signStatus", 1);
		params.put("attention", 1);
		StringBuilder url = new StringBuilder();
		url.append("https://api.service.example").append("/patient/patientList/");
		// requestId is overwritten here, so only the newest request's reply is applied.
		requestId = HttpManager.getInstance().get(this, url.toString(), params, true, this);
	}

	@Override
	public void onResponse(boolean status, String response, int id) {
		// The spinner or footer is stopped first, on success and failure alike, so the UI never
		// stays in a loading state.
		if (requestType == 1) {
			refreshLayout.setRefreshing(false);
		} else if (requestType == 0) {
			resultListView.onLoadMoreComplete();
		}
		if (status) {
			if (id == requestId) {
				// A refresh reply replaces the list and a load-more reply appends to it.
				if (requestType == 1) {
					patients.clear();
				}
				// pageNo moves on only when the server reports a next page; otherwise the footer
				// is marked as having no more data.
				if (JsonUtils.hasNextpage(response)) {
					hasMore = true;
					pageNo++;
				} else {
					hasMore = false;
					resultListView.onLoadMoreNodata();
				}
				patients = JsonParser.parsePatients(patients, response);
				// A list that is still empty after parsing shows the empty layout (state 4).
				if (patients.size() > 0) {
					showState(3);
					resultAdapter.notifyDataSetChanged();
				} else {
					showState(4);
				}
			}
		} else {
			// On failure the server's error message is shown, and the list and page number stay
			// unchanged.
			ToastUtil.showMessage(JsonParser.getErrorMessage(response));
		}
	}

	@Override
	public void onLoadMore() {
		// With no further page, only the footer is marked finished and no request is sent.
		if (hasMore) {
			requestPatients(keyword, pageNo, 0);
		} else {
			resultListView.onLoadMoreNodata();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh repeats the current keyword from page 1 as type 1.
		pageNo = 1;
		requestPatients(keyword, pageNo, 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// The soft keyboard is closed both when the screen is left and when it comes back.
		AppUtil.closeInputMethod(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
		AppUtil.closeInputMethod(this);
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
