/*
 * Groups the interfaces for editing a doctor's personal data. The view exposes getters for title
 * type, specialty, awards, articles, description and gender, which the presenter can read for
 * clickSave. The listener returns the loaded data, the save result and the list of title types.
 */
package com.fentedor.medidoctorcbd.ui.personal.contract;

import android.widget.TextView;

import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseListener;
import com.fentedor.medidoctorcbd.ui.base.BasePresenter;
import com.fentedor.medidoctorcbd.ui.base.BaseView;

import java.util.ArrayList;

public class PersonalDataContract {
    public interface view extends BaseView<presenter> {
        String getTitleType();

        String getProfessional();

        String getAward();

        String getArticlePublished();

        String getDescribe();

        String getGender();

        void showPersonalData(OldDoctorBean oldDoctorBean);

        void showSaveSuccess();
    }

    public interface presenter extends BasePresenter {

        /**
         * Takes the TextView that the title type selection is tied to.
         */
        void selectTitleType(TextView view);

        void clickDescribe();

        void clickSave();

        void getPersonalData();

        void setDescription(String dtr);

        void goBack();
    }

    public interface onGetPersonalDataListener extends BaseListener {
        void onGetSaveSuccess();

        void onGetPersonalData(OldDoctorBean oldDoctorBean);

        /**
         * Title type options arrive as a list of strings, while the view returns the current
         * choice through getTitleType.
         */
        void onGetTitleType(ArrayList<String> titleTypeList);
    }
}
