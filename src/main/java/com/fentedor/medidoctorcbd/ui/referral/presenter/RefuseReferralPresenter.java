/*
 * Presenter for refusing a referral. It loads reply templates through RefuseReferralModel and
 * shows them in the view one per click with an "n/total" label. It also uploads recorded voice
 * files and submits either the typed text or the recorded list as a JSON body. The model reports
 * back through the onGet… methods on this same object, which forward each result to the view; a
 * successful submit also posts a ChangedEvent on RxBus. start() must run before any other call,
 * because it creates the model that every request uses.
 */
package com.fentedor.medidoctorcbd.ui.referral.presenter;

import android.content.Context;

import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.util.NetWorkUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ChangedEvent;
import com.fentedor.medidoctorcbd.bean.ReferralBean;
import com.fentedor.medidoctorcbd.ui.referral.contract.RefuseReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.model.RefuseReferralModel;

import java.util.ArrayList;
import java.util.List;

public class RefuseReferralPresenter implements RefuseReferralContract.presenter, RefuseReferralContract.onGetRefuseReferralListener{

    private Context mContext;
    private RefuseReferralContract.view view;
    private RefuseReferralModel model;
    private ArrayList<String> templateList = new ArrayList<>();
    /**
     * Position of the next template to show; switchClickTemplate resets it to 0 once it reaches
     * the list size.
     */
    private int index;

    public RefuseReferralPresenter(Context mContext, RefuseReferralContract.view view) {
        this.mContext = mContext;
        this.view = view;
    }

    @Override
    public void start() {
        // The presenter passes itself as the listener, so model results come back through the
        // onGet… methods below.
        model = new RefuseReferralModel(this);
    }

    @Override
    public void switchClickTemplate() {
        // Clicks made before any template has arrived do nothing.
        if(!templateList.isEmpty()){
            // Wraps around after the last template, so repeated clicks cycle through the list.
            if(index >= templateList.size()){
                index = 0;
            }

            String str = mContext.getResources().getString(R.string.fast_apply);
            // The label is 1-based. With 3 templates and index 0 it reads the fast_apply text
            // followed by "(1/3)", and the next click shows "(2/3)".
            String temlate = str + "("+(index+1)+"/"+templateList.size()+")";
            view.showTemplate(templateList.get(index), temlate);

            // The index advances only after the template is shown, so it always names the template
            // the next click will display.
            index ++;
        }
    }

    @Override
    public void getTemplateList() {
        model.getTemplateList();
    }

    @Override
    public void uploadVoice(String voiceFile) {
        // When offline, the upload is reported to the view as failed with an empty voice id, and
        // the model is never called.
        if(NetWorkUtil.isAvailable(mContext)){
            model.uploadVoice(voiceFile);
        }else{
            view.showUploadVoice(voiceFile, "", false);
        }
    }

    @Override
    public void onClickSubmitText(String orderId, String taskId) {
        if(!NetWorkUtil.isAvailable(mContext)){
            view.showNetError();
            return;
        }

        // The single typed text goes into a one-element list because the bean's refuse-text setter
        // takes a list.
        List<String> textlist = new ArrayList<>();
        textlist.add(view.getRefuseContent());

        ReferralBean bean = new ReferralBean();
        bean.setRefuseText(textlist);

        String jsonString = JsonUtil.toJsonString(bean);
        model.submitRefuse(orderId, taskId, jsonString);
    }

    @Override
    public void onClickSubmitVoice(String orderId, String taskId) {
        if(!NetWorkUtil.isAvailable(mContext)){
            view.showNetError();
            return;
        }

        // Only the voice field is set here, so the JSON carries the recorded list and no text.
        ReferralBean bean = new ReferralBean();
        bean.setRefuseVoice(view.getRecordList());

        String jsonString = JsonUtil.toJsonString(bean);
        model.submitRefuse(orderId, taskId, jsonString);
    }

    @Override
    public void onGetUploadVoice(String voiceFile, String voiceid, boolean isSuccess) {
        view.showUploadVoice(voiceFile, voiceid, isSuccess);
    }

    @Override
    public void onGetTemplateList(ArrayList<String> templateList) {
        if(templateList != null){
            // New entries are appended to any already held; a null result leaves the list as it
            // was.
            this.templateList.addAll(templateList);
        }
    }

    @Override
    public void onGetSubmitSuccess() {
        ChangedEvent writeBean = new ChangedEvent();
        writeBean.setChange(true);
        // The change is posted on the bus under the "102" tag before the view shows success, so
        // subscribers to that tag hear of the submit.
        RxBus.getDefault().post("102", writeBean);

        view.showSubmitSuccess();
    }

    @Override
    public void showLoading() {
        // The view always receives an empty loading message.
        view.showLoading("");
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }
}
