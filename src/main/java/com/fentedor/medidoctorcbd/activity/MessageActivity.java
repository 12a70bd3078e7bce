/*
 * Shows the doctor's message center as a paged, pull-to-refresh list. Tapping a message opens the
 * screen for its type and marks it read. A long press opens a dialog at the bottom of the screen
 * to delete the message, and the right title button clears all messages. Each request stores its
 * id in its own field, and onResponse matches the callback id against them. loadMode,
 * markReadIndex and removeIndex record which page mode or row a reply belongs to. Local rows
 * change only in onResponse, after the server has answered successfully.
 */
package com.fentedor.medidoctorcbd.activity;

import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MessageCenterAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.MessageData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.dialog.MessageActionDialog;
import com.fentedor.medidoctorcbd.dialog.MessageActionDialog.OnActionListener;
import com.fentedor.medidoctorcbd.util.EventTracker;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.view.LoadMoreListview;
import com.fentedor.medidoctorcbd.view.LoadMoreListview.OnLoadMoreListener;
import com.fentedor.medidoctorcbd.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseSwileBackActivity implements OnRefreshListener, OnClickListener,
		RequestCallback, OnLoadMoreListener {
	private ImageButton backButton;
	private Button clearButton;
	private TextView titleView;

	/**
	 * Created once in initView and reused for every long press; showActionDialog places it again
	 * each time.
	 */
	private MessageActionDialog actionDialog;

	private LoadMoreListview listView;
	private MessageCenterAdapter adapter;
	private MySwipeRefreshLayout refreshLayout;// 下拉刷新布局
	private boolean hasMore;
	List<MessageData> messages = new ArrayList<MessageData>();
	private int loadRequestId = 0;
	private int page = 1;
	/**
	 * -1 until the first load, then 0 for refresh or 1 for load more. Replies to mark-read, delete
	 * and clear also reset indicators according to the mode of the last page load.
	 */
	private int loadMode = -1;
	private int markReadRequestId = 0;
	private int clearRequestId = 0;
	private int removeRequestId = 0;
	/**
	 * The row view that is grayed while the dialog is open. The dialog handlers set its background
	 * back to white.
	 */
	View anchorView;
	/**
	 * Row indexes that the pending mark-read and delete replies apply to; -1 means no row has been
	 * chosen yet.
	 */
	int markReadIndex = -1;
	int removeIndex = -1;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
	}

	@Override
	protected void initView() {
		initData();
		actionDialog = new MessageActionDialog(MessageActivity.this);

		refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        listView = (LoadMoreListview) findViewById(R.id.listview);
        listView.setOnLoadListener(this);
		adapter = new MessageCenterAdapter(this);
		adapter.setList(messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// The first load uses refresh mode with the loading indicator.
		loadMessages(page, 0, true);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.page_title);
		titleView.setText(R.string.title_activity_message);
		backButton = (ImageButton) findViewById(R.id.nav_btn_left);
		backButton.setOnClickListener(this);
		// The right navigation button is reused as the clear-all button.
		clearButton = (Button) findViewById(R.id.nav_btn_right);
		clearButton.setOnClickListener(this);
		clearButton.setText(R.string.app_clear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_left:
			closeWithAnimation();
			break;
		case R.id.nav_btn_right:
			clearNotifications();
			break;
		}
	}

	/**
	 * 弹框监听事件
	 */
	private OnActionListener actionListener = new OnActionListener() {
		@Override
		public void onDelete() {
			// Posts a type 2 update for the long-pressed message. The row is removed from the list
			// only when the reply carrying removeRequestId arrives.
			actionDialog.dismiss();
			anchorView.setBackgroundColor(ContextCompat.getColor(MessageActivity.this, R.color.white_color_two));
			if (null != messages) {
				MessageData data = messages.get(removeIndex);
				if (data != null) {
					markAsReadByIds(data.getId());
				}
			}
			if (anchorView != null) {
				anchorView.setBackgroundColor(ContextCompat.getColor(MessageActivity.this, R.color.white_color_two));
			}
		}

		@Override
		public void onCancel() {
			actionDialog.dismiss();
			// Puts the row's normal background back after the dialog closes through its cancel
			// action.
			anchorView.setBackgroundColor(ContextCompat.getColor(MessageActivity.this, R.color.white_color_two));
		}
	};

	/**
	 * 删除弹框
	 *
	 * @param view
	 */
	private void showActionDialog(View view) {
		int[] location = new int[2];
		anchorView = view;
		anchorView.getLocationOnScreen(location);
		view.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f7));
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		// With BOTTOM gravity, y is the offset up from the bottom of the screen, so the dialog's
		// bottom edge lines up with the top of the pressed row. Example: on a 1920 px display, a
		// row whose top is at 800 gives y = 1120, which places the dialog just above the row.
		WindowManager.LayoutParams params = actionDialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.y = display.getHeight() - location[1];
		actionDialog.getWindow().setAttributes(params);
		actionDialog.setCanceledOnTouchOutside(true);
		actionDialog.show();
		// A touch outside also cancels the dialog; this listener restores the row background in
		// that case.
		actionDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				anchorView.setBackgroundColor(ContextCompat.getColor(MessageActivity.this, R.color.white_color_two));
			}
		});
		actionDialog.setOnActionListener(actionListener);
	}

	/**
	 * 加载消息
	 *
	 * @param page
	 * @param mode 0 刷新，1 加载更多
	 * @param showLoading
	 */
	private void loadMessages(int page, int mode, boolean showLoading) {
		// Stored before sending, so onResponse knows which indicator to reset and whether to clear
		// the list.
		loadMode = mode;
		RequestParams params = new RequestParams();
		params.put("page", page);
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/doctor/messagecenter/");
		loadRequestId = HttpManager.getInstance().get(this, build.toString(), params, showLoading, this);
		// -1: 请求未发出
		if (loadRequestId == -1) {
			// No reply will arrive in that case, so the spinner or footer is reset here instead of
			// in onResponse.
			if (loadMode == 0) {
				refreshLayout.setRefreshing(false);
			} else if (loadMode == 1) {
				listView.onLoadMoreNodata();
			}
		}
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MessageData message = messages.get(position);
			if (message != null) {
				// Recorded before navigating, so the mark-read reply can update this row.
				markReadIndex = position;
				onMessageClick(message);
			}
		}
	};

	/**
	 * 消息跳转
	 * 
	 * @param data
	 */
	private void onMessageClick(MessageData data) {
		Intent intent = new Intent();
		extras = new Bundle();
		// Type 1 opens the personal data screen only when isThrough is "0". Types 2 and 3 pass
		// abstractId to the chat and order screens, with memberId added for type 2. Any other type
		// opens nothing. For every type the click is then tracked and markAsRead is tried.
		switch (data.getType()) {
		// 认证
		case 1:
			// An empty value, or anything other than "0", leaves the switch without navigating.
			// The code still reaches the tracking and mark-read below.
			if (StringUtils.isEmpty(data.getIsThrough()) || !data.getIsThrough().equals("0"))
				break;
			// 审核不通过消息进入我的信息界面
			intent.setClass(MessageActivity.this, PersonalDataActivity.class);
			startActivity(intent);
			break;
		case 2:
			extras.putString("abstractId", data.getAbstractId());
			extras.putString("memberId", data.getMemberId());
			intent.putExtras(extras);
			intent.setClass(MessageActivity.this, ChatingActivity.class);
			startActivity(intent);
			break;
		case 3:
			extras.putString("abstractId", data.getAbstractId());
			intent.putExtras(extras);
			intent.setClass(MessageActivity.this, OrderDetailsActivity.class);
			startActivity(intent);
			break;
		}
		EventTracker.onEvent(this, "clk_gp_i_msg_msg", data.getId(), params);
		markAsRead(data);
	}

	/**
	 * 列表长按事件
	 */
	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Remembered so the delete reply can remove this index.
			removeIndex = position;
			showActionDialog(view);
			// Returning true consumes the long press, so it is not also delivered as an item
			// click.
			return true;
		}
	};

	/**
	 * 标记已读
	 *
	 * @param data
	 */
	private void markAsRead(MessageData data) {
		// No request is sent for a message that is already read, so markReadRequestId keeps its
		// previous value.
		if (data.getIsRead() != 1) {
			RequestParams params = new RequestParams();
			StringBuilder build = new StringBuilder();
			build.append("http://m2.clinicservice.example").append("/doctor/messagecenterupdate/");
			params.put("ids", data.getId());
			// The same endpoint takes type 1 here and type 2 from markAsReadByIds. Their replies
			// mark the row read and remove it, respectively.
			params.put("type", 1);
			markReadRequestId = HttpManager.getInstance().post(this, build.toString(), params, false, this);
		}
	}

	/**
	 * 清除未读消息
	 */
	protected void clearNotifications() {
		RequestParams params = new RequestParams();
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/member/clearnotification/");
		// The reply empties every local row.
		clearRequestId = HttpManager.getInstance().post(this, build.toString(), params, R.string.dialog_msg_loading, this);
	}

	private void markAsReadByIds(String ids) {
		RequestParams params = new RequestParams();
		StringBuilder build = new StringBuilder();
		build.append("http://m2.clinicservice.example").append("/doctor/messagecenterupdate/");
		params.put("ids", ids);
		params.put("type", 2);
		removeRequestId = HttpManager.getInstance().post(this, build.toString(), params, R.string.dialog_msg_loading, this);
	}

	@Override
	public void onResponse(boolean isSuccess, String json, int requestId) {
		// Runs for every reply, including mark-read, delete and clear, using the mode of the last
		// page load.
		if (loadMode == 0) {
			refreshLayout.setRefreshing(false);
		} else if (loadMode == 1) {
			listView.onLoadMoreComplete();
		}
		if (isSuccess) {
			if (requestId == loadRequestId) {
				if (loadMode == 0) {
					messages.clear();
				}
				// Example: a refresh loads page 1, and its reply reports a next page. page becomes
				// 2, so the next load more asks for page 2.
				if (JsonUtils.hasNextpage(json)) {
					page++;
					hasMore = true;
				} else {
					hasMore = false;
					listView.onLoadMoreNodata();
				}
				// The list is reassigned to the parser's result; the adapter is only notified when
				// that result is not null.
				messages = JsonParser.parseMessageList(messages,json);
				if (messages != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if (requestId == markReadRequestId) {
				// The row is marked read only after the server accepts the request. The size check
				// skips the update when the list is empty.
				if (markReadIndex != -1) {
					if (messages.size() > 0) {
						messages.get(markReadIndex).setIsRead(1);
						adapter.notifyDataSetChanged();
					}
				}
			}
			if (requestId == removeRequestId) {
				if (removeIndex != -1) {
					if (messages.size() > 0) {
						// Uses List.remove(int), so the row at removeIndex is taken out by
						// position, not by value.
						messages.remove(removeIndex);
						adapter.notifyDataSetChanged();
					}
				}
			}
			if (requestId == clearRequestId) {
				// Empties every row and puts the footer in its no-more-data state.
				messages.clear();
				listView.onLoadMoreNodata();
				adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtil.showMessage(JsonParser.getErrorMessage(json));
		}
	}

	@Override
	public void onRefresh() {
		// The assignment resets the field to 1 before the request is sent.
		loadMessages(page = 1, 0, false);
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			loadMessages(page, 1, false);
		} else {
			listView.onLoadMoreNodata();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.tag);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.tag);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			closeWithAnimation();
			// Returns false after starting the close, so the back key is not passed on to super.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
