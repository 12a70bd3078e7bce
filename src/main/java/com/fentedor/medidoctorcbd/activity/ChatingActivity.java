/*
 * Runs a one-to-one chat screen that shows a message list, sends text, images and recorded voice,
 * and appends incoming messages delivered by broadcast. Partner profile, order status and doctor
 * availability come from a ChatPresent whose answers return through the ChatView callbacks.
 * History pages and outgoing messages go through the WebSocketManager singleton, which reports
 * back via getChatMsgList and sendCahtMsgStatus. Images and voice are uploaded over HTTP first,
 * then sent carrying the returned URL. Every socket send starts a 30-second AckTimer keyed by
 * message id, which a confirmation cancels.
 */
package com.fentedor.medidoctorcbd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.MessageBodyAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.bean.ChatUser;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.bean.MessageBody.Direct;
import com.fentedor.medidoctorcbd.bean.MessageBody.MsgType;
import com.fentedor.medidoctorcbd.bean.MessageBody.Status;
import com.fentedor.medidoctorcbd.bean.OrderBean;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.chat.ChatSendMsgCallback;
import com.fentedor.medidoctorcbd.chat.WebSocketManager;
import com.fentedor.medidoctorcbd.config.AppPaths;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.fragment.HomeFragment;
import com.fentedor.medidoctorcbd.fragment.RoomFragment;
import com.fentedor.medidoctorcbd.fragment.specialty.MessageFragment;
import com.fentedor.medidoctorcbd.mvp.presenter.ChatPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.ChatPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.ChatView;
import com.fentedor.medidoctorcbd.util.CameraHelper;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.maxim.util.DateUtil;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.medidoctorcbd.old.voice.VoiceRecTouchListener;
import com.fentedor.medidoctorcbd.chat.MediVoicePlayClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Serves as the presenter's ChatView, the socket manager's send and history callback, the HTTP
 * upload callback, the adapter's resend hook and the voice recorder's callback, so every result
 * funnels back into the one messages list.
 */
public class ChatingActivity extends BaseSwileBackActivity implements OnRefreshListener, RequestCallback,MessageBodyAdapter.getRepeatChatMsgCallBack,ChatSendMsgCallback,ChatView,VoiceRecTouchListener.VoiceRecordingCallBack{

	private ImageButton backButton;
	private TextView titleView;
	private Button headerButton;
	private InputMethodManager inputMethodManager;

	/**
	 * pendingAction holds this value while a permission request is out, so onActivityResult can
	 * open the gallery when PermissionActivity returns with request code 0 and result code 0.
	 */
	private static int ACTION_PICK_IMAGE = 1;
	private static int ACTION_PICK_VIDEO = 2;

	ListView messageList;
	/**
	 * Ordered oldest first: history pages are inserted at index 0, and sent or received messages
	 * are appended. Each change is followed by messageAdapter.refresh().
	 */
	List<ChatMsg> messages = new ArrayList<ChatMsg>();
	MessageBodyAdapter messageAdapter;
	SwipeRefreshLayout refreshLayout;

	private CameraHelper mediaPicker;

	Bundle extras;
	/**
	 * Static, so it is shared across instances of this screen and overwritten by each new intent;
	 * every outgoing message's toUser is read from it.
	 */
	public static String chatMemberId;
	/**
	 * Order id for this chat; empty when the extra is missing, and set to "0" by onPause when
	 * empty, after which sends carry "0" as serveId.
	 */
	private String abstractId;
	
	private ChatPresent presenter2;
	
	private View voiceRecordView;
	private ImageView pickImageButton;
	private ImageView cameraButton;
	RelativeLayout inputContainer;
	View sendButton;
	Button moreButton;
	private EditText inputField;
	View emojiPanel;
	LinearLayout extraPanelLayout;
	private View keyboardModeView;
	private View voiceModeView;
	private LinearLayout orderStatusBar;
	private MessageReceiver messageReceiver;
	private IntentFilter messageFilter;
	/**
	 * Holds only the most recently started timer; cancellation goes through ackTimers instead.
	 */
	private AckTimer ackTimer;
	
	private List<ChatMsg> historyMessages = new ArrayList<ChatMsg>();
	/**
	 * Running timers keyed by message id; sendCahtMsgStatus cancels and removes the entry for a
	 * confirmed id.
	 */
	Map<String, AckTimer> ackTimers = new HashMap<String, AckTimer>();
	
	/**
	 * Messages waiting on an upload, keyed by the request id HttpManager returned; images go here
	 * and voice goes in pendingVideoMessages, and handleUploadResult removes each entry once it
	 * has acted on it.
	 */
	private Map<Integer, ChatMsg> pendingImageMessages = new HashMap<Integer, ChatMsg>();
	private Map<Integer, ChatMsg> pendingVideoMessages = new HashMap<Integer, ChatMsg>();
	private int imageUploadId;
	private int voiceUploadId;
	private TextView recordHintText;
	private VoiceRecTouchListener touchListener;
	private LinearLayout modeBar;
	private int pendingAction;
	/**
	 * Copied from ChatUser.getType(): 0 makes the header button open order details, any other
	 * value makes it ask for the doctor's status before placing a call.
	 */
	private int chatUserType;
	private ChatUser chatUser = new ChatUser();
	private final String[] requiredPermissions =  {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
	/**
	 * Set from the "is_order_go" extra; when true the header button just finishes this screen.
	 */
	private boolean isFromOrder = false;
	
	private PowerManager.WakeLock wakeLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chating);
		initView();
	}
	
	@Override
	protected void initView() {
		// initData runs first because it binds titleView and headerButton, which later callbacks
		// such as getChatUser and updateHeaderButton write to.
		initData();
		extras = getIntent().getExtras();
		if (extras != null) {
			chatMemberId = extras.getString("memberId");
			abstractId = extras.getString("abstractId", "");
			isFromOrder = extras.getBoolean("is_order_go");
		}
		// The presenter must exist before loadMessages at the end of this method, which does
		// nothing while presenter2 is null.
		presenter2 = new ChatPresentImpl(this, this);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		messageList = (ListView) findViewById(R.id.message_list);
		messageAdapter = new MessageBodyAdapter(this);
		messageAdapter.setDatas(messages);
		messageList.setAdapter(messageAdapter);
		messageAdapter.setRepeatChatMsgCallBack(this);
		mediaPicker = new CameraHelper(this);
		
		orderStatusBar = (LinearLayout) findViewById(R.id.order_status_bar);
		modeBar = (LinearLayout)findViewById(R.id.mode_bar);
		inputContainer = (RelativeLayout) findViewById(R.id.inputContainer);
		inputContainer.setBackgroundResource(R.drawable.default_pop_selector);
		voiceRecordView = findViewById(R.id.voice_record_view);
		inputField = (EditText) findViewById(R.id.edittext);
		keyboardModeView = findViewById(R.id.keyboard_mode);
		voiceModeView = findViewById(R.id.voice_mode);
		emojiPanel = findViewById(R.id.emoji_panel);
		extraPanelLayout = (LinearLayout) findViewById(R.id.extra_panel_layout);
		pickImageButton = (ImageView) findViewById(R.id.pick_image);
		pickImageButton.setOnClickListener(this);
		cameraButton = (ImageView) findViewById(R.id.camera);
		cameraButton.setOnClickListener(this);
		moreButton = (Button) findViewById(R.id.more);
		moreButton.setOnClickListener(this);
		sendButton = findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		
		initInputViews();
		
		messageReceiver = new MessageReceiver();
		messageFilter  = new IntentFilter();
		messageFilter.addAction("com.fentedor.docotor.chat.message");//根据动作注册广播过滤器
		registerReceiver(messageReceiver, messageFilter);
		
		// An empty cursor asks for the newest history page, answered in getChatMsgList; onRefresh
		// later passes the oldest loaded id to page backwards.
		WebSocketManager.getInsance().getChatMsgList("", chatMemberId, abstractId, this);
		loadMessages();
	}
	
	/**
	 * Reuses this instance for another conversation: the list, title and avatar are cleared before
	 * the new partner's history and profile are requested. headerButton is made visible here and
	 * set again by updateHeaderButton when the profile arrives. isFromOrder keeps the value read
	 * from the first intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		extras = intent.getExtras();
		if (extras != null) {
			chatMemberId = extras.getString("memberId");
			abstractId = extras.getString("abstractId", "");
			headerButton.setVisibility(View.VISIBLE);
		}
		
		messages.clear();
		titleView.setText("");
		messageAdapter.setMemberUrl("");
		
		WebSocketManager.getInsance().getChatMsgList("", chatMemberId, abstractId, this);
		loadMessages();
	}
	
	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.title);
		
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		headerButton = (Button) findViewById(R.id.header_button);
		headerButton.setOnClickListener(this);
	}
	
	private void initInputViews() {
		recordHintText = (TextView) findViewById(R.id.record_hint);
		inputContainer.requestFocus();
		touchListener = new VoiceRecTouchListener(this);
		touchListener.setRecordingCallBack(this);
		voiceRecordView.setOnTouchListener(touchListener);
		inputField.setOnFocusChangeListener(focusChangeListener);
		inputField.setOnClickListener(clickListener);
		inputField.addTextChangedListener(inputWatcher);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
	    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
	    refreshLayout.setOnRefreshListener(this);
	    
	    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // Created here; onPause releases it if it is held.
	    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	    
	    setupListTouch();
	}
	/**
	 * 更新header按钮
	 */
	private void updateHeaderButton() {
		// Hidden first so it stays hidden when chatUser is null; otherwise its label follows the
		// partner type.
		headerButton.setVisibility(View.GONE);
		if (chatUser != null) {
			chatUserType = chatUser.getType();
			headerButton.setVisibility(View.VISIBLE);
			if (chatUserType == 0)
				headerButton.setText(R.string.look_order_hint);
			else
				headerButton.setText(R.string.phone);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeWithAnimation();
			break;
		case R.id.send_button:
			sendText(inputField.getText().toString());
			break;
		case R.id.more:
			toggleExtraPanel(emojiPanel);
			break;
		case R.id.header_button:
			
			// Three outcomes: opened from an order, it finishes; partner type 0 opens
			// OrderDetailsActivity with request code 10, whose OK result also finishes this
			// screen; any other type asks the presenter whether the doctor is in service, answered
			// in getChatDoctorStatus.
			if (isFromOrder){
				finish();
			}else {
				if (chatUserType == 0) {
					extras = new Bundle();
					extras.putString("abstractId", abstractId);
					openActivityForResult(OrderDetailsActivity.class, extras, 10);
				} else {
					if (presenter2 != null)
						presenter2.getChatDoctorStatus(chatMemberId);
				}
			}
			break;
		case R.id.pick_image:
			// Recorded before the permission check so the gallery can still be opened from
			// onActivityResult after permissions are granted.
			pendingAction = ACTION_PICK_IMAGE;
			if(helper.lacksPermissions(requiredPermissions))
				requestPermissions();
			else mediaPicker.openGallery(this);
			break;
		case R.id.camera:
			mediaPicker.openCamera(this);
			break;
		}
	}
	
	private void requestPermissions() {
		// Request code 0 is what onActivityResult checks: result code 1 shows the settings dialog
		// and result code 0 resumes pendingAction.
		PermissionActivity.startForResult(this, 0, requiredPermissions);
	}
	
	private void showSettingsDialog() {
		final AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(R.string.dialog_title);
		dialog.setCancelable(true);
		dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}
	
	/**
	 * Asks for the partner profile every time and for the order status only when an order id is
	 * present; the answers come back through getChatUser and getChatOrderStatus.
	 */
	private void loadMessages() {
		if (presenter2 != null) {
			presenter2.getChatUser(chatMemberId);
			if (!StringUtils.isEmpty(abstractId))
				presenter2.getChatOrderStatus(abstractId);
		}
	}
	
	/**
	 * Stores the result even when it is null; a null profile skips updateHeaderButton, so the
	 * header button keeps its earlier state. A non-null profile sets the title, avatar and user
	 * type before redrawing.
	 */
	@Override
	public void getChatUser(ChatUser data) {
		chatUser = data;
		if (data != null) {
			titleView.setText(data.getRealname());
			messageAdapter.setMemberUrl(data.getPortrait());
			messageAdapter.setUserType(data.getType());
			messageAdapter.refresh();
			updateHeaderButton();
		}
	}

	/**
	 * The order status bar is hidden only when the status equals the completed label; any other
	 * non-empty status shows it, and an empty status leaves it unchanged. A service type
	 * containing the referral label hides the header button.
	 */
	@Override
	public void getChatOrderStatus(OrderBean order) {
		if (order != null) {
			if (!StringUtils.isEmpty(order.getStatus())) {
				if (order.getStatus().equals("已完成"))
					orderStatusBar.setVisibility(View.GONE);
				else
					orderStatusBar.setVisibility(View.VISIBLE);
			}
			if (!StringUtils.isEmpty(order.getServeType())) {
				if (order.getServeType().contains("转诊服务"))
					headerButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A call opens only when the doctor is in service and a partner profile has loaded; otherwise
	 * the service_over_hint toast is shown. A null doctor does nothing.
	 */
	@Override
	public void getChatDoctorStatus(DoctorBean doctor) {
		if (doctor != null) {
			if (doctor.isInService() && chatUser != null) {
				extras = new Bundle();
				extras.putString("phone", chatUser.getPhone());
				extras.putString("username", chatUser.getRealname());
				extras.putString("url", chatUser.getPortrait());
				openActivity(CallActivity.class, extras);
			} else
				ToastUtil.showMessage(R.string.service_over_hint);
		}
	}
	
	/**
	 * Only RESULT_OK results for codes 10, 1005 and 1006 are acted on. Code 10 closes this screen,
	 * 1005 reads the picked image's Uri, and 1006 takes the photo saved under AppPaths.IMAGE_DIR
	 * with CameraHelper.TEMP_PHOTO_NAME. Both image cases compress the file before sendImage.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				finish();
				break;
			case 1005:
				if (data != null) {
					Uri uri = data.getData(); 
					String imgPath = null;
					extras = new Bundle();
					// A Uri with an authority is resolved to a file path by CameraUtil; one
					// without is treated as a file Uri whose path is used directly.
					if (!StringUtils.isEmpty(uri.getAuthority())) {  
						imgPath = CameraUtil.getSelectPicPath(this, uri);
					}  
					else {  
						imgPath = uri.getPath();
					} 
					MaxLog.d(imgPath);
					sendImage(Utils.compressionImage(this, imgPath));
				}
				break;
			case 1006:
				sendImage(Utils.compressionImage(this, new File(AppPaths.IMAGE_DIR,
						CameraHelper.TEMP_PHOTO_NAME).getAbsolutePath()));
				break;
			}
		} else if (requestCode == 0 && resultCode == 1) {
			showSettingsDialog();
		} else if (requestCode == 0 && resultCode == 0 &&
				pendingAction == ACTION_PICK_IMAGE) {
			mediaPicker.openGallery(this);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 发送图片消息
	 * @param attach
	 */
	private void sendImage(String attach) {
		// The message is added as INPROGRESS before the upload starts; no ack timer starts here,
		// only later when the upload succeeds and resendImage sends it.
		ChatMsg message = new ChatMsg();
		// Ids are a prefix plus the current time in milliseconds; acknowledgements find list
		// entries by this id.
		message.id = CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis();
		//save path not url
		message.attach = attach;
		message.toUser = chatMemberId;
		// Wire type "2" marks an image, "1" marks text and "3" marks voice.
		message.type = "2";
		message.last = DateUtil.getCurrentTimeInMillis();
		message.setDirect(Direct.SEND);
		message.setType(MsgType.IMAGE);
		message.setStatus(Status.INPROGRESS);
		messages.add(message);
		uploadImage(message);
		messageAdapter.refresh();
	}
	
	/**
	 * Touching the list closes the keyboard and hides the emoji panel, and hides the extra panel
	 * only when the emoji panel was open; returning false leaves the touch to the list so it still
	 * scrolls.
	 */
	private void setupListTouch() {
		messageList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AppUtil.closeInputMethod(ChatingActivity.this);
                    if (emojiPanel.getVisibility() != View.GONE) {
                    	emojiPanel.setVisibility(View.GONE);
                        if (extraPanelLayout.getVisibility() != View.GONE)
                        	extraPanelLayout.setVisibility(View.GONE);
                    }
                }
				return false;
			}
		});
	}
	
	/**
	 * Text goes straight over the socket with no upload step. The timer starts before sending, so
	 * no confirmation within 30 seconds marks it FAIL. Empty content is not checked here; the send
	 * button is only visible while the field has text.
	 */
	private void sendText(String content) {
		ChatMsg msg = new ChatMsg();
		msg.id = CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis();
		msg.setContent(content);
		msg.toUser = chatMemberId;
		msg.type = "1";
		msg.serveId = abstractId;
		startAckTimer(msg.id);
		msg.last = DateUtil.getCurrentTimeInMillis();
		msg.setDirect(Direct.SEND);
		msg.setType(MsgType.TXT);
		msg.setStatus(Status.INPROGRESS);
		messages.add(msg);
		messageAdapter.refresh();
		// Clearing the field fires inputWatcher, which swaps the send button back to the more
		// button.
		inputField.setText("");
		WebSocketManager.getInsance().sendTextMsg(msg, this);
	}
	
	/**
	 * 重发图片消息
	 * @param msg
	 */
	private void resendImage(ChatMsg msg) {
		// Builds a separate wire message with the same id so the confirmation still matches the
		// list entry; the caller has already set that entry's attach to the uploaded URL.
		ChatMsg message = new ChatMsg();
		message.id = msg.id;
		message.serveId = abstractId;
		message.attach = msg.attach;
		message.toUser = chatMemberId;
		message.type = "2";
		startAckTimer(message.id);
		WebSocketManager.getInsance().sendTextMsg(message, this);
		messageAdapter.refresh();
	}
	
	/**
	 * 重发视频消息
	 * @param msg
	 */
	private void resendVideo(ChatMsg msg) {
		ChatMsg message = new ChatMsg();
		message.id = msg.id;
		message.serveId = abstractId;
		message.attach = msg.attach;
		message.toUser = chatMemberId;
		message.type = "3";
		message.medialen = msg.medialen;
		startAckTimer(message.id);
		WebSocketManager.getInsance().sendTextMsg(message, this);
		messageAdapter.refresh();
	}
	
	private void startAckTimer(String messageId) {
		// 30000 ms total with 1000 ms ticks. A second timer for the same id replaces its map
		// entry.
		ackTimer = new AckTimer(30000L, 1000L);
		ackTimer.start();
		ackTimers.put(messageId, ackTimer);
	}
	
	/**
	 * Cancels the message's timer first. On success, the first INPROGRESS message with that id
	 * becomes SUCCESS. On failure, every INPROGRESS message becomes FAIL, because that branch does
	 * not use the id.
	 */
	@Override
	public void sendCahtMsgStatus(String msgId, boolean success) {
		MaxLog.d("TAG", success + "==" + "确认消息" + msgId);
		if (ackTimers.containsKey(msgId)) {
			ackTimers.get(msgId).cancel();
			ackTimers.remove(msgId);
		}
		int index = 0;
		if (success) {
			for (; index < messages.size(); index++) {
				if (messages.get(index).id.equals(msgId) && 
						messages.get(index).getStatus() == Status.INPROGRESS) {
					messages.get(index).setStatus(Status.SUCCESS);
					break;
				}
			}
			messageAdapter.refresh();
		} else {
			for (; index < messages.size(); index++) {
				if (messages.get(index).getStatus() == Status.INPROGRESS) {
					messages.get(index).setStatus(Status.FAIL);
				}
			}
			messageAdapter.refresh();
		}
	}

	/**
	 * Parses a history page and prepends it. For example, 20 parsed messages take indices 0 to 19
	 * and the list seeks to 19, the newest of the page, so the view stays near where the user was.
	 * A null string only stops the spinner.
	 */
	@Override
	public void getChatMsgList(String messages, boolean success) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			};
		});
		
		if (messages != null) {
			historyMessages.clear();
			historyMessages = JsonParser.parseChatMessages(messages, LocalPrefs.getUserId());
			if (historyMessages.size() > 0) {
				this.messages.addAll(0, historyMessages);
				messageAdapter.refreshSeekTo(historyMessages.size() - 1);
			}
		}
	}

	/**
	 * Pull-to-refresh pages backwards, using the oldest loaded message's id as the cursor; with an
	 * empty list there is no cursor, so the spinner stops at once.
	 */
	@Override
	public void onRefresh() {
		if (this.messages.size() > 0) {
			String lastId = this.messages.get(0).id;
			WebSocketManager.getInsance().getChatMsgList(lastId, chatMemberId, abstractId, this);
		} else
			refreshLayout.setRefreshing(false);
	}
	
	/**
	 * 异步请求上传图片
	 * @param message the image message, its attach the local path
	 */
	private void uploadImage(ChatMsg message) {
		// The id returned by HttpManager.upload is the key onResponse later looks up. The message
		// is stored under it before the -1 check, so a failed start is handled by
		// handleUploadResult, which removes that same entry and marks the message FAIL.
		StringBuilder url = new StringBuilder();
		RequestParams params = new RequestParams();
		params.put("suffix", "jpg");
		params.put("type", "聊天");
		File file = new File(message.attach);
		url.append("http://upload.example").append("/upload/img/");
		imageUploadId = HttpManager.getInstance().upload(this, file, params, 
				url.toString(), false, this);
		pendingImageMessages.put(imageUploadId, message);
		if (imageUploadId == -1)
			handleUploadResult("", false, 1, imageUploadId);
	}
	
	/**
	 * 异步请求上传语音
	 * @param message the voice message, its attach the local path
	 */
	private void uploadVoice(ChatMsg message) {
		// Same flow as uploadImage, but with the amr suffix, storage in pendingVideoMessages and
		// type 2 for handleUploadResult.
		StringBuilder url = new StringBuilder();
		RequestParams params = new RequestParams();
		params.put("suffix", "amr");
		params.put("type", "语音");
		File file = new File(message.attach);
		
		url.append("http://upload.example").append("/upload/stream/");
		voiceUploadId = HttpManager.getInstance().upload(this, file, params,
				url.toString(), false, this);
		pendingVideoMessages.put(voiceUploadId, message);
		if (voiceUploadId == -1)
			handleUploadResult("", false, 2, voiceUploadId);
	}
	
	/**
	 * Routes a result by which pending map holds its request id, and ignores ids found in neither
	 * map. For both images and voice, the URL is read from the body by
	 * JsonUtils.getUploadRecording.
	 */
	@Override
	public void onResponse(boolean success, String data, int requestId) {
		if (pendingImageMessages.containsKey(requestId)) {
			if (success) {
				String url = JsonUtils.getUploadRecording(data);
				MaxLog.d("TAG", "上传图片成功" + url);
				handleUploadResult(url, true, 1, requestId);
			} else {
				MaxLog.d("TAG", "上传图片失败");
				handleUploadResult("", false, 1, requestId);
			}
		}
		if (pendingVideoMessages.containsKey(requestId)) {
			if (success) {
				String url = JsonUtils.getUploadRecording(data);
				MaxLog.d("TAG", "上传语音成功" + url);
				handleUploadResult(url, true, 2, requestId);
			} else {
				MaxLog.d("TAG", "上传语音失败");
				handleUploadResult("", false, 2, requestId);
			}
		}
	}
	
	/**
	 * 处理上传结果
	 * @param data data field url
	 * @param success success or not
	 * @param type 1 image, 2 voice
	 * @param requestId the upload's request id, under which its message is pending
	 */
	private void handleUploadResult(String data, boolean success, int type, int requestId) {
		// Uses an explicit Iterator so entries can be removed inside the loop. entry.getKey() ==
		// requestId unboxes the Integer key, so the keys are compared by value. On success, the
		// list entry's attach becomes the URL and resendImage or resendVideo sends it with a fresh
		// ack timer; on failure, an INPROGRESS entry becomes FAIL.
		switch (type) {
		case 1: //上传图片
			if (success) {
				if (pendingImageMessages != null && pendingImageMessages.size() > 0) {
					Iterator<Entry<Integer, ChatMsg>> iterator = pendingImageMessages.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<Integer, ChatMsg> entry = iterator.next();
						ChatMsg msg = entry.getValue();
						if (msg != null && entry.getKey() == requestId) {
							msg.attach = data;
							resendImage(msg);
							iterator.remove();
						}
					}
				}
			} else {
				if (pendingImageMessages != null && pendingImageMessages.size() > 0) {
					int size = messages.size(); 
					Iterator<Entry<Integer, ChatMsg>> iterator = pendingImageMessages.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<Integer, ChatMsg> entry = iterator.next();
						ChatMsg msg = entry.getValue();
						// The failure path acts only when the message list is non-empty; otherwise
						// the pending entry stays in the map.
						if (size > 0 && entry.getKey() == requestId) {
							if (msg.getStatus() == Status.INPROGRESS) {
								msg.setStatus(Status.FAIL);
							}
							iterator.remove();
						}
					}
					messageAdapter.refresh();
				}
			}
			break;
			
		case 2: //上传语音
			if (success) {
				if (pendingVideoMessages != null && pendingVideoMessages.size() > 0) {
					Iterator<Entry<Integer, ChatMsg>> iterator = pendingVideoMessages.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<Integer, ChatMsg> entry = iterator.next();
						ChatMsg msg = entry.getValue();
						if (msg != null && entry.getKey() == requestId) {
							msg.attach = data;
							resendVideo(msg);
							iterator.remove();
						}
					}
				}
			} else {
				if (pendingVideoMessages != null && pendingVideoMessages.size() > 0) {
					int size = messages.size();
					Iterator<Entry<Integer, ChatMsg>> iterator = pendingVideoMessages.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<Integer, ChatMsg> entry = iterator.next();
						ChatMsg msg = entry.getValue();
						if (size > 0 && entry.getKey() == requestId) {
							if (msg.getStatus() == Status.INPROGRESS) {
								msg.setStatus(Status.FAIL);
							}
							iterator.remove();
						}
					}
					messageAdapter.refresh();
				}
			}
			break;
		}
	}
	
	/**
	 * 消息重发
	 */
	@Override
	public void getRepeatChatMsg(int position) {
		// Text is removed and sent again under a new id at the end of the list. An image or voice
		// whose attach contains "http:" has a finished upload, so the same object moves to the end
		// and is sent again with its old id. A local path means the upload never finished, so a
		// new message is built and uploaded from that path.
		ChatMsg msg = messages.get(position);
		if (msg != null) {
			switch (msg.getType()) {
			case TXT:
				messages.remove(position);
				sendText(msg.getContent());
				break;
				
			case IMAGE:
				messages.remove(position);
				if (msg.attach.contains("http:")) {
					msg.setStatus(Status.INPROGRESS);
					messages.add(msg);
					resendImage(msg);
				} else {
					ChatMsg message = new ChatMsg();
					message.id = CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis();
					//save path not url
					message.attach = msg.attach;
					message.toUser = chatMemberId;
					message.type = "2";
					message.last = DateUtil.getCurrentTimeInMillis();
					message.setDirect(Direct.SEND);
					message.setType(MsgType.IMAGE);
					message.setStatus(Status.INPROGRESS);
					messages.add(message);
					uploadImage(message);
					messageAdapter.refresh();
				}
				
				break;
				
			case VIDEO:
				messages.remove(position);
				if (msg.attach.contains("http:")) {
					msg.setStatus(Status.INPROGRESS);
					messages.add(msg);
					resendVideo(msg);
				} else {
					ChatMsg message = new ChatMsg();
					message.id = CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis();
					//save path not url
					message.attach = msg.attach;
					message.toUser = chatMemberId;
					message.type = "3";
					message.medialen = msg.medialen;
					message.last = DateUtil.getCurrentTimeInMillis();
					message.setDirect(Direct.SEND);
					message.setType(MsgType.VIDEO);
					message.setStatus(Status.INPROGRESS);
					messages.add(message);
					uploadVoice(message);
					messageAdapter.refresh();
				}
				break;
			}
		}
	}
	
	public ListView getListView() {
		return messageList;
	}

	/**
	 * Tapping the input scrolls to the last message and hides the emoji panel; focusChangeListener
	 * and editClick do the same on focus gain and on a direct call.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			messageList.setSelection(messageList.getCount() - 1);
			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
			}
		}
	};
	
	public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				messageList.setSelection(messageList.getCount() - 1);
				if (emojiPanel.getVisibility() == View.VISIBLE)
					emojiPanel.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Branches on the emoji panel's state. When it is gone, the keyboard is hidden using v's
	 * window token and both panels open; when it is visible, the keyboard is forced up and both
	 * close. An INVISIBLE panel matches neither branch, so nothing changes.
	 */
	private void toggleExtraPanel(View v) {
		if (emojiPanel.getVisibility() == View.GONE) {		
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);	
			emojiPanel.setVisibility(View.VISIBLE);
			extraPanelLayout.setVisibility(View.VISIBLE);
	    } else if (emojiPanel.getVisibility() == View.VISIBLE) {		
	    	inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
	    	emojiPanel.setVisibility(View.GONE);	
	    	extraPanelLayout.setVisibility(View.GONE);
	    }
	}

	@Override
	public void recordSuccess(String path, int second) {
		ChatMsg msg = new ChatMsg();
		msg.id = CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis();
		//save path not url
		msg.attach = path;
		msg.toUser = chatMemberId;
		msg.type = "3";
		msg.medialen = String.valueOf(second);
		msg.last = DateUtil.getCurrentTimeInMillis();
		msg.setDirect(Direct.SEND);
		msg.setType(MsgType.VIDEO);
		msg.setStatus(Status.INPROGRESS);
		messages.add(msg);
		uploadVoice(msg);
		messageAdapter.refresh();
	}

	/**
	 * 监听输入框
	 */
	public TextWatcher inputWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// Any text swaps the more button for the send button, and an empty field swaps them
			// back.
			if (s.length() > 0) {
				sendButton.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.GONE);
			} else {
				sendButton.setVisibility(View.GONE);
				moreButton.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	@Override
	public void eventStatus(int mode) {
		// Mode 1 shows the cancel hint on the normal background, mode 2 shows the send hint on the
		// focused background, and 0 or any other value leaves the panel unchanged.
		switch (mode) {
		case 1:
			recordHintText.setText(R.string.loosen_to_cancel);
			voiceRecordView.setBackgroundResource(R.drawable.record_panel_send_bg);
			break;
			
		case 2:
			recordHintText.setText(R.string.loosen_to_send);
			voiceRecordView.setBackgroundResource(R.drawable.record_panel_send_bg_focused);
			break;
			
		case 0:
		default:
			break;
		}
	}
	
	/**
	 * 切换到语音模式
	 * @param view
	 */
	public void setModeVoice(View view) {
		// Hides the keyboard before hiding the text input. The passed view is hidden, and the
		// voice mode view, record panel and extra panel are shown.
		hideKeyboard();
		inputContainer.setVisibility(View.GONE);	
		emojiPanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeView.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		voiceRecordView.setVisibility(View.VISIBLE);
		extraPanelLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 切换到键盘模式
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		// Reverses setModeVoice: shows and focuses the text input, then restores whichever of send
		// or more matches the current text, as inputWatcher would.
		inputContainer.setVisibility(View.VISIBLE);
		emojiPanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeView.setVisibility(View.VISIBLE);
		inputField.requestFocus();
		voiceRecordView.setVisibility(View.GONE);
		if(TextUtils.isEmpty(inputField.getText())){
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideKeyboard() {
        // Skipped when the window's soft input mode is set to hidden, or when no view has focus,
        // since a window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
            	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
	
	public void editClick() {
		messageList.setSelection(messageList.getCount() - 1);
		if (emojiPanel.getVisibility() == View.VISIBLE) {
			emojiPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Leaving marks this conversation read through the presenter, storing an empty abstractId as
	 * "0" first, and flags the home, room and message lists to reload. It also releases the wake
	 * lock if held and stops any voice clip MediVoicePlayClick is playing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        
        AppUtil.closeInputMethod(this);
        if (presenter2 != null) {
	        if (StringUtils.isEmpty(abstractId))
	        	abstractId = "0";
	        presenter2.resetUnread(chatMemberId, abstractId);
	        HomeFragment.needRefresh = true;
	        RoomFragment.needRefresh = true;
	        MessageFragment.needsLoad = true;
        }
        if (wakeLock.isHeld())
        	wakeLock.release();  
        if (MediVoicePlayClick.isPlaying && MediVoicePlayClick.currentPlayListener != null) {
			MediVoicePlayClick.currentPlayListener.stopPlayVoice();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	/**
	 * Back is handled by closeWithAnimation and returns false without calling super, so super's
	 * onKeyDown handling is not reached for this key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeWithAnimation();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(messageReceiver);
	}
	
	/**
	 * For the chat-message action, appends the ChatMsg from the "data" extra and scrolls to the
	 * bottom; a missing extra is ignored.
	 */
	private class MessageReceiver extends BroadcastReceiver{

		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();  
			if (action.equals("com.fentedor.docotor.chat.message")) {
				ChatMsg msg = (ChatMsg) intent.getSerializableExtra("data");
				if (msg != null) {
					messages.add(msg);
					messageAdapter.refresh();
					messageList.setSelection(messageList.getCount() - 1);
				}
			} 
		}
	}
	
	/**
	 * Unless cancelled, onFinish runs after 30 seconds and marks every message still INPROGRESS as
	 * FAIL, including ones whose own timers have not run out; onTick does nothing.
	 */
	private class AckTimer extends CountDownTimer{

		public AckTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			for (ChatMsg msg: messages) {
				if (msg.getStatus() == Status.INPROGRESS) {
					msg.setStatus(Status.FAIL);
				}
			}		
			messageAdapter.refresh();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}
	
}
