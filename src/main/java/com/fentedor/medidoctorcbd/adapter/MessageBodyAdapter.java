/*
 * Binds a list of ChatMsg rows to a chat ListView, choosing one of six row layouts from each
 * message's type and direction: received or sent text, image or voice. getItemViewType and
 * createViewByMessage must agree, so that ListView recycles a row only into the same layout;
 * getView then fills the avatar and timestamp and dispatches to a per-type handler for content and
 * send status. Refresh requests go through a Handler that runs notifyDataSetChanged and scrolls
 * the ChatingActivity list, and a refresh queued before a selection message is processed first.
 * Click listeners open the image browser, profile pages, a copy menu or a resend dialog, and the
 * dialog reports the row position through getRepeatChatMsgCallBack.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.ChatingActivity;
import com.fentedor.medidoctorcbd.ui.preview.ImageBrowserActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalDataActivity;
import com.fentedor.medidoctorcbd.activity.UserPersonalDetailsActivity;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.bean.ChatMsg;
import com.fentedor.medidoctorcbd.chat.MediVoicePlayClick;
import com.fentedor.medidoctorcbd.bean.MessageBody;
import com.fentedor.medidoctorcbd.dialog.MustDialog;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.AppPageJump;
import com.fentedor.medidoctorcbd.utils.DateUtils;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.medidoctorcbd.utils.SharedPreferencesUtils;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天界面的适配器
 */
public class MessageBodyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, as passed to setDatas; changes to it show only after one of the
     * refresh methods leads to notifyDataSetChanged.
     */
    private List<ChatMsg> lists;
    private Activity activity;
    /**
     * What-codes for the Handler. REFRESH_LIST is always sent before SELECT_LAST or SEEK_TO, so
     * the ListView has the new row count when it scrolls.
     */
    private final static int HANDLER_MESSAGE_REFRESH_LIST = 0;
    private final static int HANDLER_MESSAGE_SELECT_LAST = 1;
    private final static int HANDLER_MESSAGE_SEEK_TO = 2;

    /**
     * Row view types returned by getItemViewType. Each pairs with one layout in
     * createViewByMessage, and every value must stay below getViewTypeCount.
     */
    private final static int MESSAGE_TYPE_RECV_TXT = 0;
    private final static int MESSAGE_TYPE_SENT_TXT = 1;
    private final static int MESSAGE_TYPE_RECV_IMAGE = 2;
    private final static int MESSAGE_TYPE_SENT_IMAGE = 3;
    private final static int MESSAGE_TYPE_RECV_VOICE = 4;
    private final static int MESSAGE_TYPE_SENT_VOICE = 5;

    /**
     * Avatar URL for received messages; sent messages take their avatar URL from
     * SharedPreferencesUtils instead.
     */
    private String memberUrl;
    private Bundle bundle;
    private Intent intent;
    /**
     * Two loaders, so each side falls back to its own default avatar drawable.
     */
    private ImageLoader doctorImageLoader;
    private ImageLoader memberImageLoader;
    private SharedPreferencesUtils preferencesUtils;
    private getRepeatChatMsgCallBack repeatChatMsgCallBack;
    /**
     * Read by AvatarOnclick to pick the page a received-message avatar opens; values 0, 1 and 2
     * are handled there.
     */
    private int userType;
    /**
     * Replaced on every bind of a voice row, so it holds the listener of the most recently bound
     * voice row.
     */
    private MediVoicePlayClick mediVoicePlayClick;
    private ImageLoader imageLoader;
    /**
     * Reused by BtnImageOnclick, which clears and refills it on each image tap before handing it
     * to the image browser.
     */
    private ArrayList<String> listImg = new ArrayList<>();

    /**
     * The context is cast to Activity here, so it must be one; the Handler's scroll cases also
     * require it to be a ChatingActivity.
     */
    public MessageBodyAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        activity = (Activity) context;
        imageLoader = new ImageLoader(mContext, R.drawable.default_image, 100, 100);
        preferencesUtils = new SharedPreferencesUtils(mContext);
        doctorImageLoader = new ImageLoader(mContext, R.mipmap.doc_avatar_default);
        memberImageLoader = new ImageLoader(mContext, R.mipmap.me_avatar_default);
    }

    public void setMemberUrl(String url) {
        this.memberUrl = url;
    }

    public void setUserType(int type) {
        this.userType = type;
    }

    /**
     * Keeps the given list itself; call refresh, resfreshSlelectLast or refreshSeekTo after
     * changing it.
     */
    public void setDatas(List<ChatMsg> lists) {
        this.lists = lists;
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Coalesces bursts: while a refresh is already queued, a second one would redraw the same
        // data, so it is not sent.
        if (!handler.hasMessages(HANDLER_MESSAGE_REFRESH_LIST)) {
            Message msg = handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST);
            handler.sendMessage(msg);
        }
    }

    /**
     * 刷新页面, 选择到最后一行
     */
    public void resfreshSlelectLast() {
        // Both messages enter the same queue in this order, so notifyDataSetChanged runs before
        // setSelection moves to the new last row. Unlike refresh, no check for an already queued
        // refresh is made.
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_SELECT_LAST));
    }

    /**
     * 刷新页面, 选择到指定位置
     */

    public void refreshSeekTo(int position) {
        handler.sendMessage(handler.obtainMessage(HANDLER_MESSAGE_REFRESH_LIST));
        Message msg = handler.obtainMessage(HANDLER_MESSAGE_SEEK_TO);
        // arg1 carries the target row to the SEEK_TO case.
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Created without a Looper, so it handles messages on the thread that constructed the adapter;
     * other threads can send refresh requests through it.
     */
    Handler handler = new Handler() {
        private void refreshList() {
            notifyDataSetChanged();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    refreshList();
                    break;
                case HANDLER_MESSAGE_SELECT_LAST:
                    // Only a ChatingActivity exposes the ListView; in any other Activity the
                    // scroll requests do nothing after the refresh.
                    if (activity instanceof ChatingActivity) {
                        ListView listView = ((ChatingActivity) activity).getListView();
                        // Guards an empty list, where size() - 1 would be -1. Example: with 12
                        // rows, row 11 is selected.
                        if (lists.size() > 0) {
                            listView.setSelection(lists.size() - 1);
                        }
                    }
                    break;
                case HANDLER_MESSAGE_SEEK_TO:
                    int position = msg.arg1;
                    if (activity instanceof ChatingActivity) {
                        ListView listView = ((ChatingActivity) activity).getListView();
                        // The position from arg1 is passed on with no range check here.
                        listView.setSelection(position);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        // A null list, before setDatas is called, reads as empty.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public ChatMsg getItem(int position) {
        // Returns null instead of throwing when no list is set or the position is at or past the
        // end.
        return lists != null && position < lists.size() ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Text-row type last computed by getItemViewType; it is rewritten for every row that is
     * neither image nor voice.
     */
    private int msgType = -1;

    @Override
    public int getViewTypeCount() {
        // Reports more types than the six constants (0 to 5) that getItemViewType returns;
        // ListView needs every returned type to be below this count.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so setDatas must have been called before the ListView asks for
        // types.
        ChatMsg message = lists.get(position);
        if (message == null) {
            return -1;
        }
        // msgType is adapter state. A row that is neither text, image nor voice is shown with the
        // text layout, so it takes the text type for its own direction.
        if (message.getType() != MessageBody.MsgType.IMAGE && message.getType() != MessageBody.MsgType.VIDEO) {
            msgType = message.direct == MessageBody.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        // 其他类型使用同方向的文本类型
        return message.getType() == MessageBody.MsgType.IMAGE ? message.direct == MessageBody.Direct.RECEIVE ? MESSAGE_TYPE_RECV_IMAGE : MESSAGE_TYPE_SENT_IMAGE : message.getType() == MessageBody.MsgType.VIDEO ? message.direct == MessageBody.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE : msgType;
    }

    /**
     * Mirrors getItemViewType: TXT and any unlisted type get the text layouts, IMAGE gets the
     * picture layouts and VIDEO gets the voice layouts, each picked by direction.
     */
    private View createViewByMessage(ChatMsg message, int position) {
        View view = null;
        switch (message.getType()) {
            case TXT:
                view = message.direct == MessageBody.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
                break;
            case IMAGE:
                view = message.direct == MessageBody.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_picture, null) : inflater.inflate(R.layout.row_sent_picture, null);
                break;
            case VIDEO:
                view = message.direct == MessageBody.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_voice, null) : inflater.inflate(R.layout.row_sent_voice, null);
                break;
            default:
                view = message.direct == MessageBody.Direct.RECEIVE ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
                break;
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatMsg message = getItem(position);
        ViewHolder holder;
        // A recycled convertView already has this row type's layout, because ListView passes back
        // only views of the same getItemViewType, so its stored holder can be reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(message, position);
            // Views are looked up once per inflated row. Any exception while finding them is
            // caught, so the holder fields assigned after it stay null, and parts of the bind code
            // check for null.
            if (message.getType() != MessageBody.MsgType.IMAGE && message.getType() != MessageBody.MsgType.VIDEO) {
                try {
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
                } catch (Exception e) {
                }
            } else if (message.getType() == MessageBody.MsgType.IMAGE) {
                // For image rows, tv is the upload percentage label, not the message text.
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
                    holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
                } catch (Exception e) {
                }
            } else if (message.getType() == MessageBody.MsgType.VIDEO) {
                // For voice rows, iv is the play icon and tv is the duration label.
                try {
                    holder.iv = ((ImageView) convertView.findViewById(R.id.iv_voice));
                    holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) convertView.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) convertView.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.timestamp);
                } catch (Exception e) {
                }
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The VIDEO type is bound as a voice message.
        switch (message.getType()) {
            case TXT:
                handleTextMessage(message, holder, position);
                break;
            case IMAGE:
                handleImageMessage(message, holder, position);
                break;
            case VIDEO:
                handleVoiceMessage(message, holder, position);
            default:
                break;
        }
        // Every row gets its avatar and click target, whatever its type.
        handleUserAvatar(message, holder.iv_avatar);
        if (holder.tv_time != null) {
            // The first row always shows its time. A later row shows it only when
            // DateUtils.isLongTimeshow reports a gap from the previous row's last time; otherwise
            // it is hidden, which also clears a time left on a recycled view.
            if (position == 0) {
                holder.tv_time.setText(DateUtils.getTime(new Date(message.last)));
                holder.tv_time.setVisibility(View.VISIBLE);
            } else {
                ChatMsg chating = getItem(position - 1);
                if (chating != null) {
                    if (DateUtils.isLongTimeshow(chating.last, message.last)) {
                        holder.tv_time.setText(DateUtils.getTime(new Date(message.last)));
                        holder.tv_time.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_time.setVisibility(View.GONE);
                    }

                } else {
                    holder.tv_time.setText(DateUtils.getTime(new Date(message.last)));
                    holder.tv_time.setVisibility(View.VISIBLE);
                }
            }
        }

        // Only sent rows bind the resend listener, built with this row's position for the
        // callback.
        if (message.getDirect() == MessageBody.Direct.SEND) {
            if (holder.staus_iv != null) {
                holder.staus_iv.setOnClickListener(new BtnRepeatOnclick(position));
            }
        }
        return convertView;
    }

    /**
     * 对用户头像点击事件进行处理
     *
     */
    public void handleUserAvatar(ChatMsg message, CircleImageView circleImageView) {
        // Received rows show the other party from memberUrl and open their page by fromUser; sent
        // rows show the URL stored in preferences and open the personal data page.
        if (message.direct == MessageBody.Direct.RECEIVE) {
            memberImageLoader.displayImage(memberUrl, circleImageView);
            circleImageView.setOnClickListener(new AvatarOnclick(1, message.fromUser));
        } else if (message.direct == MessageBody.Direct.SEND) {
            doctorImageLoader.displayImage(preferencesUtils.getMemberUrl(), circleImageView);
            // Type 2 ignores the id, so an empty string is passed.
            circleImageView.setOnClickListener(new AvatarOnclick(2, ""));
        }
    }

    /**
     * 对文本消息进行处理
     */
    private void handleTextMessage(final ChatMsg message, final ViewHolder holder, final int position) {
        holder.tv.setText(StringUtils.ToDBC(message.getContent()));
        // A long press shows the copy menu for this bubble; returning false leaves the event
        // unconsumed.
        holder.tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                menuShow(holder.tv);
                return false;
            }
        });
        // Status views are updated only for sent text.
        if (message.getDirect() == MessageBody.Direct.SEND) {
            switch (message.getStatus()) {
                case SUCCESS:
                    if (holder.pb != null && holder.staus_iv != null) {
                        holder.pb.setVisibility(View.GONE);
                        holder.staus_iv.setVisibility(View.GONE);
                    }
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Saves the layout's own colors the first time this holder binds, so a custom color set
        // for one message is undone when the view is reused for another.
        if (holder.textColors == null) {
            holder.textColors = holder.tv.getTextColors();
        }
        holder.tv.setTextColor(holder.textColors);
        // Plain text: removes any underline and click listener that a recycled view may carry from
        // a linked message.
        if (message.getData() == null) {
            holder.tv.setPaintFlags(holder.tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            holder.tv.setOnClickListener(null);
        } else {
            // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing is
            // turned back on in the next line.
            holder.tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            holder.tv.getPaint().setAntiAlias(true);//抗锯齿
            // Color.parseColor throws IllegalArgumentException on a malformed value, which is
            // caught here, leaving the restored default colors. Example: a color of FF8800 is
            // parsed as #FF8800.
            try {
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new AppPageJump and passes it the message's data.
                        AppPageJump pageJump = new AppPageJump(mContext);
                        pageJump.jumpPage(message.getData());
                    }
                });
                if (!StringUtils.isEmpty(message.getColor())) {
                    holder.tv.setTextColor(Color.parseColor("#" + message.getColor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the popup's items: only the copy item acts, putting the bubble's current text on the
     * clipboard through android.text.ClipboardManager.
     */
    private class menuItemClick implements PopupMenu.OnMenuItemClickListener {
        private TextView tv;

        public menuItemClick(TextView view) {
            tv = view;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.copy:
                    ClipboardManager cbm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cbm.setText(tv.getText().toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 长按文本消息弹出menu复制消息方法
     */
    private void menuShow(TextView action_tv) {
        // The menu is anchored to the long-pressed bubble. Its listener is set after show, which
        // is still before any item can be chosen.
        PopupMenu popupMenu = new PopupMenu(mContext, action_tv);
        MenuInflater inflater = new MenuInflater(mContext);
        inflater.inflate(R.menu.popup_memu, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new menuItemClick(action_tv));
    }

    /**
     * 对图片消息的处理
     */
    private void handleImageMessage(final ChatMsg message, ViewHolder holder, final int position) {
        // The tap listener is set for both directions; only sent rows update their status views.
        holder.iv.setOnClickListener(new BtnImageOnclick(message));
        if (message.getDirect() == MessageBody.Direct.RECEIVE) {
            // Received images have no upload state, so the progress bar and percentage label are
            // hidden.
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            imageLoader.displayImage(message.attach, holder.iv);
        } else {
            switch (message.getStatus()) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Both directions load message.attach into the same view through the chat image
            // loader.
            imageLoader.displayImage(message.attach, holder.iv);
        }
    }

    /**
     * Opens the image browser with every image in the chat, positioned at the tapped one.
     */
    private class BtnImageOnclick implements View.OnClickListener {
        private ChatMsg chatMsg;

        public BtnImageOnclick(ChatMsg chatMsg) {
            this.chatMsg = chatMsg;
        }

        @Override
        public void onClick(View v) {
            if (chatMsg != null) {
                listImg.clear();
                int i;
                // Collects the attachments of rows whose type field equals "2", in list order.
                for (i = 0; i < lists.size(); i++) {
                    if (lists.get(i).type.equals("2")) {
                        listImg.add(lists.get(i).attach);
                    }
                }
                // index is one more than the match's position, and 0 when no attachment equals the
                // tapped one. Example: with images A, B and C, tapping B matches at i = 1, so
                // index is 2.
                int index = 0;
                for (i = 0; i < listImg.size(); i++) {
                    if (listImg.get(i).equals(chatMsg.attach)) {
                        index = i + 1;
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                // The browser receives the path list under "path" and the position under "index".
                bundle.putStringArrayList("path", listImg);
                bundle.putInt("index", index);
                Intent intent = new Intent();
                intent.setClass(mContext, ImageBrowserActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 对语音消息行处理
     */
    private void handleVoiceMessage(ChatMsg message, ViewHolder holder, final int position) {
        // A new play listener is built on every bind, with this row's message, play icon and
        // progress bar.
        mediVoicePlayClick = new MediVoicePlayClick(mContext, message, holder.iv, holder.pb, this);
        holder.iv.setOnClickListener(mediVoicePlayClick);
        // Duration with a trailing double quote; for example, a medialen of 8 shows 8".
        holder.tv.setText(message.medialen + "\"");
        // Received voice rows never show send progress or the failure icon.
        if (message.getDirect() == MessageBody.Direct.RECEIVE) {
            holder.pb.setVisibility(View.GONE);
            holder.staus_iv.setVisibility(View.GONE);
        } else {
            switch (message.getStatus()) {
                case SUCCESS:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case FAIL:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Filled once per inflated row by getView and stored as the view's tag. Which fields are set
     * depends on the row's layout; the rest stay null.
     */
    public static class ViewHolder {
        ImageView iv;
        TextView tv;
        TextView tv_time;
        ProgressBar pb;
        TextView size;
        ImageView staus_iv;
        CircleImageView iv_avatar;
        TextView tv_usernick;
        ImageView iv_read_status;
        /**
         * The row TextView's original colors, cached on the first text bind.
         */
        ColorStateList textColors;
    }

    /**
     * 重新发送消息
     */
    private class BtnRepeatOnclick implements View.OnClickListener {
        /**
         * Row position captured when the view was bound. It is passed to the callback, so it
         * refers to the list as it was at that bind.
         */
        private int pos;

        public BtnRepeatOnclick(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            // Asks before resending. The confirm button dismisses the dialog and then reports pos
            // to the callback if one is set; cancel only dismisses.
            MustDialog materialDialog = new MustDialog(mContext);
            materialDialog.setVisibleLeftButton(true);
            materialDialog.setMessage(R.string.repeat_send_msg);
            materialDialog.setNegativeButton(R.string.repeat, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (repeatChatMsgCallBack != null) {
                        repeatChatMsgCallBack.getRepeatChatMsg(pos);
                    }

                }
            });
            materialDialog.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Opens a profile page on an avatar tap. Type 1 (received) picks by userType: 0 opens
     * UserPersonalDetailsActivity with "id", 1 logs an event and opens DoctorDetailsActivity with
     * type 7, and 2 opens it with type 6. Type 2 (sent) opens PersonalDataActivity with an empty
     * bundle.
     */
    private class AvatarOnclick implements View.OnClickListener {
        private int type;
        private String memberId;

        public AvatarOnclick(int type, String id) {
            this.type = type;
            this.memberId = id;
        }

        @Override
        public void onClick(View v) {
            // bundle and intent are adapter fields, overwritten by each click.
            bundle = new Bundle();
            switch (type) {
                case 1:
                    if (userType == 0) {
                        intent = new Intent();
                        intent.setClass(mContext, UserPersonalDetailsActivity.class);
                        bundle.putString("id", memberId);
                    } else if (userType == 1) {
                        RBIUtils.rBIpoint(mContext, "clk_sp_msg_docportrait", new HashMap());
                        intent = new Intent();
                        intent.setClass(mContext, DoctorDetailsActivity.class);
                        bundle.putString("doctorId", memberId);
                        bundle.putInt("type", 7);
                    } else if (userType == 2) {
                        intent = new Intent();
                        intent.setClass(mContext, DoctorDetailsActivity.class);
                        bundle.putString("doctorId", memberId);
                        bundle.putInt("type", 6);
                    }
                    break;
                case 2:
                    intent = new Intent();
                    intent.setClass(mContext, PersonalDataActivity.class);
                    break;
            }
            if (intent != null) {
                // SINGLE_TOP reuses the target activity when it is already at the top of the task,
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        }
    }

    /**
     * Set by the host to receive resend requests; without it, the resend dialog only closes.
     */
    public void setRepeatChatMsgCallBack(getRepeatChatMsgCallBack repeatChatMsgCallBack) {
        this.repeatChatMsgCallBack = repeatChatMsgCallBack;
    }

    /**
     * Called with the position of the row whose resend was confirmed.
     */
    public interface getRepeatChatMsgCallBack {
        void getRepeatChatMsg(int position);
    }
}
