/*
 * Binds invitation users into rows showing name, phone, avatar and a sign button whose label,
 * enabled state and colors follow each item's status. For each row, convert fills the text, styles
 * the button by status, attaches a click listener that carries the row position, and loads the
 * avatar by contact id with a default picture as fallback. Taps reach the outside only through the
 * callback set with setInvitationCallBack; until one is set, taps do nothing.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.InvitationUserBean;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.wheelview.imageview.CircleImageView;

import java.util.List;

/**
 * @描述 签约中心
 */

public class FentedorPatientAdapter extends BaseRecyclerViewAdapter<InvitationUserBean> {
    /**
     * Receiver of sign-button taps; it stays null until setInvitationCallBack is called, and the
     * click listener checks for that before forwarding.
     */
    private InvitationCallBack invitationCallBack;

    public FentedorPatientAdapter(Context context, RecyclerView recyclerView, List<InvitationUserBean> data) {
        // The base adapter inflates this row layout for every item.
        super(recyclerView, data, R.layout.item_invitaion_fentedor_patient);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, InvitationUserBean item, int position, boolean isScrolling) {

        helper.setText(R.id.tvName, item.getName());
        helper.setText(R.id.tvPhone, item.getTel());

        CircleImageView ivPortrait = (CircleImageView) helper.getView(R.id.ivPortrait);

        Button btnSign = (Button) helper.getItemView().findViewById(R.id.btnSign);

        // Statuses 1 and 3 both give a disabled button with a white background and accent text,
        // differing only in label. Status 2 gives the only enabled, filled button. Any other value
        // changes nothing on the button.
        switch (item.getStatus()) {
            case 1:
                btnSign.setText(R.string.have_invite);
                btnSign.setEnabled(false);
                btnSign.setBackgroundResource(R.drawable.btn_bg_photo_radio_white);
                btnSign.setTextColor(ContextCompat.getColor(context, R.color.color_R2_D43E72));
                break;

            case 2:
                btnSign.setText(R.string.sign);
                btnSign.setEnabled(true);
                btnSign.setBackgroundResource(R.drawable.btn_bg_common);
                btnSign.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                break;

            case 3:
                btnSign.setText(R.string.signed);
                btnSign.setEnabled(false);
                btnSign.setBackgroundResource(R.drawable.btn_bg_photo_radio_white);
                btnSign.setTextColor(ContextCompat.getColor(context, R.color.color_R2_D43E72));
                break;

            default:
                break;
        }

        // A new listener is created on every bind and captures the current position, so a reused
        // view reports the row it now shows.
        btnSign.setOnClickListener(new InvitationOnclick(position));

        // The avatar is fetched by contact id; a null result falls back to the default drawable,
        // so every row sets some picture on the portrait view.
        Bitmap avatar = Utils.getBitmap(context, item.getContactId());

        if (avatar == null) {
            ivPortrait.setImageResource(R.drawable.ic_default_pat_avatar);

        } else {
            ivPortrait.setImageBitmap(avatar);
        }

    }

    public void setInvitationCallBack(InvitationCallBack invitationCallBack) {
        this.invitationCallBack = invitationCallBack;
    }

    /**
     * Implemented by the owning screen to act on a sign tap; it receives the adapter position of
     * the tapped row.
     */
    public interface InvitationCallBack {

        void onClickInvitation(int position);
    }

    /**
     * Ties a click to the position captured at bind time. It reads invitationCallBack at click
     * time, so a callback set after binding still receives taps.
     */
    private class InvitationOnclick implements View.OnClickListener {


        private int position;

        public InvitationOnclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (invitationCallBack != null) {
                invitationCallBack.onClickInvitation(position);
            }
        }
    }
}
