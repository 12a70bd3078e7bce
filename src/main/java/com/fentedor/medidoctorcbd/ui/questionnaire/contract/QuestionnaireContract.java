/*
 * Groups the three interfaces that connect the questionnaire screen in a view–presenter–listener
 * arrangement. The view asks the presenter to load or submit a questionnaire. Results come back to
 * the presenter through Listener, and the presenter then calls the matching view method to render
 * the questionnaire or report a successful submit.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.contract;

import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.bean.QuestionnaireListBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.List;

/**
 * 问卷
 */
public class QuestionnaireContract {
    public interface Listener extends BaseListener{
        /**
         * Delivers the loaded questionnaire, with its title, status and questions, that the view
         * later shows.
         */
        void onGerQuestionnaireInfo(QuestionnaireListBean list);
        void onGetSubmitQuestionnaireSuccess();
    }

    public interface view extends BaseView{
        void showQuestionnaire(QuestionnaireListBean list);
        void submitQuestionnaireSuccess();
    }

    public interface presenter extends BasePresenter{
        void getQuestionnaireInfo(String questionaireId);
        /**
         * Type tells the two kinds of submit apart: the activity passes 2 from the submit button
         * and 1 when the user leaves with unsent answers.
         */
        void submitQuestionnaire(String questionaireId, List<QuestionBean> submits,int type);
    }
}
