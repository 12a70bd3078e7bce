/*
 * Shows a chat message whose content is JSON describing a listed service as a card with a picture,
 * a name and a price. The constructor's isLeft flag picks the left or right layout. initView adds
 * that layout to the bubble area at two thirds of the device width and looks up the card views.
 * bindData parses the content into a HybridParamShelves kept in a field. onClick reads that field,
 * turns the service detail link into a router URL and opens it, so it does nothing until a bind
 * has parsed non-empty content.
 */
package com.fentedor.medidoctorcbd.adapter.chatviewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMessageBean;
import com.fentedor.medidoctorcbd.hybrid.param.HybridParamShelves;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.utils.StringUtils;

/**
 * 上架服务
 */
public class ChatItemShelvesHolder extends ChatItemHolder {

    private LinearLayout llBaseInfo;
    private ImageView ivShelvePic;
    private TextView tvServiceName;
    private TextView tvServicePrice;

    /**
     * Prefixed to the price text in bindData, followed by a space before the amount.
     */
    private final String priceTag = "\u00a5 ";

    /**
     * Null until bindData sees non-empty content, and onClick checks it before navigating.
     */
    private HybridParamShelves hybridParamShelves;
    private int itemWidth;

    public ChatItemShelvesHolder(Context context, ViewGroup parent, boolean isLeft) {
        super(context, parent, isLeft);
    }

    @Override
    protected void initView() {
        super.initView();
        // The width is divided by 3 before multiplying, so truncation happens first: a width of
        // 1080 gives 360 * 2 = 720, and so does 1081.
        itemWidth = AppUtil.getDeviceWidth(mContext)/3 * 2;
        if (isLeft) {
            llChatConvent.addView(View.inflate(getContext(), R.layout.chat_item_left_shelves_layout, null),
                    itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Must run after addView, because the ids it looks up belong to the layout that was
            // just inflated into the item.
            findViewById();
        } else {
            llChatConvent.addView(View.inflate(getContext(), R.layout.chat_item_right_shelves_layout, null),
                    itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            findViewById();
        }
    }

    private void findViewById() {
        llBaseInfo = (LinearLayout) itemView.findViewById(R.id.ll_base_info);
        ivShelvePic = (ImageView) itemView.findViewById(R.id.iv_shelve_pic);
        tvServiceName = (TextView) itemView.findViewById(R.id.tv_service_name);
        tvServicePrice = (TextView) itemView.findViewById(R.id.tv_service_price);

        // The whole card area sends its clicks to this holder's onClick, which matches on
        // ll_base_info.
        llBaseInfo.setOnClickListener(this);

    }

    @Override
    public void bindData(Object baseModel) {
        super.bindData(baseModel);
        message = (ChatMessageBean) baseModel;
        if (!StringUtil.isEmpty(message.getContent())){
            // When the content is empty the views are not updated and keep whatever text and image
            // they already show.
            hybridParamShelves = JsonUtil.parseObject(message.getContent(), HybridParamShelves.class);
            ImageLoader.getInstance().loadImage(mContext, hybridParamShelves.getPortrait(), ivShelvePic, R.drawable.ic_chat_shelves);
            tvServiceName.setText(hybridParamShelves.getServiceName());
            tvServicePrice.setText(priceTag + hybridParamShelves.getServicePrice());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_base_info:
                if (hybridParamShelves != null) {
                    // An empty converted URL means no navigation happens.
                    String toUrl = StringUtils.changeToDRouter(hybridParamShelves.getServiceDetail());
                    if (!StringUtil.isEmpty(toUrl)) {
                        Routers.open(mContext, toUrl);
                    }
                }
                break;
        }
    }
}
