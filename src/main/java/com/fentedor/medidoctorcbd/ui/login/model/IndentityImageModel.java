/*
 * Uploads identity-verification photos and then records two uploaded image URLs with step 2 of the
 * doctor's profile. uploadDocPic sends one local file and hands back the URL parsed from the
 * response. saveDocPic posts both URLs. Results go to the listener given at construction, and both
 * requests use the tag "indentity_image_activity".
 */
package com.fentedor.medidoctorcbd.ui.login.model;

import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.JsonUtils;
import com.fentedor.medidoctorcbd.ui.login.contract.IndentityImageContract;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.io.File;

public class IndentityImageModel {

    private IndentityImageContract.onIndentityImageListener onIndentityImageListener;

    public IndentityImageModel(IndentityImageContract.onIndentityImageListener onIndentityImageListener) {
        this.onIndentityImageListener = onIndentityImageListener;
    }

    public void uploadDocPic(String path) {
        File file = new File(path);
        // A missing file sends nothing and makes no listener call; only a toast from a string
        // resource is shown.
        if (file.exists()) {
            RequestParams params = new RequestParams();
            // The suffix is always sent as jpg, whatever the file's real format.
            params.put("suffix", "jpg");
            params.put("type", "身份认证");
            params.put("file", file);
            HttpUtil.getInstance().httPost(Urls.UPLOAD_IMAGE_FILE, params, new ParseCallBack<String>() {
                @Override
                public void onBefore(int id) {
                    super.onBefore(id);
                    onIndentityImageListener.showLoading();
                }

                @Override
                public void onSuccess(String s, ResponseCode responseCode, int id) {
                    // The raw response string is parsed by JsonUtils.getUploadFile into the image
                    // URL passed to onUploadPicSuccess.
                    String url = JsonUtils.getUploadFile(s);
                    onIndentityImageListener.onUploadPicSuccess(url);
                }

                @Override
                public void onFailure(ResponseCode responseCode, int id) {
                    // On failure a fixed local message is shown instead of the server's, and
                    // onError lets the screen react.
                    ToastUtil.showMessage(R.string.uploa_failure);
                    onIndentityImageListener.onError();
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    onIndentityImageListener.hideLoading();
                }
            }, "indentity_image_activity", 8);
        } else {
            ToastUtil.showMessage(R.string.file_exits);
        }
    }

    public void saveDocPic(String imageUrl1, String imagetUrl2) {
        RequestParams params = new RequestParams();
        params.put("firstImage", imageUrl1);
        params.put("secondImage", imagetUrl2);
        // Step is sent as "2" here, while NecessaryInfoModel.saveDocData sends "1" with the
        // required fields.
        params.put("step", "2");
        HttpUtil.getInstance().httPost(Urls.PERFECT_DOCTOR_IMAGE, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String str, ResponseCode responseCode, int id) {
                onIndentityImageListener.onSaveDocPicSuccess();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "indentity_image_activity", 9);
    }
}
