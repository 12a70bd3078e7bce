/*
 * Free-text question row that keeps the typed text in the bean's first option; every edit also
 * updates the bean's answer string and answered flag. bindData fills the EditText and the length
 * counter from that option. setInput then either locks the field when status is 2 or attaches the
 * text watcher. The watcher cleans each change with EmojiUtils, caps it at inputLength characters,
 * writes it back into the field and calls setAnswers.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.utils.EmojiUtils;

public class QuestionSubjectiveHolder extends QuestionOptionHolder {

    private EditText edtAnswer;
    private TextView tvLength;
    private QuestionBean subjectiveBean;

    /**
     * Maximum kept length, also shown as the counter's denominator, for example 12/200.
     */
    private int inputLength = 200;
    private String input;

    public QuestionSubjectiveHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    protected void initView() {
        super.initView();
        linOptions.addView(View.inflate(getContext(), R.layout.question_subjective_layout, null));
        edtAnswer = itemView.findViewById(R.id.edt_answer);
        tvLength = itemView.findViewById(R.id.tv_input_length);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        subjectiveBean = (QuestionBean) o;

        // A question with no options skips the fill, because the text is stored in option 0.
        if (subjectiveBean instanceof QuestionBean && subjectiveBean.getOptions().size() > 0) {
                String answer = subjectiveBean.getOptions().get(0).getOption();
                edtAnswer.setText(answer == null ? "" : answer);
                tvLength.setText((answer == null ? 0 : answer.length()) + "/" + inputLength);
                setAnswers(subjectiveBean.getOptions().get(0).getOption());
        }

        setInput();
    }

    private void setInput() {
        // Status 2 makes the field read-only and marks the question answered even when the stored
        // text is empty.
        if (status == 2) {
            edtAnswer.setFocusable(false);
            subjectiveBean.setAnswer(true);
        } else {
            // Removing first keeps a rebound holder from attaching a second copy of the same
            // watcher.
            edtAnswer.removeTextChangedListener(textWatcher);
            edtAnswer.addTextChangedListener(textWatcher);
        }
    }

    //调用输入结束过滤表情
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The watcher is detached while the text is replaced, or setText would call this
            // method again without end.
            edtAnswer.removeTextChangedListener(textWatcher);
            input = EmojiUtils.removeFourChar(s.toString());
            if (input.length() > inputLength) {
                // A 250-character paste keeps only its first 200 characters.
                input = input.substring(0, inputLength);
            }
            edtAnswer.setText(input);
            tvLength.setText(input.length() + "/" + inputLength);
            setAnswers(input);
            edtAnswer.addTextChangedListener(textWatcher);
            // The caret is moved to the end because replacing the text moves it.
            edtAnswer.setSelection(input.length());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Writes the text into option 0 so a later bind shows it again; null or empty text becomes
     * NO_ANSWER with answered set to false.
     */
    private void setAnswers(String answer) {
        subjectiveBean.getOptions().get(0).setOption(answer);
        if (StringUtil.isEmpty(answer) || answer.length() == 0) {
            subjectiveBean.setAnswers(NO_ANSWER);
            subjectiveBean.setAnswer(false);
        } else {
            subjectiveBean.setAnswers(answer);
            subjectiveBean.setAnswer(true);
        }
    }
}
