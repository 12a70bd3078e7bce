/*
 * Binds each FriendApplyBean to one row of the friends_apply_list_item layout, filling in name,
 * source and portrait, and styles a status button from the item's relationShip value. The values
 * "on", "break" and "timeout" each give a grey label on a transparent background with no click
 * action. Any other value, including null, gives a red button. Tapping that red button passes the
 * item's id with "on" to the callback set through setCallback, so accepting is left to whoever
 * registers it, and a tap does nothing while no callback is set.
 */
package com.fentedor.medidoctorcbd.ui.contacts.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.FriendApplyBean;
import com.fentedor.medidoctorcbd.imageloader.ImageLoader;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;
import com.fentedor.medidoctorcbd.widget.view.StateButton;

import java.util.List;

/**
 * 好友申请列表适配器
 */
public class FriendApplyListAdapter extends BaseRecyclerViewAdapter<FriendApplyBean> {

    /**
     * Shared by every row and read at tap time, so a callback set after rows are bound still takes
     * effect for them.
     */
    private OnAcceptFriendCallback mCallback;

    public interface OnAcceptFriendCallback {
        void onAcceptFriend(String id, String relationShip);
    }

    public FriendApplyListAdapter(Context context, RecyclerView recyclerView,
                                  @Nullable List<FriendApplyBean> data) {
        super(context, recyclerView, data, R.layout.friends_apply_list_item);
    }

    public void setCallback(OnAcceptFriendCallback callback) {
        this.mCallback = callback;
    }


    @Override
    public void convert(RecyclerAdapterHelper helper, final FriendApplyBean item, int position, boolean isScrolling) {
        final CircleImageView ivPortrait = (CircleImageView) helper.getView(R.id.iv_portrait);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvSource = (TextView) helper.getView(R.id.tv_source);
        final StateButton btnCommon = (StateButton) helper.getView(R.id.btn_common);
        tvName.setText(item.getToRealname());
        // A null applyWay is shown as empty text.
        tvSource.setText(item.getApplyWay() == null ? "" : item.getApplyWay());
        ImageLoader.getInstance().loadImage(context, item.getToPortrait(),
                ivPortrait, R.drawable.ic_default_portrait);
        // 复用的条目不能保留上一条数据的点击事件
        btnCommon.setOnClickListener(null);
        //获取当前申请是什么状态
        switch (item.getRelationShip() == null ? "" : item.getRelationShip()) {
            // Switching on a null String would throw NullPointerException, so null is mapped to ""
            // above and ends up in the default branch.
            case "on":
                btnCommon.setNormalBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                btnCommon.setTextColor(ContextCompat.getColor(context, R.color.color_A5A5A5));
                btnCommon.setText(R.string.apply_on);
                break;
            case "break":
                btnCommon.setNormalBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                btnCommon.setTextColor(ContextCompat.getColor(context, R.color.color_A5A5A5));
                btnCommon.setText(R.string.apply_break);
                break;
            case "timeout": //超时
                btnCommon.setNormalBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                btnCommon.setTextColor(ContextCompat.getColor(context, R.color.color_A5A5A5));
                btnCommon.setText(R.string.apply_timeout);
                break;
            // Any status not listed above lands here, for example null, "" or an unknown server
            // value. This is the only branch that attaches a click listener again after it was
            // cleared above.
            default:        //正常申请状态-去添加
                btnCommon.setNormalBackgroundColor(ContextCompat.getColor(context, R.color.medusa_red));
                btnCommon.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                btnCommon.setText(R.string.apply_ing);
                btnCommon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直接申请通过
                        if (mCallback != null) {
                            // Always sends "on" whatever the row showed, so the row can only
                            // accept an application, never refuse it.
                            mCallback.onAcceptFriend(item.getId(), "on");
                        }
                    }
                });
                break;
        }
    }
}
