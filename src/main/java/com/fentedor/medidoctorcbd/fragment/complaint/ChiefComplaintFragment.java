/*
 * Shows a fixed, centered label built in code instead of an inflated layout: onCreateView makes a
 * TextView with set text at text size 20 and returns it as the whole view, and initView is left
 * empty.
 */
package com.fentedor.medidoctorcbd.fragment.complaint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.base.BaseFragment;

public class ChiefComplaintFragment extends BaseFragment {

    private TextView label;

    @Override
    protected void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        label = new TextView(getActivity());
        label.setText("AAA");
        label.setGravity(Gravity.CENTER);
        label.setTextSize(20f);
        return label;
    }
}
