/*
 * Lists phone contacts held as ContactsBean, showing name, number and a photo read from the system
 * contacts provider, plus an invite button whose text, style and enabled state follow the
 * contact's status. The adapter itself is every button's click listener. It stores the row
 * position in the button's tag and passes the button to the CallBack given at construction, so the
 * receiver reads the position from getTag. Photos are read and decoded on the calling thread
 * during getView.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ContactsBean;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;

    private LayoutInflater inflater;

    private List<ContactsBean> lists;

    /**
     * May be null, in which case button taps are ignored.
     */
    private CallBack callBack;

    public UserListAdapter(Context context, CallBack callBack) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.callBack = callBack;
    }

    public void setData(List<ContactsBean> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_user_list, null);

            viewHolder.img_icon = (CircleImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.btn_sign = (Button) convertView.findViewById(R.id.button_sign);
            // Keeps the button's layout text colours, restored for status 2 after statuses 1 or 3
            // have set pink text on a reused row.
            viewHolder.btn_sign_color = viewHolder.btn_sign.getTextColors();

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactsBean bean = lists.get(position);
        // A null entry writes nothing, so a recycled row keeps its previous content.
        if (bean != null) {
            viewHolder.tv_name.setText(bean.getName());
            viewHolder.tv_phone.setText(bean.getPhone());

            // A contact with no readable photo falls back to the default avatar.
            if (getBitmap(mContext, bean.getContactId()) != null) {
                viewHolder.img_icon.setImageBitmap(getBitmap(mContext, bean.getContactId()));
            } else {
                viewHolder.img_icon.setImageResource(R.mipmap.me_avatar_default);
            }

            // Status 1 disables the button, while 2 and 3 enable it; any other status leaves text,
            // style and enabled state as the recycled row last had them.
            if (bean.getStatus() == 1) {
                viewHolder.btn_sign.setText(R.string.have_invite);
                viewHolder.btn_sign.setBackgroundResource(R.drawable.button_shape_while);
                viewHolder.btn_sign.setTextColor(mContext.getResources().getColor(R.color.pink));
                viewHolder.btn_sign.setEnabled(false);
            } else if (bean.getStatus() == 2) {
                viewHolder.btn_sign.setText(R.string.invite_sign);
                viewHolder.btn_sign.setBackgroundResource(R.drawable.button_custom);
                viewHolder.btn_sign.setTextColor(viewHolder.btn_sign_color);
                viewHolder.btn_sign.setEnabled(true);
            } else if (bean.getStatus() == 3) {
                viewHolder.btn_sign.setText(R.string.signed);
                viewHolder.btn_sign.setBackgroundResource(R.drawable.button_shape_while);
                viewHolder.btn_sign.setTextColor(mContext.getResources().getColor(R.color.pink));
                viewHolder.btn_sign.setEnabled(true);
            }

            // The same adapter instance listens on every row's button; the row is told apart only
            // by the tag set next.
            viewHolder.btn_sign.setOnClickListener(this);
            // The position is stored as an autoboxed Integer, so receivers cast getTag() to
            // Integer.
            viewHolder.btn_sign.setTag(position);
        }

        return convertView;
    }

    private Bitmap getBitmap(Context context, long contactId) {
        // Builds the contact's content URI from its id; openContactPhotoInputStream returns null
        // when the contact has no photo.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (input == null) {
            return null;
        }
        try {
            // decodeStream returns null for data it cannot decode, which the caller treats like a
            // missing photo.
            return BitmapFactory.decodeStream(input);
        } finally {
            // Closing in finally releases the stream even if decoding throws.
            try {
                input.close();
            } catch (IOException e) {
                // nothing more to do once the bitmap is decoded
            }
        }
    }


    private class ViewHolder {
        private CircleImageView img_icon;
        private TextView tv_name;
        private TextView tv_phone;
        private Button btn_sign;
        private ColorStateList btn_sign_color;
    }

    /**
     * v is the tapped invite button, whose tag holds its row position.
     */
    @Override
    public void onClick(View v) {
        if (callBack != null) {
            callBack.click(v);
        }
    }

    public interface CallBack {
        void click(View v);
    }
}
