/*
 * Feeds a list of DoctorBean records into an AdapterView as referral-recommendation rows, each
 * showing name, title, hospital, specialty, avatar and an in-service or resting tag. Callers pass
 * data through setDatas. getView inflates item_recommend_doctor only when no recycled row is
 * given, caches the widgets in a ViewHolder stored as the view's tag, and binds the bean at that
 * position. Each row's apply button gets a listener that holds that bean. A click logs an RBIUtils
 * event, stores the doctor id on the shared DoctorApplication and opens RefrerralWebViewActivity
 * with an Intent that carries no extras.
 */
package com.fentedor.medidoctorcbd.adapter.general;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.activity.webview.RefrerralWebViewActivity;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.image.ImageLoader;
import com.fentedor.medidoctorcbd.utils.RBIUtils;
import com.fentedor.medidoctorcbd.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐转诊数据
 */

public class RecommendDoctorAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater inflater;
    private ImageLoader uImageLoader;
    private DoctorApplication doctorAppliction;
    private List<DoctorBean> lists;

    /**
     * Requires a context whose application object is a DoctorApplication, otherwise the cast
     * below throws ClassCastException.
     */
    public RecommendDoctorAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        uImageLoader = new ImageLoader(mContext,R.mipmap.doc_avatar_default);
        doctorAppliction = (DoctorApplication) mContext.getApplicationContext();
    }

    /**
     * Keeps the caller's list reference as given and does not call notifyDataSetChanged; a null
     * list makes getCount report 0.
     */
    public void setDatas(List<DoctorBean> lists)
    {
        this.lists = lists;
    }

    @Override
    public int getCount() {
       return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Has no null check, unlike getCount, so it relies on being asked only for positions below
        // getCount.
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and the
        // findViewById lookups are done once; otherwise the holder saved in the tag is reused.
        if (view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_recommend_doctor,null);
            holder.imageView = (CircleImageView)view.findViewById(R.id.image_icon);
            holder.img_status = (ImageView)view.findViewById(R.id.img_status);
            holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
            holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
            holder.tv_hospital = (TextView)view.findViewById(R.id.tv_hospital);
            holder.tv_begood = (TextView)view.findViewById(R.id.tv_begood);
            holder.btn_apply = (Button)view.findViewById(R.id.btn_sign);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        DoctorBean data = lists.get(i);
        // A null entry skips all binding, so the row keeps whatever a recycled view last showed.
        if (data!=null){
            holder.tv_name.setText(data.getRealname());
            holder.tv_title.setText(data.getTitleType());
            if (data.isInService()){
                holder.img_status.setImageResource(R.mipmap.doc_tag_work);
            }else {
                holder.img_status.setImageResource(R.mipmap.doc_tag_rest);
            }
            holder.tv_hospital.setText(data.getHospitalName());
            holder.tv_begood.setText(data.getSpecial());

            uImageLoader.displayImage(data.getPortrait(),holder.imageView);

            holder.btn_apply.setText("申请转诊");
            // A new listener is attached on every bind, so a recycled button always refers to the
            // bean now at this position and not to the one it showed before.
            holder.btn_apply.setOnClickListener(new BtnApplyRefrerralOnClickListener(data));

        }
        return view;
    }

    private class ViewHolder{
        private CircleImageView imageView;
        private ImageView img_status;
        private TextView tv_name;
        private TextView tv_title;
        private TextView tv_hospital;
        private TextView tv_begood;
        private Button btn_apply;
    }

    private class BtnApplyRefrerralOnClickListener implements View.OnClickListener{

        private int position;
        private DoctorBean data;

        public BtnApplyRefrerralOnClickListener(DoctorBean data){
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            if (data != null){
                // The event value is the doctor id followed by "_applysp_referral"; for example,
                // id "42" gives "42_applysp_referral".
                RBIUtils.rBIpoint(mContext,"clk_gp_order_d_splist_d",data.getId()+"_applysp_referral",new HashMap<String, String>());
                // The doctor id reaches the next screen only through this application-wide setter,
                // because the Intent below is started without extras.
                doctorAppliction.setDoctorId(data.getId());
                Intent intent = new Intent(mContext, RefrerralWebViewActivity.class);
                mContext.startActivity(intent);
            }
        }
    }
}
