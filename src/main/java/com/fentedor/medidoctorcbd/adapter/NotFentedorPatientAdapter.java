/*
 * Lists contacts (name, phone, portrait) under sticky headers keyed by the first character of each
 * row's sort letters, and lets the user mark rows. Row state lives in each bean's status. Status 1
 * rows get their own icon and a disabled tap area, status 3 rows are the marked ones, and status 2
 * or any other value can be tapped. Taps, batchSelect and cancelSelectSttus change statuses, keep
 * selectCount in step, redraw the whole list and report the count to an optional
 * SelectContactsCallBack. getSelectPhone then gathers the phones of the status 3 rows.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.StickyRecyclerHeadersAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

public class NotFentedorPatientAdapter extends BaseRecyclerViewAdapter<InvitationUserBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Upper bound on how many rows a single batchSelect call marks.
     */
    private final int DEFAULT_COUNT = 50;

    /**
     * Running number of marked rows as tracked by this adapter. updateSelect never lets it go
     * below zero, and it is reported to the callback after each change.
     */
    private int selectCount;

    public NotFentedorPatientAdapter(Context context, RecyclerView recyclerView, List<InvitationUserBean> data) {
        super(recyclerView, data, R.layout.item_inviation_not_fentedor_patient);
    }

    @Override
    public void convert(RecyclerAdapterHelper recyclerAdapterHelper, InvitationUserBean invitationUserBean, int i, boolean isScrolling) {
        recyclerAdapterHelper.setText(R.id.tvName, invitationUserBean.getName());
        recyclerAdapterHelper.setText(R.id.tvPhone, invitationUserBean.getTel());
        LinearLayout llSelect = (LinearLayout) recyclerAdapterHelper.getItemView().findViewById(R.id.llSelect);
        ImageView ivSelect = (ImageView) recyclerAdapterHelper.getItemView().findViewById(R.id.ivSelect);
        switch (invitationUserBean.getStatus()) {
            case 1:
                ivSelect.setImageResource(R.drawable.btn_choice2);
                ivSelect.setEnabled(false);
                llSelect.setEnabled(false);
                break;
            case 2:
                ivSelect.setImageResource(R.drawable.btn_choice_hollow);
                ivSelect.setEnabled(true);
                llSelect.setEnabled(true);
                break;
            default:
                ivSelect.setImageResource(R.drawable.btn_choice1);
                ivSelect.setEnabled(true);
                llSelect.setEnabled(true);
                break;
        }
        llSelect.setOnClickListener(new LayoutSelectOnclick(i));
        CircleImageView ivPortrait = (CircleImageView) recyclerAdapterHelper.getItemView().findViewById(R.id.ivPortrait);
        // The portrait is looked up by contact id, and the default avatar is shown when
        // Utils.getBitmap returns null.
        Bitmap bitmap = Utils.getBitmap(context, invitationUserBean.getContactId());
        if (bitmap == null) {
            ivPortrait.setImageResource(R.drawable.ic_default_pat_avatar);
        } else {
            ivPortrait.setImageBitmap(bitmap);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first character's code, so neighbouring rows with the same first
        // character share one header. "B" gives 66 and "b" gives 98, so case matters here, unlike
        // in getPositionForSection. An empty sort string makes charAt(0) throw
        // StringIndexOutOfBoundsException.
        return get(position).getSortLetters().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_head, parent, false);
        return new BaseRecyAdapterHelper(parent.getContext(), view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        // Shows the same first character, without case change, that getHeaderId grouped on.
        String showValue = String.valueOf(getDatas().get(position).getSortLetters().charAt(0));
        textView.setText(showValue);
    }

    /**
     * 返回首字母为section的第一项的位置，没有则返回-1
     */
    public int getPositionForSection(char section) {
        // Scans in list order and compares the upper-cased first character, so section 'B' also
        // matches rows sorted under "b". The first match wins.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = getDatas().get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds the position captured at bind time. It stays current because every selection change
     * calls notifyDataSetChanged, which rebinds all rows.
     */
    private class LayoutSelectOnclick implements View.OnClickListener {

        private int index;

        public LayoutSelectOnclick(int positon) {
            this.index = positon;
        }

        @Override
        public void onClick(View view) {
            updateSelect(index);
        }
    }

    private void updateSelect(int index) {
        // Toggles the row: status 3 goes back to 2, and any other status becomes 3. Status 1 rows
        // have a disabled select layout, so taps do not reach here. On unmarking, a count of 0
        // stays 0.
        if (getDatas().get(index).getStatus() == 3) {
            getDatas().get(index).setStatus(2);
            if (selectCount >  0 ) {
                selectCount --;
            }
        } else {
            getDatas().get(index).setStatus(3);
            selectCount++;
        }
        // A full refresh lets convert redraw the icon for the new status.
        notifyDataSetChanged();
        if (selectContactsCallBack != null) {
            selectContactsCallBack.getSelectCount(selectCount);
        }
    }

    public void cancelSelectSttus() {
        // Turns every status 3 row back to 2 and leaves status 1 rows untouched. The count reset,
        // refresh and callback sit inside the loop, so on an empty list none of them run.
        for (int i = 0, count = getDatas().size(); i < count; i++) {
            if (getDatas().get(i).getStatus() != 1) {
                if (getDatas().get(i).getStatus() == 3) {
                    getDatas().get(i).setStatus(2);
                }
            }
            selectCount = 0;
            notifyDataSetChanged();
            if (selectContactsCallBack != null) {
                selectContactsCallBack.getSelectCount(selectCount);
            }
        }
    }

    public void batchSelect() {
        // selectStatus ends up false exactly when at least one row has status 1.
        boolean selectStatus = true;
        for (int i = 0 ; i < getDatas().size(); i ++) {
            if (getDatas().get(i).getStatus() == 1) {
                selectStatus = false;
                break;
            } else {
                selectStatus = true;
            }
        }
        int count = 0;
        // Only status 2 rows become 3. With or without locked rows it stops after the pass that
        // marks the 50th, once that pass's count update and refresh have run.
        for (int i = 0, size = getDatas().size(); i < size; i ++) {
            if (getDatas().get(i).getStatus() != 1) {
                if (getDatas().get(i).getStatus() == 2) {
                    getDatas().get(i).setStatus(3);
                    count ++;
                    if (selectStatus) {
                        if (count == DEFAULT_COUNT) {
                            size = i + 1;
                        }
                    } else {
                        if (count == DEFAULT_COUNT) {
                            size = i + 1;
                        }
                    }
                }
            }
            // selectCount becomes the number marked during this call only. Rows that were already
            // status 3 before the call are not added to it.
            selectCount = count;
            notifyDataSetChanged();
            if (selectContactsCallBack != null) {
                selectContactsCallBack.getSelectCount(selectCount);
            }
        }
    }

    public String getSelectPhone() {
        // Appends the phone of each status 3 row followed by a comma. Phones 111 and 222 give
        // "111,222,", and no marked rows give an empty string.
        StringBuilder phoneArr = new StringBuilder();
        for (InvitationUserBean invitationUserBean : getDatas()) {
            if (invitationUserBean.getStatus() == 3) {
                phoneArr.append(invitationUserBean.getTel());
                phoneArr.append(",");
            }
        }
        return phoneArr.toString();
    }

    /**
     * Receives the updated selectCount after each tap, batch select or cancel.
     */
    public interface SelectContactsCallBack {
        void getSelectCount(int selectCount);
    }

    private SelectContactsCallBack selectContactsCallBack;

    public void setSelectContactsCallBack(SelectContactsCallBack selectContactsCallBack) {
        this.selectContactsCallBack = selectContactsCallBack;
    }
}
