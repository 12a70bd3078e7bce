/*
 * Loads the entries for the address book screen from one of two sources and passes them, as one
 * list, to the listener given at construction. getDoctorPatientList fetches the doctor's patients
 * over HTTP. It first stamps each patient with a sort letter derived from its name through the
 * shared CharacterParser. getMobileContactList queries the device contacts through a
 * ContactAsyncQuerHandler. Both end in onShowContactList, so the view receives either source
 * through the same method.
 */
package com.fentedor.medidoctorcbd.ui.referral.model;

import android.content.Context;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.bean.ContactBean;
import com.fentedor.medidoctorcbd.bean.parse.ParseDoctorPatientBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.pinyin.CharacterParser;
import com.fentedor.medidoctorcbd.ui.referral.contract.AddressBookContract;
import com.fentedor.medidoctorcbd.utils.ContactAsyncQuerHandler;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

public class AddressBookModel {
    /**
     * The only channel for results; the model never returns data directly.
     */
    private AddressBookContract.onGetConatctListener mListener;

    public AddressBookModel(AddressBookContract.onGetConatctListener Listener){
        this.mListener=Listener;
        // characterParser is assigned here even though its field is declared at the end of the
        // class; getDoctorPatientList depends on it being set.
        characterParser = CharacterParser.getInstance();
    }

    /**
     * 得到平台的患者
     * @param doctorId
     */
    public void getDoctorPatientList(String doctorId){
        RequestParams requestParams=new RequestParams();
        requestParams.put("doctor_id",doctorId);
        // The type value is sent as a fixed literal with every patient-list request.
        requestParams.put("type","ZZFW");
        HttpUtil.getInstance().httGet(Urls.GET_PATIENT_LIST, requestParams, new ParseCallBack<ParseDoctorPatientBean>() {
            @Override
            public void onSuccess(ParseDoctorPatientBean parseDoctorPatientBean, ResponseCode responseCode, int id) {

                // The size is read once and reused as the loop bound.
                int ideaListSize = parseDoctorPatientBean.getPatientList().size();
                if (ideaListSize > 0) {
                    for (int i = 0; i < ideaListSize; i++) {

                        // Sort letter rule: take the first character of the string getSelling
                        // returns for the real name and upper-case it. Keep it if it is A to Z,
                        // otherwise use "#". For example, "zhangsan" gives "Z", a leading digit
                        // gives "#", and a blank name gives "#" without calling the parser.
                        if(!StringUtil.isBlank(parseDoctorPatientBean.getPatientList().get(i).getRealname())){
                            String pinyin=characterParser.getSelling(parseDoctorPatientBean.getPatientList().get(i).getRealname());
                            String sortString =pinyin.substring(0,1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                parseDoctorPatientBean.getPatientList().get(i).setSortLetters(sortString.toUpperCase());
                            }else {
                                parseDoctorPatientBean.getPatientList().get(i).setSortLetters("#");
                            }
                        }else {
                            parseDoctorPatientBean.getPatientList().get(i).setSortLetters("#");
                        }
                    }
                }
                // The list is delivered even when it has no entries, so the view is told the query
                // finished with an empty result.
                mListener.onShowContactList(parseDoctorPatientBean.getPatientList());
            }

            @Override
            public void onBefore(int id) {
                super.onBefore(id);
                // Loading is shown before the request and hidden after it; this pairing appears
                // only for the patient source, not for the contacts query.
                mListener.showLoading();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mListener.hideLoading();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                // A failure only shows the server message as a toast; onShowContactList is not
                // called, so the view keeps whatever list it already had.
                ToastUtil.showMessage(responseCode.getMsg());
            }
        },"doctor_patient_fragment",57);
    }

    /**
     * 得到手机通信录患者
     * @param context
     */
    public void getMobileContactList(Context context){
        // The contacts query runs through the content resolver of the given context, and the
        // handler hands its list back via this callback.
        ContactAsyncQuerHandler asyncQuerHandler = new ContactAsyncQuerHandler(context.getContentResolver(),new ContactAsyncQuerHandler.onGetContactListener(){

            @Override
            public void getContactList(List<ContactBean> contactBeanList) {
                mListener.onShowContactList(contactBeanList);
            }
        });
        // Nothing is delivered until startQuery runs and its callback fires.
        asyncQuerHandler.startQuery();
    }

    /**
     * Shared by every sort-letter computation in getDoctorPatientList; initialised in the
     * constructor.
     */
    private CharacterParser characterParser;

}
