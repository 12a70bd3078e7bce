/*
 * Shows a question's options as text-and-icon rows where a tap, while status is 1, clears every
 * option and checks the tapped one. Each tap calls notifyDataSetChanged, so all rows are bound
 * again. Binding the last row calls optionChange, which lets the holder read which option is now
 * checked. The same call happens on the first display.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class SingleQuestionAdapter extends BaseRecyclerViewAdapter<QuestionBean.Option> {

    /**
     * This is the same list object passed to the base adapter, and the click handler changes
     * checks through it.
     */
    private List<QuestionBean.Option> options = new ArrayList<>();

    /**
     * Position of the last tapped option, -1 until a tap happens; it only selects which option to
     * check.
     */
    private int mSelected = -1;

    private int status;

    private TextView tvOption;
    private ImageView ivOption;

    private OnOptionChangeListener mListener;

    public SingleQuestionAdapter(RecyclerView recyclerView, List<QuestionBean.Option> data, int status) {
        super(recyclerView, data, R.layout.question_select_item);
        this.options = data;
        this.status = status;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void convert(RecyclerAdapterHelper helper, QuestionBean.Option option, final int position, boolean b) {
        tvOption = helper.getItemView().findViewById(R.id.tv_option);
        ivOption = helper.getItemView().findViewById(R.id.iv_option);

        tvOption.setText(option.getOption());

        // The unchecked branch resets both icon and colour because row views are reused and would
        // otherwise keep a previous row's look.
        if (option.isChecked()) {
            if (status == 2) {
                ivOption.setImageResource(R.drawable.ic_single_submitted_selected);
            } else {
                ivOption.setImageResource(R.drawable.ic_single_selected);
                tvOption.setTextColor(helper.getItemView().getResources().getColor(R.color.color_BE3468));
            }
        } else {
            ivOption.setImageResource(R.drawable.ic_unselected);
            tvOption.setTextColor(helper.getItemView().getResources().getColor(R.color.color_4A4A4A));
        }

        ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 1) {
                    // Tapping the option that is already checked leaves it checked, because all
                    // are cleared and the same one is checked again.
                    mSelected = position;
                    for (QuestionBean.Option option : options) {
                        option.setChecked(false);
                    }
                    options.get(mSelected).setChecked(true);
                    notifyDataSetChanged();
                }
            }
        });

        // Only the last row's bind reports, so one full rebind of the list gives one optionChange
        // call.
        if (position == getItemCount() - 1 && mListener != null) {
            mListener.optionChange();

        }
    }

    public void setOnOptionChangeListener(OnOptionChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnOptionChangeListener {
        void optionChange();
    }

}
