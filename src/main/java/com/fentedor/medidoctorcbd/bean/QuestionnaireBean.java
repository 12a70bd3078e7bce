/*
 * Holds one questionnaire list row as plain mutable Serializable fields, with no logic.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;

/**
 * A questionnaire in the list: title, creation time and status (1 not submitted, 2 submitted).
 */
public class QuestionnaireBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String questionaireId;
    private String quesTitle;
    /**
     * Time kept as a string; nothing here parses it or orders rows by it.
     */
    private String created;
    /**
     * Primitive int, so an unset status reads 0, which is neither code 1 nor 2 given in the class
     * comment.
     */
    private int status;

    public String getQuestionaireId() {
        return questionaireId;
    }

    public void setQuestionaireId(String questionaireId) {
        this.questionaireId = questionaireId;
    }

    public String getQuesTitle() {
        return quesTitle;
    }

    public void setQuesTitle(String quesTitle) {
        this.quesTitle = quesTitle;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
