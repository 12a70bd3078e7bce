/*
 * Shows a chat conversation in a RecyclerView, choosing a row holder by message content type and
 * by whether the current member sent it. getItemViewType turns each message into a code (100s for
 * others, 200s for own, 105 and 106 for system and notice), and onCreateViewHolder maps each code
 * back to a holder class and side flag. New messages are appended at the end and earlier batches
 * are inserted at the front. Image messages are also gathered into imgList for getImgList and
 * getImagePosition. None of the mutators notify the adapter, so callers must refresh after
 * changing data.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemAudioHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemBusinessHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemImageHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemNoticeHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemShelvesHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemSystemMessageHolder;
import com.fentedor.medidoctorcbd.adapter.chatviewholder.ChatItemTextHolder;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String mUserImage;
    private String meUserImageUrl;

    private ChatUserBean mChatUser;

    /**
     * Codes for others' messages run 101-107 and codes for own messages 201-205. The bare 100 and
     * 200 mark untyped messages, and 300 lies outside both ranges.
     */
    private final int ITEM_LEFT = 100;

    private final int ITEM_LEFT_TEXT = ITEM_LEFT + 1;
    private final int ITEM_LEFT_IMAGE = ITEM_LEFT + 2;
    private final int ITEM_LEFT_AUDIO = ITEM_LEFT + 3;
    private final int ITEM_LEFT_BUSINESS = ITEM_LEFT + 4;
    private final int ITEM_SYSTEM = ITEM_LEFT + 5;
    private final int ITEM_NOTICE = ITEM_LEFT + 6;
    private final int ITEM_LEFT_SHELVES = ITEM_LEFT + 7;

    private final int ITEM_RIGHT = 200;
    private final int ITEM_RIGHT_TEXT = ITEM_RIGHT + 1;
    private final int ITEM_RIGHT_IMAGE = ITEM_RIGHT + 2;
    private final int ITEM_RIGHT_AUDIO = ITEM_RIGHT + 3;
    private final int ITEM_RIGHT_BUSINESS = ITEM_RIGHT + 4;
    private final int ITEM_RIGHT_SHELVES = ITEM_RIGHT + 5;

    private final int ITEM_UNKNOWN = 300;
    
    protected List<ChatMessageBean> messageList = new ArrayList<>();
    /**
     * 4 * 1000 * 60 = 240000, four minutes in milliseconds.
     */
    private static final long TIME_INTERVAL = 4 * 1000L * 60L;
    // 聊天显示对方称呼
    private boolean isShowUserName = false;

    private DataManager dataManager ;
    
    public ChatAdapter(Context context) {
        mContext = context;
        dataManager = DataManager.getInstance(mContext);
    }

    /**
     * Replaces the contents, and a null list just clears them. imgList is not touched, so images
     * in the new list are not gathered.
     */
    public void setMessageList(List<ChatMessageBean> messageBeanList) {
        messageList.clear();
        if (messageBeanList != null)
            messageList.addAll(messageBeanList);
    }

    public void setChatUser(String headImagePath, String userImage) {
        mUserImage = headImagePath;
        meUserImageUrl = userImage;
    }

    public void setChatUserBean(ChatUserBean chatUser) {
        mChatUser = chatUser;
    }

    /**
     * Inserts the batch at the front in its own order: [c, d] plus batch [a, b] gives [a, b, c,
     * d]. Its images are appended to imgList, which getImgList later sorts.
     */
    public void addMessageList(List<ChatMessageBean> messageBeanList) {
        messageList.addAll(0, messageBeanList);
        for (ChatMessageBean msg : messageBeanList){
            addImageList(msg);
        }
    }

    /**
     * 将照片聊天记录放入此集合
     */
    private ArrayList<ChatMessageBean> imgList = new ArrayList<>();

    public void addMessage(ChatMessageBean messageBean) {
        // Arrays.asList wraps the single message, so it is appended as the last item.
        messageList.addAll(Arrays.asList(messageBean));
        addImageList(messageBean);
    }

    /**
     * Sorts imgList in place through DataManager and returns the adapter's own list, not a copy.
     */
    public ArrayList<ChatMessageBean> getImgList(){
        //重新排序
        dataManager.sortSupervisorListAsc(imgList);
        return imgList;
    }

    /**
     * Finds an image by id equality. An id not present also yields 0, the same as the first image.
     */
    public int getImagePosition(ChatMessageBean chatMessageBean) {
        int currentPosition = 0;
        for (int i =0;i<imgList.size();i++){
            if (chatMessageBean.getId().equals(imgList.get(i).getId())){
                currentPosition = i;
                break;
            }
        }
        return currentPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemHolder holder = null;
        // Codes 100 and 200 share the text holder of their side. Any unmatched code, including
        // 300, gets a left-side text holder.
        switch (viewType) {
            case ITEM_LEFT:
            case ITEM_LEFT_TEXT:
                holder = new ChatItemTextHolder(parent.getContext(), parent, true);
                break;
            case ITEM_LEFT_IMAGE:
                holder = new ChatItemImageHolder(parent.getContext(), parent, true);
                break;
            case ITEM_LEFT_AUDIO:
                holder = new ChatItemAudioHolder(parent.getContext(), parent, true);
                break;
            case ITEM_LEFT_BUSINESS:
                holder = new ChatItemBusinessHolder(parent.getContext(), parent, true);
                break;
            case ITEM_SYSTEM:
                // System and notice holders get false, since they belong to neither side.
                holder = new ChatItemSystemMessageHolder(parent.getContext(), parent, false);
                break;
            case ITEM_NOTICE:
                holder = new ChatItemNoticeHolder(parent.getContext(), parent, false);
                break;
            case ITEM_LEFT_SHELVES:
                holder = new ChatItemShelvesHolder(parent.getContext(), parent, true);
                break;


            case ITEM_RIGHT:
            case ITEM_RIGHT_TEXT:
                holder = new ChatItemTextHolder(parent.getContext(), parent, false);
                break;
            case ITEM_RIGHT_IMAGE:
                holder = new ChatItemImageHolder(parent.getContext(), parent, false);
                break;
            case ITEM_RIGHT_AUDIO:
                holder = new ChatItemAudioHolder(parent.getContext(), parent, false);
                break;
            case ITEM_RIGHT_BUSINESS:
                holder = new ChatItemBusinessHolder(parent.getContext(), parent, false);
                break;

            case ITEM_RIGHT_SHELVES:
                holder = new ChatItemShelvesHolder(parent.getContext(), parent, false);
                break;
            default:
                holder = new ChatItemTextHolder(parent.getContext(), parent, true);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatItemHolder) holder).bindData(messageList.get(position));


        ChatMessageBean messageBean = messageList.get(position);
        // The time header shows on the first row and after gaps above the interval. Both portrait
        // arguments are the message's own portrait.
        if (holder instanceof ChatItemHolder){
            ((ChatItemHolder) holder).showTimeView(shouldShowTime(position));
            ((ChatItemHolder) holder).setChatUser(messageBean.getPortrait(), messageBean.getPortrait());
            ((ChatItemHolder) holder).setUserChat(mChatUser);
        }


    }

    private void scrollListener(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so every row is rebound once
                // scrolling stops.
                boolean isSlidingToLast = newState != 0;
                if (!isSlidingToLast) {
                    ChatAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        Object object = messageList.get(position);
        int result = ITEM_UNKNOWN;
        // Only a null entry yields ITEM_UNKNOWN, because messageList holds only ChatMessageBean.
        if (object != null && object instanceof ChatMessageBean) {
            ChatMessageBean msg = (ChatMessageBean) object;
            // fromMe reads the stored member id from SharedPrefUtils each time it is called.
            boolean fromMe = fromMe(msg);
            if (msg.getType() == ChatMessageBean.MessageType.TextMessageType.getType()) {
                result = fromMe ? ITEM_RIGHT_TEXT : ITEM_LEFT_TEXT;
            } else if (msg.getType() == ChatMessageBean.MessageType.AudioMessageType.getType()) {
                result = fromMe ? ITEM_RIGHT_AUDIO : ITEM_LEFT_AUDIO;
            } else if (msg.getType() == ChatMessageBean.MessageType.ImageMessageType.getType()) {
                result = fromMe ? ITEM_RIGHT_IMAGE : ITEM_LEFT_IMAGE;
            } else if (msg.getType() == ChatMessageBean.MessageType.BusinessMessageType.getType()) {
                result = fromMe ? ITEM_RIGHT_BUSINESS : ITEM_LEFT_BUSINESS;
            } else if(msg.getType() == ChatMessageBean.MessageType.ShelvesMessageType.getType()){
                result = fromMe ? ITEM_RIGHT_SHELVES : ITEM_LEFT_SHELVES;
            } else if(msg.getType() == ChatMessageBean.MessageType.SystemMessageType.getType()){
                result = ITEM_SYSTEM;
            } else if (msg.getType() == ChatMessageBean.MessageType.NoticeMessageType.getType()){
                result = ITEM_NOTICE;
            } else {
                // Unrecognised types fall back to the plain 100 or 200 code, which
                // onCreateViewHolder shows as text.
                result = fromMe ? ITEM_RIGHT : ITEM_LEFT;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * The gap in getCreated units is compared with 240000 using a strict >. Previous 0 and current
     * 240001 show a time; exactly 240000 does not. It is four minutes only if created times are in
     * milliseconds.
     */
    private boolean shouldShowTime(int position) {
        boolean needShow = false;
        if (position == 0) {
            needShow = true;
        } else {
            long previous = messageList.get(position - 1).getCreated();
            long cur = messageList.get(position).getCreated();
            needShow = (cur - previous) > TIME_INTERVAL;
        }
        return needShow;
    }

    public void showUserName(boolean isShowUserName){
        this.isShowUserName=isShowUserName;
    }

    /**
     * Raises the reuse pool size for text, image and audio rows on both sides. Other view types
     * keep RecyclerView's default of five.
     */
    public void resetRecycledViewPoolSize(RecyclerView recyclerView) {
        //recyclerview 各类型缓存池大小
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_TEXT,25);    //对方 文字
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_IMAGE,10);   //对方 图片
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_LEFT_AUDIO,15);    //对方 语音

        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_TEXT,25);  //自己 文字
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_IMAGE,10);  //自己  图片
        recyclerView.getRecycledViewPool().setMaxRecycledViews(ITEM_RIGHT_AUDIO,15);  //自己  语音
    }

    protected boolean fromMe(ChatMessageBean msg) {
        // selfId defaults to "", and a message counts as the member's own only when its fromUser
        // is non-null and equals the stored MemberId.
        String selfId = (String) SharedPrefUtils.readTempData(mContext.getApplicationContext(), "MemberId", "");
        return (msg.getFromUser() != null&&msg.getFromUser().equals(selfId));
    }

    private void addImageList(ChatMessageBean chatMessageBean){
        // type 2 为图片消息
        if (chatMessageBean != null&&chatMessageBean.getType() == 2){
            imgList.add(chatMessageBean);
        }
    }

    public ChatMessageBean getLastMessage(){
        // Returns the last appended message, or null when the list is empty.
        return messageList != null && !messageList.isEmpty() ? messageList.get(messageList.size() - 1) : null;
    }

}
