/*
 * Shows a set of chat actions, drawing each one as a row with its icon resource and its name,
 * taken straight from the action's public fields.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatAction;

import java.util.List;

public class ChatGridMenuAdapter extends EnhancedQuickAdapter<ChatAction> {

    /**
     * 聊天功能菜单适配器
     * @param context
     * @param data
     */
    public ChatGridMenuAdapter(Context context, List<ChatAction> data) {
        // A one-element layout array goes to the base adapter, so every ChatAction is drawn with
        // item_chat_action_layout.
        super(context, data, new int[]{R.layout.item_chat_action_layout});
    }

    @Override
    protected void convert(AdapterHelper helper, ChatAction item, boolean itemChanged) {

        //图标
        ImageView ivImage = (ImageView) helper.getItemView().findViewById(R.id.ic_ActionImg);
        //名称
        TextView tvName = (TextView) helper.getItemView().findViewById(R.id.tv_ActionTxt);

        // item.icon is used as a drawable resource id, so it must name a valid drawable, not a URL
        // or path.
        ivImage.setImageResource(item.icon);
        tvName.setText(item.name);
    }
}
