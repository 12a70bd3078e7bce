/*
 * Contract for the questionnaire list screen. getQuestionnaireList takes no arguments, so the page
 * being loaded is decided outside the view. The isRefresh flag travels from Listener to the view,
 * where it turns load-more on or off.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.contract;

import com.fentedor.medidoctorcbd.bean.QuestionnaireBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * 问卷列表
 */
public class QuestionnaireListContract {
    public interface Listener extends BaseListener{
        void onGerQuestionnaireList(List<QuestionnaireBean> beans,boolean isRefresh);
    }

    public interface view extends BaseView{
        void showQuestionnaireList(List<QuestionnaireBean> beans,boolean isRefresh);
    }

    public interface presenter extends BasePresenter{
        /**
         * The activity calls this both for the first page on resume and for each later page on
         * load-more.
         */
        void getQuestionnaireList();
    }
}
