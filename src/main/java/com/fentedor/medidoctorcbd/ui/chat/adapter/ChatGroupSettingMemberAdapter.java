/*
 * Binds each ChatMemberBean to one cell of a member list, built from a single item layout. The
 * member's type picks what the cell shows: an ordinary member gets a nick and a loaded portrait,
 * while two other types turn the same cell into fixed add and remove icons with the name hidden.
 */
package com.fentedor.medidoctorcbd.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.imageloader.ImageLoaderHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.chat.ChatMemberBean;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class ChatGroupSettingMemberAdapter extends EnhancedQuickAdapter<ChatMemberBean> {

    public ChatGroupSettingMemberAdapter(Context context, List<ChatMemberBean> data) {
        // Only one layout id is supplied, so every cell, whether member or action, is built from
        // the same item layout.
        super(context, data, new int[]{R.layout.item_chat_group_member});
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, ChatMemberBean chatMemberBean, boolean b) {
        CircleImageView ivAvatar = (CircleImageView) adapterHelper.getItemView().findViewById(R.id.ivAvatar);
        TextView tvName = (TextView) adapterHelper.getItemView().findViewById(R.id.tvName);
        // Type 1 shows the group nick and loads the portrait, with the default doctor avatar as
        // the fallback image. Types 2 and 3 show fixed add and remove icons. Any other type
        // touches neither view, so the cell keeps whatever it last showed.
        switch (chatMemberBean.getType()){
            case 1:
                tvName.setVisibility(View.VISIBLE);
                tvName.setText(chatMemberBean.getGroupNick());
                ImageLoaderHelper.displayImage(chatMemberBean.getPortrait(),ivAvatar,R.drawable.ic_default_doc_avatar);
                break;
            case 2:
                // INVISIBLE rather than GONE keeps the name's space, so an action cell keeps the
                // same footprint as a member cell.
                tvName.setVisibility(View.INVISIBLE);
                ivAvatar.setImageResource(R.drawable.ic_add_member);
                break;
            case 3:
                tvName.setVisibility(View.INVISIBLE);
                ivAvatar.setImageResource(R.drawable.ic_remove_member);
                break;
        }

    }
}
