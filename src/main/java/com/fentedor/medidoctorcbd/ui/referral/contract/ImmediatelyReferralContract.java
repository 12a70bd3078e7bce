/*
 * Declares the MVP contract for the immediate-referral screen. The view drives the presenter
 * through click and submit methods. The presenter delegates work to ImmediatelyReferralModel,
 * which reports results through onGetImmediatelyReferralListener. The presenter then forwards
 * those results to the view's show methods. Uploading a report image, submitting, saving,
 * cancelling and reloading a referral order each follow this same round trip.
 */
package com.fentedor.medidoctorcbd.ui.referral.contract;

import android.view.View;

import com.fentedor.medidoctorcbd.bean.CasesBean;
import com.fentedor.medidoctorcbd.bean.ImmediatelyReferralBean;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public class ImmediatelyReferralContract {
    public interface view extends BaseView<presenter> {

        void showuploadImage(String imagePath, boolean type);

        void showRefrerralSuccess();

        void showCancelRefrerralSuccess();

        void showRefrerralOrder(String refrerralReport,List<RecordBean> refrerralVoice,List<CasesBean> refrerralCases,String purpose);
    }

    /**
     * Receives results from ImmediatelyReferralModel; onGetRefrerralSuccess is called after both a
     * successful submit and a successful save.
     */
    public interface onGetImmediatelyReferralListener extends BaseListener {

        /**
         * ImmediatelyReferralModel passes the uploaded URL with true on success, and an empty path
         * with false on failure.
         */
        void onGetUploadImage(String imagePath, boolean type);

        void onGetRefrerralSuccess();

        void onGetCancelRefrerralSuccess();

        /**
         * The model builds these from the first doc report's title and items, the first example's
         * items, and the order's remark; either list may be empty.
         */
        void onGetRefrerralOrder(String refrerralReport, List<RecordBean> refrerralVoice, List<CasesBean> refrerralCases, String purpose);

        void onGetTemplate(ArrayList<String> template);

        void onGetPurposeList(ArrayList<String> objList);
    }

    public interface presenter extends BasePresenter {
        /**
         * The diagnosis and purposeId are passed through here; the model's getPurposeList looks up
         * purposes by doctor id.
         */
        void clickShowPurposeWindow(View clickView,String diagnosis,String purposeId);

        void clickshowPhotoWindow();

        void clickTakeCamera();

        void clickAlbum();

        void uploadImage(String photoPath);

        void clickShowLookWindow(View clickView);

        void showSaveOrderDialog();

        void clickConfirmReferral();

        void submitRefrerral(ImmediatelyReferralBean refrerralBean);

        void calcelOrder(String abstractId);

        void getRefrerralOrder(String abstractId,String from);

        void saveOrder(ImmediatelyReferralBean refrerralBean);

        void getTemplate();

        void updateObjectiveDoctor(String doctorId,String objectId);
    }
}
