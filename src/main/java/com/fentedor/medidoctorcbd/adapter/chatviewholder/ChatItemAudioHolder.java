/*
 * Adds a voice clip to the shared chat row. The base constructor calls initView, which builds the
 * play button and the unread dot into llChatConvent, and bindData sets both for each message. The
 * holder is the button's own listener. onPlayStart reads the message saved by the base bindData to
 * flip its read flag, store it and hide the dot.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.event.AudioStatusEvent;
import com.fentedor.medidoctorcbd.bean.event.AudioViewEvent;
import com.fentedor.medidoctorcbd.sqlite.DbOperation;
import com.fentedor.medidoctorcbd.widget.view.VoicePlayButton;

import java.io.File;

/**
 * Voice message row: a {@link VoicePlayButton} with the clip length and, on unheard incoming
 * clips, a red dot. Playing reports the button to the chat screen (bus tag "1015", so it can stop
 * it when leaving), marks an incoming clip as heard in the database, and when playback ends asks
 * the list to refresh (tag "1024"). The local copy is played when it exists, otherwise the
 * uploaded address.
 */
public class ChatItemAudioHolder extends ChatItemHolder implements VoicePlayButton.OnPlayListener {

    /**
     * Assigned in initView, which runs inside the base constructor. A field initializer here would
     * run after that call and wipe the built view, so these fields must stay without one.
     */
    private VoicePlayButton btnVoice;
    private View vUnread;

    public ChatItemAudioHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayout line = new LinearLayout(getContext());
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);

        btnVoice = new VoicePlayButton(getContext());
        btnVoice.setLeft(isLeft);
        btnVoice.setBackground(bubbleBackground());
        btnVoice.setOnPlayListener(this);

        vUnread = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FF3B30"));
        vUnread.setBackground(dot);
        vUnread.setVisibility(View.GONE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
        dotParams.leftMargin = dp(6);

        line.addView(btnVoice, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line.addView(vUnread, dotParams);
        llChatConvent.addView(line, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        if (!(baseModel instanceof ChatMessageBean)) {
            return;
        }
        ChatMessageBean audioMessage = (ChatMessageBean) baseModel;
        btnVoice.setVoice(voicePath(audioMessage), parseSeconds(audioMessage.getMedialen()));
        // Only incoming rows show the dot, and only while the read flag is 0. Outgoing clips
        // always hide it, which also clears a dot left on a recycled row.
        vUnread.setVisibility(isLeft && audioMessage.getAcceptVoiceIsRead() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayStart(VoicePlayButton button) {
        AudioViewEvent viewEvent = new AudioViewEvent();
        viewEvent.audionView = button;
        RxBus.getDefault().post("1015", viewEvent);
        // The flag is set on the bean before the database write, so a later bindData of the same
        // bean keeps the dot hidden. The dot is hidden at once instead of waiting for the list
        // refresh.
        if (isLeft && message != null && message.getAcceptVoiceIsRead() == 0) {
            message.setAcceptVoiceIsRead(1);
            DbOperation.updateVoiceStatus(message);
            vUnread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayStop(VoicePlayButton button) {
        AudioStatusEvent statusEvent = new AudioStatusEvent();
        statusEvent.isUpdate = true;
        RxBus.getDefault().post("1024", statusEvent);
    }

    private static String voicePath(ChatMessageBean audioMessage) {
        String local = audioMessage.getLocalAudioAddress();
        // The local path is checked on disk, not only for being non-empty. A recorded path whose
        // file no longer exists falls through to the attach address.
        if (!TextUtils.isEmpty(local) && new File(local).exists()) {
            return local;
        }
        return audioMessage.getAttach();
    }

    /**
     * The length arrives as text ("12" or "12.4"); anything unreadable counts as 0.
     */
    private static int parseSeconds(String medialen) {
        if (TextUtils.isEmpty(medialen)) {
            return 0;
        }
        try {
            // Rounds half up: "12.4" gives 12 and "12.5" gives 13. trim lets padded text such as "
            // 8 " parse.
            return (int) Math.round(Double.parseDouble(medialen.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
