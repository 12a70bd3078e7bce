/*
 * Runs one chat conversation. After the host sets a room id, the presenter resolves a session id
 * and history pages load into ChatAdapter; pull-to-refresh fetches older pages using the first
 * loaded message as the cursor. Outgoing text is saved to the local database, added to the list
 * and sent through MediIMConversation, whose callback refreshes the list and updates the stored
 * row on success. RxBus events add pushed messages for the current session and resend existing
 * ones. Scrolling to the bottom is split between smoothMoveToPosition and the scroll listener,
 * which share the isMove flag.
 */
package com.fentedor.medidoctorcbd.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.chat.base.BaseMessageFragment;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.maxim.rxjava.rxbus.thread.EventThread;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.maxim.util.log.MaxLog;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.ChatAdapter;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.event.MessageResendEvent;
import com.fentedor.medidoctorcbd.chat.callback.ChatMessageCallback;
import com.fentedor.medidoctorcbd.chat.message.MediIMConversation;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;
import com.fentedor.medidoctorcbd.ui.chat.contract.ChatMessageContract;
import com.fentedor.medidoctorcbd.ui.chat.presenter.ChatMessagePresenter;

import common.wheelview.refresh.RecyclerRefreshLayout;

import java.util.ArrayList;

/**
 * @Desc 聊天
 */
public class ChatMessageFragment extends BaseMessageFragment implements RecyclerRefreshLayout.OnRefreshListener, View.OnTouchListener,ChatMessageContract.view{

    private RecyclerView ryvContent;
    private RecyclerRefreshLayout chatSwipeLayout;
    private EditText edtContentSend;
    /**
     * Holds only the latest history page, replaced on each successful load, so its first element
     * is the cursor for the next refresh.
     */
    private ArrayList<ChatMessageBean> chatList = new ArrayList<>();
    /**
     * True only for the first getChatHistory call made from onShowSessionId.
     */
    private boolean isFirstQuery = true;
    private boolean isRefresh = false;
    private LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    /**
     * True until the first history page has been scrolled to the bottom; later pages keep the
     * reader's place instead.
     */
    private boolean isLookHistoryMessage = true;
    /**
     * Set when smoothMoveToPosition targets a position below the last visible item, and cleared by
     * the scroll listener once it aligns the view.
     */
    private boolean isMove;
    private MediIMConversation conversation;
    private String sessionId;
    private String roomId;
    private ChatMessageContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_chat_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the tag 1010 and 1014 subscribers below
        // depend on it.
        RxBus.getDefault().register(this);

        ryvContent = (RecyclerView) view.findViewById(R.id.ryvContent);
        ryvContent.setOnTouchListener(this);

        chatSwipeLayout = (RecyclerRefreshLayout) view.findViewById(R.id.chatSwipeLayout);
        chatSwipeLayout.setOnRefreshListener(this);

        edtContentSend = (EditText) view.findViewById(R.id.edtContentSend);

        setEditTextChangeListener();
    }

    @Override
    protected void initData() {
        //监听事件
        ryvContent.addOnScrollListener(new RecyclerViewListener());
        // conversation, layoutManager and chatAdapter are created before the presenter starts
        // because its callbacks use all three.
        conversation = new MediIMConversation(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        ryvContent.setLayoutManager(layoutManager);
        //绑定适配器
        chatAdapter = new ChatAdapter(getActivity());
        chatAdapter.resetRecycledViewPoolSize(ryvContent);
        ryvContent.setAdapter(chatAdapter);


        mPresenter = new ChatMessagePresenter(this);
        mPresenter.start();
        // roomId must already be set through setRoomId; the session id comes back in
        // onShowSessionId.
        mPresenter.getSessionId(roomId);

    }
    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId=roomId;
    }

    /**
     * 获取聊天数据、下拉刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        // Older messages are requested with the first message's id and creation time as the
        // cursor. With nothing loaded there is no cursor, so the spinner is stopped at once.
        if (chatList.size() > 0) {
            String msgId = chatList.get(0).getId();
            String createTime = chatList.get(0).getCreated() + "";
            mPresenter.getChatHistory(conversation,msgId,createTime,sessionId,false);
        } else {
            chatSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 触摸聊天记录列表时关闭软键盘
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the RecyclerView still receives the touch and scrolls.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            AppUtil.closeInputMethod(getActivity());
        }
        return false;
    }

    /**
     * 发送文本消息
     * @param content 文本内容
     */
    private void sendTextMessage(String content) {
        // The two empty strings are passed as they stand, and sessionId ties the message to this
        // chat. Every text message sent from here gets type 1.
        ChatMessageBean messageBean = conversation.createMessage("","",sessionId);
        messageBean.setContent(content);
        messageBean.setMessageType(ChatMessageBean.MessageType.TextMessageType);
        messageBean.setType(1);
        sendMessage(messageBean,true);
    }

    /**
     * @param messageBean 要发送的消息
     * @param isAgainSend 为true时存库并加入列表
     */
    private void sendMessage(final ChatMessageBean messageBean,final boolean isAgainSend) {
        // The message is saved and shown before sending, so it appears at once whatever the send
        // result.
        notifyChatAdapter(messageBean,isAgainSend);
        conversation.sendMessage(messageBean, new ChatMessageCallback() {
            @Override
            public void done(int result) {
                // updateAdapter posts to the UI thread, so it does not matter which thread the
                // callback runs on.
                updateAdapter();
                // Only a result of 1 updates the stored message; other results still refresh the
                // list.
                if(1 == result){
                    //发送成功
                    DbOperation.updateMessage(messageBean);
                }
                MaxLog.d("发送消息结果回执成功:"+result);
            }
        });
    }

    /**
     * @param isAgainSend 为true时存库并加入列表，否则只更新状态
     */
    private void notifyChatAdapter(ChatMessageBean messageBean,boolean isAgainSend) {
        if (isAgainSend) {
            DbOperation.insertMessage(messageBean);
            chatAdapter.addMessage(messageBean);
        }else{
            // A resend keeps the bean already in the list and the database, and only sets its
            // status to 1 before the refresh.
            messageBean.setStatus(1);
        }
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isMove) {
                isMove = false;
                // n is the index, among the visible children, of the adapter's last item. With 30
                // items and the first visible at 25, n is 4. Scrolling by that child's top moves
                // the last item toward the top edge, finishing what smoothScrollToPosition
                // started.
                int n = chatAdapter.getItemCount() - 1 - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < ryvContent.getChildCount()) {
                    int top = ryvContent.getChildAt(n).getTop();
                    ryvContent.scrollBy(0, top);
                }
            }
        }
    }

    @Override
    public void setPresenter(ChatMessageContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }


    /**
     * 获取到SessionId后加载聊天记录
     */
    @Override
    public void onShowSessionId(String sessionId) {
        this.sessionId=sessionId;
        // No history request is made until a non-empty session id arrives.
        if (!StringUtil.isEmpty(sessionId)){
            // An empty message id and the current time as cursor fetch the newest page.
            mPresenter.getChatHistory(conversation,"",""+System.currentTimeMillis(),sessionId,isFirstQuery);
            isFirstQuery=false;
        }
    }

    @Override
    public void showChatHistory(int code, ArrayList<ChatMessageBean> HistoryList) {
        // The spinner stops for every code, including failures and empty pages.
        chatSwipeLayout.setRefreshing(false);
        switch (code){
            case 1:
                if (HistoryList==null||HistoryList.isEmpty()){
                    return;
                }
                // Replacing chatList makes the next refresh use this page's first message as its
                // cursor.
                chatList = HistoryList;
                DataManager.getInstance(getActivity()).sortSupervisorListAsc(chatList);
                chatAdapter.addMessageList(chatList);
                chatAdapter.notifyDataSetChanged();
                if (isLookHistoryMessage) {
                    scrollToBottom();
                    isLookHistoryMessage = false;
                } else {
                    // For older pages, position HistoryList.size() - 1 is placed at the top with
                    // no offset. With 20 loaded messages, item 19 sits at the top edge.
                    layoutManager.scrollToPositionWithOffset(HistoryList.size() - 1, 0);
                }
                break;
        }
    }

    private void scrollToBottom(){
        // getItemCount is one past the last index, so with 10 items the target is 10.
        int number = 0;
        number += chatAdapter.getItemCount();
        smoothMoveToPosition(number);
    }

    private void smoothMoveToPosition(int n) {
        try {
            // Three cases. A target at or above the first visible item is scrolled to directly. A
            // visible target is reached by scrolling its child's top to the top edge. A target
            // below the screen is scrolled into view, and isMove lets onScrolled align it
            // afterwards. With items 0 to 9 visible and target 10, the third case applies.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (n <= firstItem) {
                ryvContent.smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                // getChildAt takes an index among the visible children, hence n - firstItem.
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
     * 重新发送
     */
    @Subscribe(tags = {@Tag("1010")}, thread = EventThread.MAIN_THREAD)
    public void EventAgainSend(MessageResendEvent messageEvent) {
        if (messageEvent != null) {
            // Passing false resends the existing bean without storing or adding it a second time.
            sendMessage(messageEvent.messageBean,false);
        }
    }

    /**
     * 推送消息到页面
     */
    @Subscribe(tags = {@Tag("1014")})
    public void pushMessageEvent(final MessageResendEvent messageEvent) {
        if (messageEvent != null) {
            // Pushed messages for other sessions are ignored.
            if (messageEvent.messageBean.getSessionId().equals(sessionId)) {
                chatAdapter.addMessage(messageEvent.messageBean);
                updateAdapter();
                scrollToBottom();
            }
        }
    }

    private void updateAdapter(){
        // Both the refresh and the bottom scroll run on the UI thread, so callers on other threads
        // can use this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setEditTextChangeListener(){
        edtContentSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // The send action is consumed even when the text is empty; empty text is kept and
                // not sent. Other actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = edtContentSend.getText().toString();
                    if(!StringUtil.isEmpty(content)){
                        sendTextMessage(content);
                        edtContentSend.setText("");
                        AppUtil.hideInputKeyboard(getActivity());
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unRegister(this);
        // The conversation is released and set to null, so a later onDestroy does not release it
        // again.
        if (null != conversation){
            conversation.onDestroy();
            conversation = null;
        }
        super.onDestroy();
    }
}
