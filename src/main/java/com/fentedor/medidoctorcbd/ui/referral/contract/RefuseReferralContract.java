/*
 * Declares the MVP contract for refusing a referral. The view supplies the refusal text and
 * recorded voice list. The presenter submits the refusal as text or as an uploaded voice URL and
 * fetches reply templates. Results come back through onGetRefuseReferralListener.
 */
package com.fentedor.medidoctorcbd.ui.referral.contract;

import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class RefuseReferralContract {
    public interface view extends BaseView<presenter> {
        void showSubmitSuccess();

        String getRefuseContent();

        ArrayList<RecordBean> getRecordList();

        void showTemplate(String title,String content);

        /**
         * Carries the local file path, the uploaded URL and a success flag from the matching
         * listener callback.
         */
        void showUploadVoice(String filePath,String url,boolean type);
    }

    public interface onGetRefuseReferralListener extends BaseListener {
        void onGetSubmitSuccess();

        void onGetTemplateList(ArrayList<String> templateList);

        void onGetUploadVoice(String filePath,String url,boolean type);
    }

    public interface presenter extends BasePresenter {
        /**
         * Text and voice refusals use separate entry points; both take the abstractId of the
         * referral being refused.
         */
        void onClickSubmitText(String abstractId,String content);

        void onClickSubmitVoice(String abstractId,String url);

        void getTemplateList();

        void switchClickTemplate();

        void uploadVoice(String filePath);
    }
}
