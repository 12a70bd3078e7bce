/*
 * Models one questionnaire question as plain mutable Serializable fields, with its options in the
 * nested Option class, where checked marks a chosen option. The chosen codes are also held as one
 * string in answers and the answered state as a boolean in answer. These three records of the same
 * choice are separate fields that nothing here keeps in step.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a questionnaire: text, type (used as the row view type) and options; answers holds
 * the chosen option codes and answer whether it is answered.
 */
public class QuestionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String question;
    /**
     * An int so it can serve directly as the row view type; unset it is 0.
     */
    private int type;
    private List<Option> options;
    /**
     * One string for all chosen codes; nothing here defines a separator or parses it.
     */
    private String answers;
    private boolean answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    /**
     * One option of a question.
     */
    public static class Option implements Serializable {
        private static final long serialVersionUID = 1L;

        private String option;
        /**
         * False by default; each option holds its own flag, so setting one never clears another.
         */
        private boolean checked;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
