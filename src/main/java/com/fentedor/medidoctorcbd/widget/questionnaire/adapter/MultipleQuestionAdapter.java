/*
 * Shows a question's options as rows of text and a check icon, and lets a tap on the icon toggle
 * an option while status is 1. A tap calls notifyDataSetChanged, so every row is bound again.
 * Binding the last row calls optionChange, so the listener recomputes the answer from all options.
 * The same thing happens on the first display.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;

import java.util.List;

public class MultipleQuestionAdapter extends BaseRecyclerViewAdapter<QuestionBean.Option> {

    /**
     * At 1 the icons toggle options on tap; at 2 checked options show the submitted icon instead
     * of the selected one.
     */
    private int status;

    private TextView tvOption;
    private ImageView ivOption;

    private OnOptionChangeListener mListener;

    public MultipleQuestionAdapter(RecyclerView recyclerView, List<QuestionBean.Option> data, int status) {
        super(recyclerView, data, R.layout.question_select_item);
        this.status = status;
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, final QuestionBean.Option option, final int position, boolean b) {
        tvOption = helper.getItemView().findViewById(R.id.tv_option);
        ivOption = helper.getItemView().findViewById(R.id.iv_option);

        tvOption.setText(option.getOption());

        // The unchecked branch resets both icon and colour because row views are reused and would
        // otherwise keep a previous row's look.
        if (option.isChecked()) {
            if (status == 2) {
                ivOption.setImageResource(R.drawable.ic_multiple_submitted_selected);
            } else {
                ivOption.setImageResource(R.drawable.ic_multiple_selected);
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
                    // Flips only the bound option; the following notifyDataSetChanged redraws
                    // every row and, through the last row, triggers the listener.
                    option.setChecked(option.isChecked() ? false : true);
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
