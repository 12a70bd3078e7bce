/*
 * Base question row that inflates the shared question layout and finds the question text and the
 * options container. On bind it shows the numbered question followed by a small coloured type
 * label. Subclasses add their own input to linOptions in initView and read status and number,
 * which the adapter sets before bindData.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;

public class QuestionOptionHolder extends BaseViewHolder {

    protected TextView tvQuestion;
    protected LinearLayout linOptions;

    /**
     * Stored as the answer string when no option is checked or no text is typed.
     */
    protected  final String NO_ANSWER = "###";

    protected QuestionBean bean;
    protected String answer;
    protected boolean isAnswer;
    protected int status;
    protected int number;

    public QuestionOptionHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.question_holder_layout);
        // Subclasses override initView, and it runs here, before their own field initializers.
        initView();
    }

    protected void initView() {
        tvQuestion = itemView.findViewById(R.id.tv_question);
        linOptions = itemView.findViewById(R.id.lin_options);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public void bindData(Object o) {
        bean = (QuestionBean) o;
        if (bean != null){
            // The whole string passes through Html.fromHtml, so any markup inside the question
            // text is interpreted as well.
            tvQuestion.setText(Html.fromHtml(number + "." + bean.getQuestion() + setQuestionType(bean.getType())));
        }
    }

    /**
     * Types 0 and 1 get a label; any other type yields an empty font tag.
     */
    private String setQuestionType(int type) {
        String questionType = "";
        switch (type) {
            case 0:
                questionType = "(单选)";
                break;
            case 1:
                questionType = "(多选)";
                break;
            default:
                break;
        }
        return "<font color='#BE3468'><small>"+ questionType +"</small></font>";
    }

}
