/*
 * Binds questionnaire records into RecyclerView rows showing creation time, submission status and
 * title.
 */
package com.fentedor.medidoctorcbd.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.BaseRecyclerViewAdapter;
import com.fentedor.maxim.adapter.recyclerviewBaseAdapter.RecyclerAdapterHelper;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionnaireBean;
import com.fentedor.medidoctorcbd.utils.DateUtils;

import java.util.List;

public class QuestionnaireAdapter extends BaseRecyclerViewAdapter<QuestionnaireBean> {
    /**
     * Looked up again from the row on every convert call; between calls they point at the views of
     * the last bound row.
     */
    private TextView tvCreatedTime, tvStatus, tvTitle;

    public QuestionnaireAdapter(Context context, RecyclerView recyclerView, @Nullable List<QuestionnaireBean> data) {
        super(context, recyclerView, data, R.layout.questionnaire_list_item);
    }

    @Override
    public void convert(RecyclerAdapterHelper helper, QuestionnaireBean bean, int position, boolean isScrolling) {
        tvCreatedTime = (TextView) helper.getItemView().findViewById(R.id.tv_created_time);
        tvStatus = (TextView) helper.getItemView().findViewById(R.id.tv_status);
        tvTitle = (TextView) helper.getItemView().findViewById(R.id.tv_title);
        // The created value is formatted by DateUtils.getTime before display.
        tvCreatedTime.setText(DateUtils.getTime(bean.getCreated()));
        // Status 1 shows the unsubmitted text and 2 the submitted text; any other value leaves
        // tvStatus unchanged.
        if (bean.getStatus() == 1) {
            tvStatus.setText(R.string.unsubmitted_questionnaire);
        } else if (bean.getStatus() == 2) {
            tvStatus.setText(R.string.submitted_questionnaire);
        }
        tvTitle.setText(bean.getQuesTitle());
    }
}
