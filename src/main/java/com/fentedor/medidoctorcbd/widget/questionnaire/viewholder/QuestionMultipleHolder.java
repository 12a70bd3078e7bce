/*
 * Multiple-choice question row: it adds an options list to the base layout and, on each bind,
 * builds a MultipleQuestionAdapter over the bean's options with the current status. The adapter
 * calls optionChange after its rows are bound again. This holder then joins the codes of all
 * checked options into the bean's answer string and sets its answered flag.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.widget.questionnaire.adapter.MultipleQuestionAdapter;
import com.fentedor.medidoctorcbd.widget.questionnaire.other.Utils;
import com.fentedor.medidoctorcbd.widget.view.MRecyclerView;

public class QuestionMultipleHolder extends QuestionOptionHolder implements MultipleQuestionAdapter.OnOptionChangeListener{

    private MRecyclerView mRecyclerView;
    private MultipleQuestionAdapter mAdapter;
    private QuestionBean multipleBean;

    public QuestionMultipleHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected void initView() {
        super.initView();
        // This runs from the base constructor before this class's field initializers, so fields
        // assigned here must stay without initializers or they would be reset.
        linOptions.addView(View.inflate(getContext(), R.layout.question_select_layout, null));
        mRecyclerView = itemView.findViewById(R.id.mrv_single_options);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        multipleBean = (QuestionBean) o;

        // The cast above already throws for other types, so this check only excludes null.
        if (multipleBean instanceof QuestionBean) {
            mAdapter = new MultipleQuestionAdapter(mRecyclerView, multipleBean.getOptions(), status);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnOptionChangeListener(this);
        }
    }

    @Override
    public void optionChange() {
        answer = "";
        isAnswer = false;
        // Codes are joined in option order: with options 0 and 2 checked, the answer is the code
        // for 0 followed by the code for 2. With none checked it becomes NO_ANSWER and answered is
        // false.
        for (int i = 0; i < multipleBean.getOptions().size(); i++) {
                if (multipleBean.getOptions().get(i).isChecked()) {
                    answer = answer + Utils.getAnswerCode(i);
                    isAnswer = true;
                }
            }
            if (StringUtil.isEmpty(answer)){
                answer = NO_ANSWER;
            }
            multipleBean.setAnswers(answer);
            multipleBean.setAnswer(isAnswer);
    }
}
