/*
 * Renders patient filter tags as round buttons whose text and background colors show each tag's
 * selected flag. convert only reads isSelected, so a selection change shows once the beans are
 * updated and the list rebinds.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.fentedor.maxim.adapter.listviewBaseAdapter.AdapterHelper;
import com.fentedor.maxim.adapter.listviewBaseAdapter.EnhancedQuickAdapter;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.PatientTagBean;

import common.wheelview.RoundButton;

import java.util.List;

public class PatientFilterChildAdapter extends EnhancedQuickAdapter<PatientTagBean> {

    public PatientFilterChildAdapter(Context context, List<PatientTagBean> data) {
        super(context, data, R.layout.item_patient_filter_child_tag);
    }

    @Override
    protected void convert(AdapterHelper adapterHelper, PatientTagBean medicalTag, boolean isenable) {
        RoundButton btnTag = (RoundButton) adapterHelper.getView(R.id.btnTag);
        btnTag.setText(medicalTag.getTag());
        updateSelect(btnTag, medicalTag.isSelected());
    }

    private void updateSelect(RoundButton btnTag, boolean select) {
        // Recolors the button's existing background in place, so that background must be a
        // GradientDrawable or the cast throws ClassCastException. Both states keep a half-dp
        // stroke converted to pixels by dip2px. Selected uses color_R2_D43E72 for fill and stroke
        // with white text; unselected uses a white fill, a color_B3_9B9B9B stroke and
        // color_B4_4A4A4A text.
        GradientDrawable drawable = (GradientDrawable) btnTag.getBackground();
        if (select) {
            btnTag.setTextColor(ContextCompat.getColor(context, R.color.white));
            drawable.setColor(ContextCompat.getColor(context, R.color.color_R2_D43E72));
            drawable.setStroke(AppUtil.dip2px(context, (float) 0.5), ContextCompat.getColor(context, R.color.color_R2_D43E72));
        } else {
            btnTag.setTextColor(ContextCompat.getColor(context, R.color.color_B4_4A4A4A));
            drawable.setColor(ContextCompat.getColor(context, R.color.white));
            drawable.setStroke(AppUtil.dip2px(context, (float) 0.5), ContextCompat.getColor(context, R.color.color_B3_9B9B9B));
        }
    }
}
