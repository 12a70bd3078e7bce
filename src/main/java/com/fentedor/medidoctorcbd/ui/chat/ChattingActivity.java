/*
 * Runs the instant-messaging chat screen opened by the "chat" route and keeps its message list,
 * title bar, input bar and image preview in step with one conversation. The intent supplies
 * memberId, abstractId and sessionId; getChatOrderMessage either uses the sessionId directly or
 * asks the presenter for the order status first. The presenter answers through the
 * showNoNetWorkUser, showChatRoomInfo, showChatOrderStatus and showChatHistory callbacks, and
 * those callbacks fill the fields that the title bar, input menu, calls and routers read later.
 * Outgoing messages are built by MediIMConversation, inserted into the local database and the
 * adapter, then sent; incoming and UI events arrive as tagged RxBus subscriptions. The activity
 * registers with RxBus in initView and unregisters in onDestroy.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.chat.helper.AVChatHelper;
import com.fentedor.chat.helper.CallParameter;
import com.fentedor.maxim.kpswitch.util.KPSwitchConflictUtil;
import com.fentedor.maxim.kpswitch.widget.KPSwitchRootLinearLayout;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.rxjava.rxbus.thread.EventThread;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ChatAdapter;
import com.fentedor.medidoctorcbd.adapter.ChatImagePreViewAdapter;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatRoomBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.bean.event.AudioStatusEvent;
import com.fentedor.medidoctorcbd.bean.event.AudioViewEvent;
import com.fentedor.medidoctorcbd.bean.event.ChatImageEvent;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarAttachEvent;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarEvent;
import com.fentedor.medidoctorcbd.bean.event.InputBottomBarTextEvent;
import com.fentedor.medidoctorcbd.bean.event.MessageResendEvent;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.chat.utils.IMNotificationUtils;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.ChatPresenter;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.view.CustomViewPager;
import com.fentedor.medidoctorcbd.widget.view.InputBottomBar;
import com.fentedor.medidoctorcbd.widget.view.VoicePlayButton;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import common.marypopup.MaryPopup;
import common.wheelview.refresh.RecyclerRefreshLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * MediIM的聊天界面
 */
@Router("chat")
public class ChattingActivity extends BaseActivity implements View.OnTouchListener, ChatContract.view, RecyclerRefreshLayout.OnRefreshListener, InputBottomBar.OnKeyboardListener, ChatImagePreViewAdapter.onImageClickListener,InputBottomBar.onChatActionListener {

    /**
     * Holds the most recent audio view reported by the 1015 event, so onDestroy can stop whatever
     * it is still playing.
     */
    private VoicePlayButton voicePlayButton;
    private ChatContract.presenter presenter;
    private MediIMConversation conversation;
    private ChatAdapter chatAdapter;
    /**
     * Holds the most recently loaded history page, sorted ascending. onRefresh uses its first
     * element as the cursor for fetching older messages.
     */
    private ArrayList<ChatMessageBean> chatList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * True until the first non-empty history page arrives. That first page scrolls to the bottom,
     * and later pages keep the position instead.
     */
    private boolean isLookHistoryMessage = true;
    /**
     * Passed to the presenter with the first history request only. Both request paths set it to
     * false right after calling.
     */
    private boolean isFirstQuery = true;
    /**
     * Set only by onRefresh. After the first pull-down, showChatHistory no longer resets the
     * unread state.
     */
    private boolean isRefresh = false;
    /**
     * Lets updateControlView put the group-messages icon on the title bar only on its first call.
     */
    private boolean isFirst = true;
    //团队名称
    private static String teamName;
    //网易云accid
    private static String wyyAccId;
    //路由跳转
    private String groupMediaRouter;
    private String groupDocCardRouter;
    private String shelvesRouter;
    private boolean isPatient;
    private boolean isGroup;
    private String groupType;
    //view
    private RecyclerView ryvContent;
    private RecyclerRefreshLayout chatSwipeLayout;
    private InputBottomBar inputButtonBar;
    /**
     * Set when smoothMoveToPosition targets a position below the visible range.
     * RecyclerViewListener clears it after making the final alignment.
     */
    private boolean isMove;
    private MaryPopup popup;
    private ChatImagePreViewAdapter chatImagePreViewAdapter;
    //订单状态判断
    private boolean isCompleteOrder;
    private boolean isCloseable;
    //订单相关参数
    private String toUserName;
    private String abstractId;
    private String sessionId;
    /**
     * Snapshot of the adapter's image messages, taken each time a preview opens, which backs the
     * preview pager.
     */
    private ArrayList<ChatMessageBean> imgList = new ArrayList<>();
    //切换监听
    private KPSwitchRootLinearLayout rootView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chatting_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        // Registers before any other setup so that the @Subscribe methods below can receive events
        // for the whole life of the activity.
        RxBus.getDefault().register(this);
        rootView = (KPSwitchRootLinearLayout) findViewById(R.id.rootView);
        ryvContent = (RecyclerView) findViewById(R.id.ryvContent);
        chatSwipeLayout = (RecyclerRefreshLayout) findViewById(R.id.chatSwipeLayout);
        inputButtonBar = (InputBottomBar) findViewById(R.id.inputButtonBar);
        inputButtonBar.setActionListener(this);
        chatSwipeLayout.setOnRefreshListener(this);
        chatSwipeLayout.setBackgroundResource(R.color.background_bg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the running activity for a new conversation: it takes new ids from the extras,
        // clears the adapter's messages and images, and reloads. Ids missing from the bundle
        // become null.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            toUserName = bundle.getString("memberId");
            abstractId = bundle.getString("abstractId");
            sessionId = bundle.getString("sessionId");
        }
        // The new session's history replaces the previous conversation's messages.
        chatAdapter.setMessageList(null);
        chatAdapter.getImgList().clear();
        chatAdapter.notifyDataSetChanged();
        getChatOrderMessage();
    }

    @Override
    protected void initData() {
        //数据接收
        ryvContent.setOnTouchListener(this);
        // The layout manager is kept in a field because smoothMoveToPosition and
        // RecyclerViewListener query its visible positions.
        layoutManager = new LinearLayoutManager(this);
        ryvContent.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(this);//设置适配器
        chatAdapter.resetRecycledViewPoolSize(ryvContent);//设置缓存池个数
        ryvContent.setAdapter(chatAdapter);
        inputButtonBar.setOnKeyboardListener(this);
        //图片预览弹窗
        initPopup();
        /**
         * 读取会话参数，创建MediIMConversation，初始化Presenter
         */
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toUserName = bundle.getString("memberId");
            abstractId = bundle.getString("abstractId");
            sessionId = bundle.getString("sessionId");
        }
        ryvContent.addOnScrollListener(new RecyclerViewListener());
        // The conversation must exist before the presenter requests history, because
        // getChatOrderMessage and the send methods pass it along.
        conversation = new MediIMConversation(this);//创建监听
        presenter = new ChatPresenter(this, this, chatAdapter);
        // Asks for the default user details, which come back through showNoNetWorkUser, before the
        // presenter starts and the session is loaded.
        presenter.noNetWorkUser(toUserName);
        presenter.start();
        getChatOrderMessage();
    }

    /**
     * 初始化popup控件
     */
    private void initPopup() {
        // Configures a single preview popup that every image preview reuses. It is cancellable,
        // opens in 200 ms and closes in 300 ms.
        popup = MaryPopup.with(this)
                .cancellable(true)
                .center(true)
                .inlineMove(false)
                .shadow(false)
                .scaleDownCloseOnDrag(true)
                .openDuration(200L)
                .closeDuration(300L)
                .blackOverlayColor(Color.parseColor("#33000000"))
                .backgroundColor(Color.parseColor("#000000"));
    }

    private void getChatOrderMessage() {
        // Does nothing until initData has created the presenter.
        if (presenter != null) {
            //有sessionId时直接获取聊天室信息和历史消息，否则先查询订单状态
            if (!StringUtil.isEmpty(sessionId)) {
                ChatHelper.setSessionId(sessionId);
                presenter.getChatRoomInfo(sessionId);
                // An empty message id plus the current time in milliseconds as text asks for the
                // newest page of history.
                presenter.getChatHistory(conversation, "", "" + System.currentTimeMillis(), sessionId, isFirstQuery);
                isFirstQuery = false;
            } else {
                presenter.getChatOrderStatus(toUserName, abstractId);
            }
        }
    }

    /**
     * 获取默认聊天窗口信息
     *
     * @param chatUserBean
     */
    @Override
    public void showNoNetWorkUser(ChatUserBean chatUserBean) {
        // The two portraits let the adapter draw both sides of the conversation. The title is
        // overwritten later by showChatRoomInfo.
        chatAdapter.setChatUser(chatUserBean.getPortrait(), chatUserBean.getSelfPortrait());
        titleBar.setNavTitle(chatUserBean.getRealname());
    }

    /**
     * 获取团队聊天信息
     *
     * @param chatRoomBean
     */
    @Override
    public void showChatRoomInfo(ChatRoomBean chatRoomBean) {
        titleBar.setNavTitle(chatRoomBean.getGroupName());
        // teamName and wyyAccId are static, so every instance shares them and other classes read
        // them through getTeamName and getWyyAccId. onDestroy clears only teamName.
        teamName = chatRoomBean.getGroupName();
        wyyAccId = chatRoomBean.getWyyId();
        groupMediaRouter = chatRoomBean.getGroupMediaRouter();
        isPatient = chatRoomBean.isPatient();
        isGroup = chatRoomBean.isGroup();
        groupDocCardRouter = chatRoomBean.getGroupDocCardRouter();
        shelvesRouter = chatRoomBean.getShelvesRouter();
        groupType = chatRoomBean.getGroupType();
        // Must come after isGroup and isPatient are assigned above, because updateControlView
        // reads both when it chooses the title-bar buttons.
        updateControlView(isPatient, isCompleteOrder, isCloseable);
        inputButtonBar.initMenuAction(this, isPatient, isGroup, chatRoomBean.getReferralRouter());
    }

    /**
     * 获取订单状态后加载聊天消息
     *
     * @param sessionId       会话Id
     * @param isCloseable     是否可以点击关闭状态
     * @param isCompleteOrder 是否已经完成订单
     */
    @Override
    public void showChatOrderStatus(String sessionId, boolean isCloseable, boolean isCompleteOrder) {
        // Stores the sessionId that the order-status query resolved, so later sends, refreshes and
        // room requests use it.
        this.sessionId = sessionId;
        ChatHelper.setSessionId(sessionId);
        MaxLog.d("TAG", "sessionId:" + this.sessionId);
        this.isCloseable = isCloseable;
        this.isCompleteOrder = isCompleteOrder;
        presenter.getChatRoomInfo(sessionId);
        presenter.getChatHistory(conversation, "", "" + System.currentTimeMillis(), sessionId, isFirstQuery);
        isFirstQuery = false;
    }

    /**
     * 控件更新
     *
     * @param isPatient
     * @param isCompleteOrder
     * @param isCloseable
     */
    private void updateControlView(boolean isPatient, boolean isCompleteOrder, boolean isCloseable) {
        if (isGroup && isFirst) {
            titleBar.setNavRightImage(R.drawable.icon_nav_chat_messages, R.id.jump, this);
        } else if (!isGroup) {
            titleBar.setNavRightImage(R.drawable.icon_nav_chat_detail, R.id.jump, this);
        }
        if (isPatient) {
            if (isCompleteOrder) {
                inputButtonBar.hideMoreLayout();
            } else if (isCloseable) {
                titleBar.removeRightView();
                titleBar.setNavRightText("服务结束", R.id.submit, this);
            }
        }
        isFirst = false;
    }

    /**
     * 显示历史消息
     *
     * @param code
     * @param list
     */
    @Override
    public void showChatHistory(int code, ArrayList<ChatMessageBean> list) {
        //关闭下拉View
        chatSwipeLayout.setRefreshing(false);
        switch (code) {
            case 1:
                if (list != null && !list.isEmpty()) {
                    // Replaces chatList with only this page rather than appending, so
                    // chatList.get(0) is the oldest message of the latest page loaded.
                    chatList = list;
                    //升序排序
                    dataManager.sortSupervisorListAsc(chatList);
                    chatAdapter.addMessageList(chatList);
                    chatAdapter.notifyDataSetChanged();
                    if (isLookHistoryMessage) {
                        scrollToBottom();
                        isLookHistoryMessage = false;
                    } else {
                        // Later pages keep the reading position by scrolling to index list.size()
                        // - 1. For a page of 20 messages that is index 19.
                        layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                    }
                }
                break;
        }
        if (!isRefresh) {
            // Reports the adapter's last message as read, so the presenter can reset unread counts
            // up to it.
            resetMessageStatus(chatAdapter.getLastMessage());
        }
    }
    /**
     * 标题栏按钮点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens group settings with request code 1. onActivityResult uses that code to refresh
            // the title with the returned group name.
            case R.id.jump:
                Bundle bundle = new Bundle();
                bundle.putString("groupId", sessionId);
                bundle.putString("groupType", groupType);
                gotoActivityReSult(ChatGroupSettingActivity.class, bundle, 1);
                break;
            case R.id.submit:
                //说明是患者
                if (isPatient) {
                    presenter.endOrder(abstractId);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("isGroup", isGroup);
                    mBundle.putString("groupId", sessionId);
                    mBundle.putString("groupType", groupType);
                    gotoActivityReSult(ChatGroupSettingActivity.class, mBundle, 1);
                }
                break;
        }
    }

    /**
     * 点击左边icon
     *
     * @param v
     */
    @Override
    public void navLeftOnclick(View v) {
        super.navLeftOnclick(v);
        // Closes the panel and keyboard before finishing, so the soft input does not outlive the
        // activity.
        KPSwitchConflictUtil.hidePanelAndKeyboard(inputButtonBar.getPanelRoot());
        finish();
    }

    /**
     * 音频播放更新
     *
     * @param viewEvent viewEvent
     */
    @Subscribe(tags = {@Tag("1015")})
    public void EventAudio(AudioViewEvent viewEvent) {
        if (viewEvent != null && viewEvent.audionView != null) {
            // Only a non-null view replaces the stored one, so the last real audio view stays
            // available for onDestroy.
            voicePlayButton = viewEvent.audionView;
        }
    }

    /**
     * 重新发送事件
     *
     * @param resendEvent
     */
    @Subscribe(tags = {@Tag("1010")}, thread = EventThread.MAIN_THREAD)
    public void EventAgainSend(MessageResendEvent resendEvent) {
        if (resendEvent != null) {
            // Passes false so sendMessage only resets the message status instead of inserting the
            // message into the database and adapter again.
            sendMessage(resendEvent.messageBean, false);
        }
    }

    /**
     * 发送文本信息
     *
     * @param textEvent textEvent
     */
    @Subscribe(tags = {@Tag("1007")}, thread = EventThread.MAIN_THREAD)
    public void EventTextMessage(InputBottomBarTextEvent textEvent) {
        if (textEvent != null) {
            sendTextMessage(textEvent.mSendContent);
        }
    }

    /**
     * 发送名片消息
     *
     * @param card
     */
    @Subscribe(tags = {@Tag("1025")}, thread = EventThread.MAIN_THREAD)
    public void EventBusinessMessage(String card) {
        if (!StringUtil.isEmpty(card)) {
            sendBusinessCard(card);
        }
    }

    //发送医行天下消息
    @Subscribe(tags={@Tag("1037")},thread = EventThread.MAIN_THREAD)
    public void EventShelvesMessage(String event){
        if(!StringUtil.isEmpty(event)){
            sendShelvesMessage(event);
        }
    }
    /**
     * 结束会话，退出聊天界面
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("1035")})
    public void EventCloseChatting(String event) {
        MaxLog.d("TAG", event);
        finish();
    }

    /**
     * 发送图片消息
     *
     * @param event event
     */
    @Subscribe(tags = {@Tag("1008")})
    public void EventImageMesssage(InputBottomBarEvent event) {
        if (event != null) {
            // Action 0 opens the album and action 1 takes a photo. Any other action is ignored.
            // Results come back through onActivityResult.
            switch (event.eventAction) {
                //相册
                case 0:
                    CameraUtil.getInstance().goAlbumViewActivity(this);
                    break;
                //拍照
                case 1:
                    CameraUtil.getInstance().takePhotoFromActivity(this);
                    break;
            }
        }
    }

    /**
     * 发送语音消息
     *
     * @param event event
     */
    @Subscribe(tags = {@Tag("1011")})
    public void EventAudioMessage(InputBottomBarAttachEvent event) {
        if (event != null) {
            // Forwards the recorded file path and its duration in seconds. sendAudioMessage drops
            // the message if the file does not exist.
            sendAudioMessage(event.attach, event.secs);
        }
    }

    /**
     * 图片预览
     *
     * @param event event
     */
    @Subscribe(tags = {@Tag("1013")})
    public void EventPreViewImage(ChatImageEvent event) {
        if (event != null && event.message != null) {
            // Copies the adapter's current image list into imgList, so the pager has a fixed list
            // while the preview is open.
            imgList.clear();
            imgList.addAll(chatAdapter.getImgList());
            initOnClickImage(event.view, event.message);
        }
    }

    /**
     * 请求码返回
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here. Every result, including canceled ones, still
        // reaches super.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {

                //拍照返回
                case 10023:
                    // The camera case reads the image from the output URI that CameraUtil holds,
                    // not from data. The album case needs the URI that comes back in data.
                    path = CameraUtil.getSelectPicPath(this, CameraUtil.getInstance().getOutImageUri());
                    if (!StringUtil.isBlank(path)) {
                        sendImageMessage(path);
                    }
                    break;
                //选择相册返回
                case 10024:
                    if (data != null) {
                        path = CameraUtil.getSelectPicPath(this, data.getData());
                        if (!StringUtil.isBlank(path)) {
                            sendImageMessage(path);
                        }
                    }
                    break;

                //聊天详情返回刷新
                case 1:
                    if (data != null) {
                        // The settings screen returns the possibly renamed group, and the title is
                        // updated to show it.
                        String groupName = data.getExtras().getString("groupName");
                        titleBar.setNavTitle(groupName);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initOnClickImage(View view, ChatMessageBean message) {
        // Hides the keyboard and panel first, so the popup opens over the full screen.
        KPSwitchConflictUtil.hidePanelAndKeyboard(inputButtonBar.getPanelRoot());
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_image, null, false);
        CustomViewPager ivViewPager = (CustomViewPager) popupView.findViewById(R.id.ivViewPager);
        popup.content(popupView).from(view).show();
        chatImagePreViewAdapter = new ChatImagePreViewAdapter(this, imgList);
        ivViewPager.setAdapter(chatImagePreViewAdapter);
        // Opens the pager on the tapped image by asking the adapter for that message's position
        // among the images.
        ivViewPager.setCurrentItem(chatAdapter.getImagePosition(message), true);
        chatImagePreViewAdapter.setOnImageClickListener(this);
        chatImagePreViewAdapter.notifyDataSetChanged();
    }

    private void sendTextMessage(String content) {
        // Each send method creates its message with the same three ids, sets its content and a
        // numeric type (1 text, 2 image, 3 audio, 5 card, 6 shelves), and passes true to
        // sendMessage.
        ChatMessageBean message = conversation.createMessage(toUserName, abstractId, sessionId);
        //文本消息
        message.setContent(content);
        message.setMessageType(ChatMessageBean.MessageType.TextMessageType);
        message.setType(1);
        sendMessage(message, true);
    }

    /**
     * 发送图片信息
     *
     * @param attach
     */
    private void sendImageMessage(String attach) {
        ChatMessageBean message = conversation.createMessage(toUserName, abstractId, sessionId);
        // Sends the compressed copy that Utils.compressionImage returns, not the original path.
        message.setLocalImageAddress(Utils.compressionImage(this, attach));
        message.setMessageType(ChatMessageBean.MessageType.ImageMessageType);
        message.setType(2);
        sendMessage(message, true);
    }

    /**
     * 发送语音消息
     *
     * @param attach 语音本地地址
     * @param secs   时间
     */
    private void sendAudioMessage(String attach, int secs) {
        ChatMessageBean message = conversation.createMessage(toUserName, abstractId, sessionId);
        //音频存放地址
        message.setLocalAudioAddress(attach);
        //语音时间
        message.setMedialen(String.valueOf(secs));
        message.setMessageType(ChatMessageBean.MessageType.AudioMessageType);
        message.setType(3);
        File file = new File(attach);
        // Checks that the recording is still on disk before anything is added to the list or sent.
        if (file != null && file.exists()) {
            sendMessage(message, true);
        }
    }

    /**
     * 发送名片消息
     *
     * @param cards
     */
    private void sendBusinessCard(String cards) {
        ChatMessageBean message = conversation.createMessage(toUserName, abstractId, sessionId);
        //名片消息
        message.setContent(cards);
        message.setMessageType(ChatMessageBean.MessageType.BusinessMessageType);
        message.setType(5);
        sendMessage(message, true);
    }

    /**
     *
     * 发送医行天下消息
     * @param shelvesUrl
     */
    private void sendShelvesMessage(String shelvesUrl){
        ChatMessageBean message=conversation.createMessage(toUserName,abstractId,sessionId);
        message.setContent(shelvesUrl);
        message.setMessageType(ChatMessageBean.MessageType.ShelvesMessageType);
        message.setType(6);
        sendMessage(message,true);
    }

    /**
     * 发送信息
     *
     * @param message     ChatMessageBean
     * @param isAgainSend true 为首次发送，false 为重新发送
     *                    1. 首次发送，插入本地消息数据库，notifyList
     *                    2. 重新发送，只修改状态{Status = 1}，再发一次
     */
    private void sendMessage(ChatMessageBean message, boolean isAgainSend) {
        //更新界面
        notifyChatAdapter(message, isAgainSend);
        conversation.sendMessage(message, new ChatMessageCallback() {
            @Override
            public void done(int exception) {
                // Runs for every result code, so any status change the conversation made is
                // redrawn through the UI thread.
                updateAdapter();
                if (1 == exception) {
                    resetMessageStatus(message);
                    DbOperation.updateMessage(message);
                }
                MaxLog.d("发送消息结果回执成功:" + exception);
            }
        });
    }

    /**
     * 控件更新
     */
    private void updateAdapter() {
        // Posted to the UI thread because the send callback and RxBus handlers without MAIN_THREAD
        // may run elsewhere. It scrolls first and then redraws.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 消息接收
     *
     * @param event event
     */
    @Subscribe(tags = {@Tag("1009")})
    public void onAcceptEvent(MessageResendEvent event) {
        if (event != null) {
            // While the screen is locked, an incoming message also plays the system alarm sound
            // and vibrates.
            if (AppUtil.isScreenLocked(this)) {
                AppUtil.playSystemAlarm(this);
                AppUtil.Vibrate(this, new long[]{200, 500}, false);
            }
            // Unlike pushMessageEvent, this handler does not compare session ids. It appends the
            // message and then reports it as read.
            chatAdapter.addMessage(event.messageBean);
            updateAdapter();
            resetMessageStatus(event.messageBean);
        }
    }

    /**
     * 如果是当前会话，那么再次接收一遍消息
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("1014")})
    public void pushMessageEvent(MessageResendEvent event) {
        // Only messages whose session id equals the current one are appended. Any other session,
        // or a null sessionId here, is ignored.
        if (event != null && event.messageBean.getSessionId().equals(sessionId)) {
            chatAdapter.addMessage(event.messageBean);
            updateAdapter();
            scrollToBottom();
        }
    }

    /**
     * @param messageBean messageBean
     * @param isConnect   true 首次发送
     * @Description 更新聊天界面消息
     * 1. 首次发送：写入数据库，增加items，notifylist
     * 2. 重新发送：changeStatus,notifylist
     */

    private void notifyChatAdapter(ChatMessageBean messageBean, boolean isConnect) {
        if (isConnect) {
            //更新数据库
            DbOperation.insertMessage(messageBean);
            chatAdapter.addMessage(messageBean);
        } else {
            messageBean.setStatus(1);
        }
        chatAdapter.notifyDataSetChanged();
        //滚动到最底部
        scrollToBottom();
    }

    /**
     * 滚动列表到最后一个item
     */
    private void scrollToBottom() {
        // Passes the item count itself as the target, so the target is counted from the list size
        // and not from the last index.
        smoothMoveToPosition(chatAdapter.getItemCount()+0);
    }

    /*
     * @param n
     * 平滑滚动到指定位置，目标不在屏幕内时由滚动监听继续定位
     * */
    private void smoothMoveToPosition(int n) {
        try {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                ryvContent.smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                int top = ryvContent.getChildAt(n - firstItem).getTop();
                ryvContent.smoothScrollBy(0, top);
            } else {
                ryvContent.smoothScrollToPosition(n);
                isMove = true;
            }
        } catch (Exception e) {
            MaxLog.e(e.toString());
        }
    }

    /**
     * 音频播放完成后更新控件
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("1024")})
    public void EventAudioUpdate(AudioStatusEvent event) {
        // Refreshes the list only when the event asks for it, so the audio items redraw after
        // playback ends.
        if (event != null && event.isUpdate) {
            updateAdapter();
        }
    }

    /**
     * 发送系统消息
     *
     * @param event
     */
    @Subscribe(tags = {@Tag("1036")})
    public void sendTeamCallMessage(String event) {
        if (conversation != null) {
            // Builds a system message for the session with the content "teamStartCall" and sends
            // it without adding it to the list or the database.
            ChatMessageBean systemMessage = conversation.createSystemMessage(sessionId);
            //团队视频
            systemMessage.setContent("teamStartCall");
            MaxLog.d("TAG", "发送了系统消息");
            conversation.sendMessage(systemMessage, new ChatMessageCallback() {
                @Override
                public void done(int exception) {
                    super.done(exception);
                }
            });
        }
    }

    /**
     * 获取底层view
     *
     * @return
     */
    @Override
    protected View getTargetView() {
        return null;
    }

    /**
     * 添加该聊天在通知列表中的屏蔽在通知栏
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this user with IMNotificationUtils every time the screen resumes. The javadoc
        // describes this as hiding this chat from the notification bar.
        IMNotificationUtils.addTag(toUserName);
    }

    /**
     * 点击键盘切换隐藏
     *
     * @param v     void
     * @param event void
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any down, move or up touch on the list closes the panel and keyboard. Returning false
        // lets the RecyclerView still handle the touch and scroll.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(inputButtonBar.getPanelRoot());
        }
        return false;
    }


    /**
     * 面板打开时返回键只关闭面板
     *
     * @param event event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        boolean iskeyDown = false;
        // A back key release while the panel is visible only closes the panel and is consumed.
        // Every other key event goes to the default dispatch.
        if (action == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (inputButtonBar.getPanelRoot().getVisibility() == View.VISIBLE) {
                KPSwitchConflictUtil.hidePanelAndKeyboard(inputButtonBar.getPanelRoot());
                iskeyDown = true;
            } else {
                iskeyDown = super.dispatchKeyEvent(event);
            }
        } else {
            iskeyDown = super.dispatchKeyEvent(event);
        }
        return iskeyDown;
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no bus events reach the activity while the conversation and player
        // are being torn down.
        RxBus.getDefault().unRegister(this);
        if (conversation != null) {
            conversation.onDestroy();
            conversation = null;
        }
        if (voicePlayButton!=null){
            voicePlayButton.stopPlaying();
        }
        // Clears the session and the static team name, so getTeamName returns null after this
        // screen is destroyed.
        sessionId = null;
        teamName = null;
        AppUtil.fixInputMethodManagerLeak(this);
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 已经阅读 重置数据库中的未读消息
     *
     * @param messageBean
     */
    private void resetMessageStatus(ChatMessageBean messageBean) {
        // Skipped when the presenter or the message is null. Otherwise it sends the session, the
        // message id and its creation time as text.
        if (presenter != null && messageBean != null) {
            presenter.resetUnread(sessionId, messageBean.getId(), "" + messageBean.getCreated());
        }
    }

    /**
     * 下拉更新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        // Uses the oldest message of the latest page as the cursor. With nothing loaded there is
        // no cursor, so the spinner is simply stopped.
        if (chatList.size() > 0) {
            //获取第0条数据作为条件查询
            String msgId = chatList.get(0).getId();
            String magTime = chatList.get(0).getCreated() + "";
            presenter.getChatHistory(conversation, msgId, magTime, sessionId, false);
        } else {
            chatSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 滚动列表当键盘弹出时滑动到底部
     */
    @Override
    public void onKeyboard() {
        // Moves the list to the bottom when the keyboard opens, so the newest messages stay
        // visible above it.
        scrollToBottom();
    }

    /**
     * 监听滚动，完成未在屏幕内时的定位
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isMove) {
                isMove = false;
                //获取最后一项在当前屏幕中的位置
                int n = chatAdapter.getItemCount() - 1 - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < ryvContent.getChildCount()) {
                    //获取该项顶部离RecyclerView顶部的距离
                    int top = ryvContent.getChildAt(n).getTop();
                    //最后的移动
                    ryvContent.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * 点击返回键或者关闭图片界面
     */
    @Override
    public void onBackPressed() {
        // While a preview is open, back closes it and drops the pager adapter. Otherwise back
        // closes the activity as usual.
        if (popup.isOpened()) {
            popup.close(true);
            chatImagePreViewAdapter = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setPresenter(ChatContract.presenter t) {

    }

    @Override
    public void showLoading(String message) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty(String message) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * 音频聊天
     */
    @Override
    public void onAudioAction() {
        // Audio and video calls differ only in call type. Both use wyyAccId, which stays unset
        // until showChatRoomInfo has run.
        CallParameter parameter=new CallParameter();
        parameter.setContext(this);
        parameter.setAccount(wyyAccId);
        parameter.setCallType(AVChatType.AUDIO.getValue());
        parameter.setSessionId(sessionId);
        AVChatHelper.startAudioVideoCall(parameter);
    }

    /**
     * 视频聊天
     */
    @Override
    public void onVideoAction() {
      CallParameter parameter=new CallParameter();
      parameter.setContext(this);
      parameter.setAccount(wyyAccId);
      parameter.setCallType(AVChatType.VIDEO.getValue());
      parameter.setSessionId(sessionId);
      AVChatHelper.startAudioVideoCall(parameter);
    }

    /**
     * 其他团队视频
     */
    @Override
    public void onTeamAudioVideo() {
        // Each router action opens the route given by the room info and does nothing while that
        // route is empty.
        if(!StringUtil.isEmpty(groupMediaRouter)){
            Routers.open(this,groupMediaRouter);
        }
    }

    /**
     * 发送名片
     */
    @Override
    public void onBusinessAction() {
       if(!StringUtil.isEmpty(groupDocCardRouter)){
           Routers.open(this,groupDocCardRouter);
       }
    }

    /**
     * 点击医行天下
     */
    @Override
    public void onShelvesAction() {
        if(!StringUtil.isEmpty(shelvesRouter)){
            Routers.open(this,shelvesRouter);
        }
    }

    /**
     * 点击popup中的图片时关闭
     */
    @Override
    public void onImageClick(View view) {
        // Tapping an image in the preview closes the popup if it is open.
        if(popup.isOpened()){
            popup.close(true);
        }
    }

    /**
     * Static, so other classes can read the current team's name and account while or after this
     * screen is open.
     */
    public static String getTeamName() {
        return teamName;
    }

    public static String getWyyAccId() {
        return wyyAccId;
    }

}
