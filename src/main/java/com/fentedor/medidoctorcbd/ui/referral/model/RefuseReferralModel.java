/*
 * Sends the three network requests behind refusing a referral: loading the refusal template list,
 * uploading a recorded voice file, and posting the refusal itself. Each outcome is reported to the
 * one listener given to the constructor. Every request wraps its callback the same way: onBefore
 * asks the listener to show loading, onAfter asks it to hide loading, success forwards the parsed
 * data and failure shows the server message as a toast. The listener is called from every
 * callback, so it must not be null.
 */
package com.fentedor.medidoctorcbd.ui.referral.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.bean.parse.ParseApplyTemplateBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.referral.contract.RefuseReferralContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

/**
 * 拒绝转诊的Model
 */

public class RefuseReferralModel {
    /**
     * Receives the loading-state changes and results of all three requests; it is assigned only in
     * the constructor.
     */
    private RefuseReferralContract.onGetRefuseReferralListener mListener;

    public RefuseReferralModel(RefuseReferralContract.onGetRefuseReferralListener listener) {
        mListener = listener;
    }


    //获取转诊模板数据
    public void getTemplateList() {
        RequestParams params = new RequestParams();
        // Every call asks for this same id; no caller input changes which template set is
        // requested.
        params.put("id", 7);
        HttpUtil.getInstance().httGet(Urls.GET_REFUSE_TEMPLATE, params, new ParseCallBack<ParseApplyTemplateBean>() {

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(ParseApplyTemplateBean response, ResponseCode responseCode, int id) {
                // A response without a template gives the listener no data callback at all, but
                // onAfter still hides loading, so the caller just sees loading appear and
                // disappear.
                if (response.getTemplate() != null) {
                    mListener.onGetTemplateList(response.getTemplate().getModel());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();

            }
        }, "refuse_refrerral_activity", 38);
    }


    //上传语音
    public void uploadVoice(String path) {
        File file = new File(path);
        RequestParams params = new RequestParams();
        // The file is labeled as amr audio of the voice type before it is posted as the file part.
        params.put("suffix", "amr");
        params.put("type", "语音");
        params.put("file", file);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_REFRERRAL_VOICE, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The server URL is extracted from the raw response string, and both the local
                // path and that URL are handed back, letting the listener pair them.
                String url = JsonUtils.getUploadFile(response);
                mListener.onGetUploadVoice(path, url, true);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // A failure still reports the local path, with an empty URL and false, before the
                // toast, so the listener learns which recording did not upload.
                mListener.onGetUploadVoice(path, "", false);
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();

            }
        }, "refuse_refrerral_activity", 39);
    }


    /**
     * 提交拒绝转诊
     *
     * @param serverId 服务id
     * @param task2Id  转诊id
     * @param msg      拒绝原因
     */
    public void submitRefuse(String serverId, String task2Id, String msg) {
        RequestParams params = new RequestParams();
        params.put("serve_id", serverId);
        params.put("refuse_msg", msg);
        // The actiontype value decline marks this post as a refusal; the reason travels under
        // refuse_msg.
        params.put("actiontype", "decline");
        params.put("task2_id", task2Id);
        HttpUtil.getInstance().httPost(Urls.REFUSE_REFRERRAL, params, new ParseCallBack<String>() {
            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onSuccess(String response, ResponseCode responseCode, int id) {
                // The response body is ignored; success only signals the event, with no data.
                mListener.onGetSubmitSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();

            }
        }, "refuse_refrerral_activity", 40);
    }

}
