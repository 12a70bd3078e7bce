package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.chat.ChatUserBean;
import com.fentedor.medidoctorcbd.bean.event.MessageResendEvent;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.utils.DateUtils;

/**
 * Base row of the chat list. The row is built in code: a time header, a centred area for system
 * and notice messages ({@link #llSystemMessage}), and the message line with the avatar, the
 * sender's group nickname, the content area ({@link #llChatConvent}) and, for own messages, the
 * sending spinner and the failed icon. Incoming rows (isLeft) put the avatar on the left.
 * Subclasses add their content views in {@link #initView()} and fill them in
 * {@link #bindData(Object)}. Tapping the failed icon of an own message sends it again
 * (bus tag "1010").
 */
public class ChatItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Message send states: 1 sending, 2 sent, 3 failed. */
    protected static final int STATUS_SENDING = 1;
    protected static final int STATUS_FAILED = 3;

    protected Context mContext;
    protected boolean isLeft;
    protected ChatMessageBean message;
    protected ChatUserBean chatUser;

    protected TextView tvTime;
    protected LinearLayout llSystemMessage;
    protected LinearLayout llMessageRow;
    protected ImageView ivAvatar;
    protected TextView tvName;
    /** Content area of the message; subclasses add their views here. */
    protected LinearLayout llChatConvent;
    protected ProgressBar pbSending;
    protected ImageView ivFailed;

    public ChatItemHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(new LinearLayout(context));
        this.mContext = context;
        this.isLeft = isLeft;
        buildRow();
        initView();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Hook for subclasses to add their content views; the base views already exist.
     */
    protected void initView() {
    }

    /**
     * Binds the common parts: centred area or message line, group nickname and send state.
     */
    public void bindData(Object baseModel) {
        if (!(baseModel instanceof ChatMessageBean)) {
            return;
        }
        message = (ChatMessageBean) baseModel;
        boolean centred = message.getType() == ChatMessageBean.MessageType.SystemMessageType.getType()
                || message.getType() == ChatMessageBean.MessageType.NoticeMessageType.getType();
        llSystemMessage.setVisibility(centred ? View.VISIBLE : View.GONE);
        llMessageRow.setVisibility(centred ? View.GONE : View.VISIBLE);

        if (isLeft && !TextUtils.isEmpty(message.getGroupNick())) {
            tvName.setText(message.getGroupNick());
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        showStatus();
    }

    /**
     * Shows or hides the time header; the time is the message's creation time.
     */
    public void showTimeView(boolean show) {
        if (show && message != null && message.getCreated() > 0) {
            tvTime.setText(DateUtils.getTime(String.valueOf(message.getCreated())));
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar: the partner's picture on incoming rows, the user's own on outgoing rows,
     * falling back to the message's portrait link.
     */
    public void setChatUser(String headImagePath, String userImage) {
        String url = isLeft ? headImagePath : userImage;
        if (TextUtils.isEmpty(url) && message != null) {
            url = message.getPortraitLink();
        }
        ImageLoader.getInstance().loadImage(mContext, url, ivAvatar, R.drawable.ic_default_doc_avatar);
    }

    /**
     * The chat partner (may be null); kept for subclasses.
     */
    public void setUserChat(ChatUserBean chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public void onClick(View v) {
        if (v == ivFailed && message != null && message.getStatus() == STATUS_FAILED) {
            MessageResendEvent event = new MessageResendEvent();
            event.messageBean = message;
            RxBus.getDefault().post("1010", event);
        }
    }

    private void showStatus() {
        if (isLeft || message == null) {
            pbSending.setVisibility(View.GONE);
            ivFailed.setVisibility(View.GONE);
            return;
        }
        pbSending.setVisibility(message.getStatus() == STATUS_SENDING ? View.VISIBLE : View.GONE);
        ivFailed.setVisibility(message.getStatus() == STATUS_FAILED ? View.VISIBLE : View.GONE);
    }

    /**
     * Rounded bubble background: white for incoming messages, light blue for own ones.
     */
    protected GradientDrawable bubbleBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(8));
        drawable.setColor(isLeft ? Color.WHITE : Color.parseColor("#CDE6FF"));
        return drawable;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private void buildRow() {
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), dp(6), dp(12), dp(6));
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvTime = new TextView(mContext);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setGravity(Gravity.CENTER);
        tvTime.setVisibility(View.GONE);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.bottomMargin = dp(6);
        root.addView(tvTime, timeParams);

        llSystemMessage = new LinearLayout(mContext);
        llSystemMessage.setOrientation(LinearLayout.VERTICAL);
        llSystemMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        llSystemMessage.setVisibility(View.GONE);
        root.addView(llSystemMessage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        llMessageRow = new LinearLayout(mContext);
        llMessageRow.setOrientation(LinearLayout.HORIZONTAL);
        llMessageRow.setGravity(isLeft ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP);
        root.addView(llMessageRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ivAvatar = new ImageView(mContext);
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));

        LinearLayout column = new LinearLayout(mContext);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(isLeft ? Gravity.LEFT : Gravity.RIGHT);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.leftMargin = dp(8);
        columnParams.rightMargin = dp(8);

        tvName = new TextView(mContext);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvName.setTextColor(Color.parseColor("#999999"));
        tvName.setVisibility(View.GONE);
        column.addView(tvName, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        llChatConvent = new LinearLayout(mContext);
        llChatConvent.setOrientation(LinearLayout.VERTICAL);
        column.addView(llChatConvent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pbSending = new ProgressBar(mContext);
        pbSending.setVisibility(View.GONE);
        ivFailed = new ImageView(mContext);
        ivFailed.setImageResource(R.drawable.ic_fail_svg);
        ivFailed.setVisibility(View.GONE);
        ivFailed.setOnClickListener(this);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(dp(20), dp(20));
        statusParams.gravity = Gravity.CENTER_VERTICAL;

        if (isLeft) {
            llMessageRow.addView(ivAvatar, avatarParams);
            llMessageRow.addView(column, columnParams);
        } else {
            llMessageRow.addView(pbSending, statusParams);
            llMessageRow.addView(ivFailed, new LinearLayout.LayoutParams(statusParams));
            llMessageRow.addView(column, columnParams);
            llMessageRow.addView(ivAvatar, avatarParams);
        }
    }
}
