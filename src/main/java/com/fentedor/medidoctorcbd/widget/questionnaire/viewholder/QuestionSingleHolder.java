/*
 * Single-choice question row: it adds an options list, builds a SingleQuestionAdapter over the
 * bean's options on each bind, and listens for that adapter's change callback. optionChange then
 * stores the checked option's code, or NO_ANSWER when none is checked, in the bean along with the
 * answered flag.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.widget.questionnaire.adapter.SingleQuestionAdapter;
import com.fentedor.medidoctorcbd.widget.questionnaire.other.Utils;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

public class QuestionSingleHolder extends QuestionOptionHolder implements SingleQuestionAdapter.OnOptionChangeListener{

    private MRecyclerView mRecyclerView;
    private SingleQuestionAdapter mAdapter;
    private QuestionBean singleBean;

    public QuestionSingleHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected void initView() {
        super.initView();
        // This is called from the base constructor before this class's field initializers run, so
        // the fields set here keep no initializers.
        linOptions.addView(View.inflate(getContext(), R.layout.question_select_layout, null));
        mRecyclerView = itemView.findViewById(R.id.mrv_single_options);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        singleBean = (QuestionBean) o;

        // Only null fails this check, since a wrong type would already have thrown at the cast.
        if (singleBean instanceof QuestionBean) {
            mAdapter = new SingleQuestionAdapter(mRecyclerView, singleBean.getOptions(), status);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnOptionChangeListener(this);
        }
    }

    @Override
    public void optionChange() {
        // The first checked option wins and ends the method: with option 1 checked the answer is
        // the code for baseCode + 1 and answered is true.
        for (int i = 0; i < singleBean.getOptions().size(); i++) {
            if (singleBean.getOptions().get(i).isChecked()) {
                singleBean.setAnswers(Utils.getAnswerCode(i));
                singleBean.setAnswer(true);
                return;
            }
        }
        singleBean.setAnswers(NO_ANSWER);
        singleBean.setAnswer(false);
    }
}
