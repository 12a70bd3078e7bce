/*
 * MVP contract for an identity image. The presenter uploads a file by its path and saves a picture
 * URL with a type string. The listener reports the uploaded URL, the save or an error, and the
 * view shows an image by URL.
 */
package com.fentedor.medidoctorcbd.ui.login.contract;

import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

public class IndentityImageContract {

    public interface view extends BaseView<presenter> {
        void showPic(String imageUrl);
    }
    public interface presenter extends BasePresenter {
        void uploadPic(String filePath);
        void saveDocPic(String picUrl, String type);
    }

    public interface onIndentityImageListener extends BaseListener {
        void onUploadPicSuccess(String picUrl);
        void onSaveDocPicSuccess();
        void onError();
    }
}
