/*
 * Sends the HTTP requests behind the immediate-referral screen and reports each result to the
 * single listener given at construction. Each public method builds a RequestParams, fires a GET or
 * POST through HttpUtil with a ParseCallBack, and on success calls one listener method. Most also
 * bracket the request with showLoading and hideLoading, while failures mostly just show a toast.
 * getRefrerralOrder reshapes the server's order through toDealWithReferral into a report title,
 * voice records, case images and a purpose before handing them on. submitRefrerral and
 * saveRefrerral send the same eleven order fields, and differ in endpoint, in the extra type and
 * shortcutClick keys, and in toast text.
 */
package com.fentedor.medidoctorcbd.ui.referral.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.CasesBean;
import com.fentedor.medidoctorcbd.bean.ImmediatelyReferralBean;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.bean.ReferralOrderBean;
import com.fentedor.medidoctorcbd.bean.ReportBean;
import com.fentedor.medidoctorcbd.bean.ReportItemBean;
import com.fentedor.medidoctorcbd.bean.parse.ParsePurposeBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseReferralOrderBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseTemplateBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.referral.contract.ImmediatelyReferralContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImmediatelyReferralModel {
    /**
     * Every callback, success or failure, is routed to this listener.
     */
    private ImmediatelyReferralContract.onGetImmediatelyReferralListener mListener;

    public ImmediatelyReferralModel(ImmediatelyReferralContract.onGetImmediatelyReferralListener Listener){
        this.mListener=Listener;
    }

    /**
     * 得到转诊目的列表
     * @param doctorId
     */
    public void getPurposeList(String doctorId){
        RequestParams requestParams = new RequestParams();
        requestParams.put("doctor_id",doctorId);
        // No loading indicator is shown for this request.
        HttpUtil.getInstance().httGet(Urls.GET_PURPOSE_LIST, requestParams, new ParseCallBack<ParsePurposeBean>() {
            @Override
            public void onSuccess(ParsePurposeBean parsePurposeBean, ResponseCode responseCode, int id) {
                // A null parse result produces no callback, so the view's purpose list stays as it
                // was.
                if(parsePurposeBean!=null){
                    mListener.onGetPurposeList(parsePurposeBean.getObjList());
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // A failure is shown only as a toast; onGetPurposeList is not called.
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"Immediately_Referral_Activity",48);
    }

    /**
     * 上传图片
     */
    public void uploadImage(File photoFile){
        // The upload always declares a jpg suffix and a fixed type label, whatever file is passed.
        RequestParams requestParams = new RequestParams();
        requestParams.put("suffix","jpg");
        requestParams.put("type","转诊报告");
        requestParams.put("file",photoFile);
        HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_FILE, requestParams, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String bean, ResponseCode responseCode, int id) {
                // The raw response string is handed to JsonUtils.getUploadFile to extract the URL,
                // which goes to the listener with true.
                String url = JsonUtils.getUploadFile(bean);
                mListener.onGetUploadImage(url,true);
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // The listener is still told the upload ended, with an empty path and false,
                // before the failure toast appears.
                mListener.onGetUploadImage("",false);
                ToastUtil.showMessage(R.string.uploa_failure);
            }
        },"Immediately_Referral_Activity",50);
    }

    /**
     * 提交转诊单
     */
    public void submitRefrerral(ImmediatelyReferralBean beanss){
        // All eleven order fields are copied from the bean as they are; the same set is sent by
        // saveRefrerral.
        RequestParams requestParams = new RequestParams();
        requestParams.put("abstract_id",beanss.getAbstract_id());
        requestParams.put("appointment",beanss.getAppointment());
        requestParams.put("appointmentEnd",beanss.getAppointmentEnd());
        requestParams.put("example",beanss.getExample());
        requestParams.put("from_id",beanss.getFrom_id());
        requestParams.put("objective",beanss.getObjective());
        requestParams.put("patient_id",beanss.getPatient_id());
        requestParams.put("remark",beanss.getRemark());
        requestParams.put("report",beanss.getReport());
        requestParams.put("to_id",beanss.getTo_id());
        requestParams.put("task2_id",beanss.getTask2Id());
        // Only "zczz" is passed through as the type; anything else, including null, blank or any
        // other string, is sent as "ljzz". For example, a bean with type "abc" is submitted with
        // type "ljzz".
        if(!StringUtil.isBlank(beanss.getType())&&"zczz".equals(beanss.getType())){
            requestParams.put("type",beanss.getType());
        }else {
            requestParams.put("type","ljzz");
        }

        // The quick-referral flag is sent as the string "1" or "0".
        if(beanss.isQuickReferral()){
            requestParams.put("shortcutClick","1");
        }else {
            requestParams.put("shortcutClick","0");
        }

        HttpUtil.getInstance().httPost(Urls.CONFIRM_REFRERRAL, requestParams, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // A fixed success toast is shown before the listener is notified.
                ToastUtil.showMessage("提交成功");
                mListener.onGetRefrerralSuccess();
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // Failure shows the server message only; onGetRefrerralSuccess is not called.
                ToastUtil.showMessage(responseCode.getMsg());
            }

        },"Immediately_Referral_Activity",72);
    }

    /**
     * 取消转诊单
     * @param abstractId
     */
    public void calcelOrder(String abstractId){
        RequestParams requestParams = new RequestParams();
        // This request uses the key abstractId, while getRefrerralOrder, submitRefrerral and
        // saveRefrerral use abstract_id; keep each spelling as it is when editing.
        requestParams.put("abstractId",abstractId);
        HttpUtil.getInstance().httGet(Urls.CANCEL_ORDER, requestParams, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // The response body is ignored; success alone triggers the callback.
                mListener.onGetCancelRefrerralSuccess();
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        },"Immediately_Referral_Activity",73);
    }

    /**
     * 查询模板
     */
    public void getTemplate(){
        // The template request carries no parameters.
        RequestParams requestParams = new RequestParams();
        HttpUtil.getInstance().httGet(Urls.GET_REFRERRAL_REPORT_TEMPLATE, requestParams, new ParseCallBack<ParseTemplateBean>() {
            @Override
            public void onSuccess(ParseTemplateBean parseTemplateBean, ResponseCode responseCode, int id) {
                // The template list from the parsed bean is passed on unchanged.
                mListener.onGetTemplate(parseTemplateBean.getTemplate());
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        },"Immediately_Referral_Activity",74);
    }

    /**
     * 得到转诊单数据
     * @param abstractId
     */
    public void getRefrerralOrder(String abstractId){
        RequestParams requestParams = new RequestParams();
        requestParams.put("abstract_id",abstractId);
        HttpUtil.getInstance().httGet(Urls.QUERY_REFRERRAL_ORDER, requestParams, new ParseCallBack<ParseReferralOrderBean>() {
            @Override
            public void onSuccess(ParseReferralOrderBean parseReferralOrderBean, ResponseCode responseCode, int id) {
                // Only the first entry of the detail list is used; a null bean or an empty detail
                // list produces no callback.
                if(parseReferralOrderBean!=null&&parseReferralOrderBean.getDetail().size()>0){
                    toDealWithReferral(parseReferralOrderBean.getDetail().get(0));
                }
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        },"Immediately_Referral_Activity",99);
    }

    /**
     * 处理转诊单
     * @param referralOrderBean
     */
    private void toDealWithReferral(ReferralOrderBean referralOrderBean){
        // A null order produces no callback at all.
        if(referralOrderBean!=null){
            // Defaults are an empty title and empty lists, so the listener gets non-null values
            // even when the order has no reports or examples.
            String refrerralReport="";
            List<RecordBean> refrerralVoice=new ArrayList<>();
            // Only the first doc report is read. For example, a report titled "T" with two items
            // yields refrerralReport "T" and two RecordBeans, each holding its item's time and its
            // content as URL.
            if(referralOrderBean.getDocReports()!=null&&referralOrderBean.getDocReports().size()>0){
                ReportBean reportBean=referralOrderBean.getDocReports().get(0);
                if(reportBean!=null){
                    refrerralReport=reportBean.getTitle();
                    if(reportBean.getItems()!=null&&!reportBean.getItems().isEmpty()){
                        for(int i=0;i<reportBean.getItems().size();i++){
                            RecordBean recordBean=new RecordBean();
                            // Every rebuilt voice record gets status 2.
                            recordBean.setStatus(2);
                            recordBean.setTime(reportBean.getItems().get(i).getTime());
                            recordBean.setUrl(reportBean.getItems().get(i).getContent());
                            refrerralVoice.add(recordBean);
                        }
                    }
                }
            }

            List<CasesBean> refrerralCases=new ArrayList<>();
            // Case images come from the first example only; each item becomes one CasesBean whose
            // image URL is the item's content.
            if(referralOrderBean.getExamples()!=null&&referralOrderBean.getExamples().size()>0){
                ReportBean reportBean=referralOrderBean.getExamples().get(0);
                if(reportBean!=null){
                    if(reportBean.getItems()!=null&&!reportBean.getItems().isEmpty()){
                        for(int i=0;i<reportBean.getItems().size();i++){
                            CasesBean casesBean=new CasesBean();
                            casesBean.setImageUrl(reportBean.getItems().get(i).getContent());
                            // Only the first tag becomes the label; an item with no tags leaves
                            // the label unset.
                            if(reportBean.getItems().get(i).getTag().size()>0){
                                casesBean.setLabel(reportBean.getItems().get(i).getTag().get(0));
                            }
                            refrerralCases.add(casesBean);
                        }
                    }
                }
            }

            // The order's remark is delivered as the purpose.
            String purpose=referralOrderBean.getRemark();
            mListener.onGetRefrerralOrder(refrerralReport,refrerralVoice,refrerralCases,purpose);
        }
    }

    /**
     * 保存转诊单数据
     * @param beanss
     */
    public void saveRefrerral(ImmediatelyReferralBean beanss){
        // Sends the same eleven fields as submitRefrerral, but no type or shortcutClick keys.
        RequestParams requestParams = new RequestParams();
        requestParams.put("abstract_id",beanss.getAbstract_id());
        requestParams.put("appointment",beanss.getAppointment());
        requestParams.put("appointmentEnd",beanss.getAppointmentEnd());
        requestParams.put("example",beanss.getExample());
        requestParams.put("from_id",beanss.getFrom_id());
        requestParams.put("objective",beanss.getObjective());
        requestParams.put("patient_id",beanss.getPatient_id());
        requestParams.put("remark",beanss.getRemark());
        requestParams.put("report",beanss.getReport());
        requestParams.put("to_id",beanss.getTo_id());
        requestParams.put("task2_id",beanss.getTask2Id());
        HttpUtil.getInstance().httPost(Urls.SAVE_REFRERRAL, requestParams, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                // Save success calls the same onGetRefrerralSuccess as submit, so the listener
                // cannot tell the two apart; only the toast text differs.
                ToastUtil.showMessage("保存成功");
                mListener.onGetRefrerralSuccess();
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }

        },"Immediately_Referral_Activity",72);
    }
}
