/*
 * Builds a fixed 120 by 150 dp, centre-cropped picture inside the base row's bubble container and
 * fills it for each message. bindData checks on every bind that the local file is still on disk
 * and otherwise loads the attach address; both loads show the loading drawable until the picture
 * arrives. Taps on the picture come back to this holder's onClick, which runs the base handling
 * first and then posts a ChatImageEvent.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.bean.event.ChatImageEvent;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;

import java.io.File;

/**
 * Image message row: the picture from the local copy when it still exists, otherwise from the
 * uploaded address. A tap asks the chat screen to preview it (bus tag "1013").
 */
public class ChatItemImageHolder extends ChatItemHolder {

    /**
     * Created once in initView and reused across binds, so every bind must set its picture again.
     */
    private ImageView ivImage;

    public ChatItemImageHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        ivImage = new ImageView(getContext());
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The holder itself is the listener; without this the tap never reaches onClick below.
        ivImage.setOnClickListener(this);
        // A fixed size keeps the row's height the same before and after the picture loads.
        llChatConvent.addView(ivImage, new LinearLayout.LayoutParams(dp(120), dp(150)));
    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        // Any other model returns here and leaves the previous picture on a reused row.
        if (!(baseModel instanceof ChatMessageBean)) {
            return;
        }
        ChatMessageBean imageMessage = (ChatMessageBean) baseModel;
        String localPath = imageMessage.getLocalImageAddress();
        // A stored path whose file has since been deleted falls through to getAttach(), so the
        // picture still shows from the remote address.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.getInstance().loadLocalImage(mContext, localPath, ivImage, R.drawable.ic_default_loading);
        } else {
            ImageLoader.getInstance().loadImage(mContext, imageMessage.getAttach(), ivImage, R.drawable.ic_default_loading);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The event uses the base holder's message field, so a tap before a message was bound
        // posts nothing; the tapped view goes into the event as well.
        if (v == ivImage && message != null) {
            ChatImageEvent event = new ChatImageEvent();
            event.message = message;
            event.view = v;
            RxBus.getDefault().post("1013", event);
        }
    }
}
