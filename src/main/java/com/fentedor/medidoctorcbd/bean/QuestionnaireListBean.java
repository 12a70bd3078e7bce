/*
 * Holds a questionnaire's title, status and QuestionBean list as plain mutable Serializable
 * fields; serializing it writes every question and option along with it.
 */
package com.fentedor.medidoctorcbd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A questionnaire with its questions and status.
 */
public class QuestionnaireListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String quesTitle;
    private int status;
    /**
     * Null until set; the setter keeps the list reference as given, so later changes to that list
     * show here.
     */
    private List<QuestionBean> list;

    public String getQuesTitle() {
        return quesTitle;
    }

    public void setQuesTitle(String quesTitle) {
        this.quesTitle = quesTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<QuestionBean> getList() {
        return list;
    }

    public void setList(List<QuestionBean> list) {
        this.list = list;
    }
}
