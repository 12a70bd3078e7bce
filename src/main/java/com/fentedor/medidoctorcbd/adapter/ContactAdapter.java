package com.fentedor.medidoctorcbd.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.StickyRecyclerHeadersAdapter;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.utils.Utils;

import java.util.List;

/**
 * Address-book rows (name, phone, and the phone contact's photo when it has one) grouped under
 * sticky headers by index letter. The data must be sorted by index letter (PinyinComparator) for
 * the headers and {@link #getPositionForSection(char)} to work.
 */
public class ContactAdapter extends BaseRecyclerViewAdapter<ContactBean>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public ContactAdapter(RecyclerView recyclerView, List<ContactBean> data, int layoutResId) {
        super(recyclerView, data, layoutResId);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, ContactBean item, int position, boolean isScrolling) {
        helper.setText(R.id.tvName, item.getRealname());
        TextView tvPhone = helper.getView(R.id.tvPhone);
        if (tvPhone != null) {
            tvPhone.setText(item.getPhone());
        }
        ImageView ivPortrait = helper.getView(R.id.ivPortrait);
        if (ivPortrait != null) {
            // Only phone contacts have a contact id; platform patients show the default avatar.
            Bitmap bitmap = item.getContactId() > 0 ? Utils.getBitmap(context, item.getContactId()) : null;
            if (bitmap != null) {
                ivPortrait.setImageBitmap(bitmap);
            } else {
                ivPortrait.setImageResource(R.drawable.ic_default_pat_avatar);
            }
        }
    }

    /**
     * Appends items and refreshes. When items is the list this adapter already shows (the callers
     * sort that list in place and hand it back), the list is only redrawn, not doubled.
     */
    @Override
    public void addAll(List<ContactBean> items) {
        if (items == getDatas()) {
            notifyDataSetChanged();
            return;
        }
        super.addAll(items);
    }

    @Override
    public long getHeaderId(int position) {
        return sectionOf(get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_head, parent, false);
        return new BaseRecyAdapterHelper(parent.getContext(), view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf((char) sectionOf(get(position))));
    }

    /**
     * The position of the first contact whose index letter is section (upper case), or -1.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (sectionOf(get(i)) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The upper-case first character of the index letters; '#' when there are none.
     */
    private static char sectionOf(ContactBean bean) {
        String letters = bean.getSortLetters();
        if (letters == null || letters.length() == 0) {
            return '#';
        }
        return Character.toUpperCase(letters.charAt(0));
    }
}
