/*
 * Shows a list of DoctorBean contacts in one of two row layouts, chosen by the type passed to the
 * constructor. MIXI_DOCTOR (1) rows show name and avatar, and GENERAL_DOCTOR (2) rows also show
 * title, hospital and an in-service tag. creatViewMessage picks the layout, getView fills a
 * ViewHolder with the widgets that layout has, binds the bean, and gives each row's details area
 * an ItemOnClickListener. In MIXI_DOCTOR mode a click logs an event and dials the number in
 * R.string.call_number. In GENERAL_DOCTOR mode it logs an event and opens DoctorDetailsActivity
 * with the doctor id and a type of 7.
 */
package com.fentedor.medidoctorcbd.adapter.specailty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.doctorinfo.DoctorDetailsActivity;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class ContactsSubAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader uImageLoader;

    private List<DoctorBean> list;
    /**
     * Set once in the constructor, so every row of one adapter uses the same layout and recycled
     * views always match the holder fields filled for that type.
     */
    private int type;
    private final static int MIXI_DOCTOR = 1;
    private final static int GENERAL_DOCTOR = 2;
    /**
     * Shared by all row listeners: each click replaces bundle, only the GENERAL_DOCTOR branch
     * assigns intent, and the last assigned value stays here after the click.
     */
    private Intent intent;
    private Bundle bundle;

    public ContactsSubAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
        uImageLoader = new ImageLoader(mContext, R.mipmap.doc_avatar_default);
    }

    public void setDatas(List<DoctorBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Any type other than 1 or 2 falls back to item_sub_contacts_2; for example, type 0 gets the
     * general layout.
     */
    private View creatViewMessage(int type) {
        View view;
        switch (type) {
            case MIXI_DOCTOR:
                view = inflater.inflate(R.layout.item_sub_contacts_1, null);
                break;
            case GENERAL_DOCTOR:
                view = inflater.inflate(R.layout.item_sub_contacts_2, null);
                break;
            default:
                view = inflater.inflate(R.layout.item_sub_contacts_2, null);
                break;
        }
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = creatViewMessage(type);
            // When the type is neither 1 nor 2, no case matches and every holder field stays null,
            // even though the general layout was inflated.
            switch (type) {
                case MIXI_DOCTOR:
                    // MIXI rows look up only the avatar, name and details container, so
                    // img_status, tv_title and tv_hospatil stay null in their holders; the MIXI
                    // bind branch below never touches them.
                    try {
                        holder.imageView = (CircleImageView) view.findViewById(R.id.image_icon);
                        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                        holder.ll_details = (LinearLayout) view.findViewById(R.id.layout_details);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GENERAL_DOCTOR:
                    try {
                        holder.imageView = (CircleImageView) view.findViewById(R.id.image_icon);
                        holder.img_status = (ImageView) view.findViewById(R.id.img_status);
                        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                        holder.tv_hospatil = (TextView) view.findViewById(R.id.tv_hospital);
                        holder.ll_details = (LinearLayout) view.findViewById(R.id.layout_details);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DoctorBean data = list.get(position);
        if (data != null) {
            // Binding failures, such as a null widget, are caught here and only print a stack
            // trace, so the row is still returned.
            try {
                switch (type) {
                    case MIXI_DOCTOR:
                        holder.tv_name.setText(data.getRealname());
                        break;
                    case GENERAL_DOCTOR:
                        holder.tv_name.setText(data.getRealname());
                        holder.tv_title.setText(data.getTitleType());
                        holder.tv_hospatil.setText(data.getHospitalName());
                        if (data.isInService()) {
                            holder.img_status.setImageResource(R.mipmap.doc_tag_work);
                        } else {
                            holder.img_status.setImageResource(R.mipmap.doc_tag_rest);
                        }
                        break;
                }
                // The avatar is loaded after the switch because both layouts have image_icon.
                uImageLoader.displayImage(data.getPortrait(), holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set outside the null check, so a row whose bean is null still gets a listener. The
        // listener keeps only the position.
        holder.ll_details.setOnClickListener(new ItemOnClickListener(position));
        return view;
    }

    private class ViewHolder {
        private CircleImageView imageView;
        private ImageView img_status;
        private TextView tv_name;
        private TextView tv_title;
        private TextView tv_hospatil;
        private LinearLayout ll_details;
    }


    private class ItemOnClickListener implements View.OnClickListener {
        private int position;

        public ItemOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            bundle = new Bundle();
            // The bean is read again at click time, so it comes from whatever list has been set by
            // then, not from the list used when the row was bound.
            DoctorBean data = list.get(position);
            switch (type) {
                case MIXI_DOCTOR:
                    RBIUtils.rBIpoint(mContext, "clk_sp_docteam_cust", new HashMap<String, String>());
                    String number = mContext.getResources().getString(R.string.call_number);
                    AppUtil.actionDial(mContext, number);
                    break;
                case GENERAL_DOCTOR:
                    RBIUtils.rBIpoint(mContext, "clk_sp_docteam_mygp", new HashMap<String, String>());
                    bundle.putString("doctorId", data.getId());
                    // The details screen receives the id under "doctorId" and the number 7 under
                    // "type".
                    bundle.putInt("type", 7);
                    intent = new Intent(mContext, DoctorDetailsActivity.class);
                    break;
            }
            // The dial in the MIXI_DOCTOR branch happens directly and is not started here. Only
            // the intent field is launched, with FLAG_ACTIVITY_SINGLE_TOP, so an instance already
            // at the top of the task is reused instead of stacked.
            if (intent != null) {
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
            }
        }
    }
}
