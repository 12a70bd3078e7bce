/*
 * Drives a questionnaire screen: it loads one questionnaire through the model, checks the user's
 * answers and sends them on after a confirmation dialog. Status 1 means save, which does not need
 * every answer; status 2 means final submit, allowed only when every question is answered. The
 * answers are flattened into one comma-separated string just before the model request. Results
 * flow back through the listener methods to the view. start must be called first, because it
 * creates the model that every request uses.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire.presenter;

import android.app.Activity;
import android.content.Context;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.bean.QuestionnaireListBean;
import com.fentedor.medidoctorcbd.ui.questionnaire.contract.QuestionnaireContract;
import com.fentedor.medidoctorcbd.ui.questionnaire.model.QuestionnaireModel;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.dialoag.NormalDialog;

import java.util.List;

public class QuestionnairePresenter implements QuestionnaireContract.presenter, QuestionnaireContract.Listener {

    private Context mContext;
    private QuestionnaireContract.view mView;
    private QuestionnaireModel mModel;

    public QuestionnairePresenter(Context mContext, QuestionnaireContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void start() {
        mModel = new QuestionnaireModel(mContext, this);
    }

    @Override
    public void getQuestionnaireInfo(String quId) {
        if (mModel != null) {
            // Loading a questionnaire goes through the model's getVideoInfo, which fetches the
            // questionnaire by this id.
            mModel.getVideoInfo(quId);
        }
    }

    @Override
    public void submitQuestionnaire(final String queId, List<QuestionBean> list, final int status) {
        // Any status other than 1 or 2 does nothing.
        if (status == 1) {
            showSaveDialog(queId, list, status);
        } else if (status == 2) {
            // isAnswers returns 0 only when every question is answered. Otherwise it gives the
            // 1-based number of the first unanswered question, and the toast shows that number;
            // for example, it gives 3 when the third question is unanswered.
            if (isAnswers(list) == 0) {
                showSubmitDialog(queId, list, status);
            } else {
                ToastUtil.showMessage("请先回答第" + isAnswers(list) + "题");
            }
        }
    }

    private String getAnswers(List<QuestionBean> list) {
        // Joins each question's answer in list order, with commas between them and none at the
        // end. Answers A, B and C give "A,B,C"; an empty list gives an empty string.
        String answer = "";
        for (int i = 0; i < list.size(); i++) {
            answer = answer + list.get(i).getAnswers();
            if (i != list.size() - 1) {
                answer = answer + ",";
            }
        }

        return answer;
    }

    /**
     * 是否答完题,检查第一道没有答的题目
     */
    private int isAnswers(List<QuestionBean> list) {
        // Index i is zero-based, so i + 1 turns it into the question number shown to the user,
        // which leaves 0 free to mean all answered.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isAnswer() == false) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public void onGerQuestionnaireInfo(QuestionnaireListBean bean) {
        mView.showQuestionnaire(bean);
    }

    @Override
    public void onGetSubmitQuestionnaireSuccess() {
        mView.submitQuestionnaireSuccess();
    }

    @Override
    public void showLoading() {
        mView.showLoading("");
    }

    @Override
    public void hideLoading() {
        mView.hideLoading();
    }


    /**
     * 提交弹框
     */
    private void showSubmitDialog(final String queId, final List<QuestionBean> list, final int status) {
        final NormalDialog normalDialog = new NormalDialog(mContext);
        normalDialog.setTitle(R.string.questionnaire_submit_title);
        normalDialog.setMessage(R.string.questionnaire_submit_message);
        // Only the right button is wired here; confirming sends the joined answers with the status
        // passed in, which is 2 when called from submitQuestionnaire.
        normalDialog.setOnRightClick(new NormalDialog.OnRightClick() {
            @Override
            public void setRightOnClick() {
                mModel.submitQuestionnaire(queId, status, getAnswers(list));
            }
        });
    }


    /**
     * 保存弹框
     */
    private void showSaveDialog(final String queId, final List<QuestionBean> list, final int status) {
        final NormalDialog normalDialog = new NormalDialog(mContext);
        normalDialog.setTitle(R.string.questionnaire_save_title);
        // The right button saves the current answers even if some are missing, while the left
        // button closes the screen without saving.
        normalDialog.setOnRightClick("是", new NormalDialog.OnRightClick() {
            @Override
            public void setRightOnClick() {
                mModel.submitQuestionnaire(queId, status, getAnswers(list));
            }
        });
        normalDialog.setOnLeftClick("否", new NormalDialog.OnLeftClick() {
            @Override
            public void setLeftOnClick() {
                ((Activity) mContext).finish();
            }
        });
    }
}
