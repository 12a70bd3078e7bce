/*
 * Follows a patient's health record from the older patient details screen into the illness list,
 * one illness, and the family types and list, with a doctor and patients seeded and signed in by
 * OldPatients. Each step clicks a control, takes the intent from Screens.next and builds that
 * activity through start, which first asserts the intent names the expected class. Lists and
 * fields fill asynchronously, so waitFor polls until the expected text appears. A second test
 * opens the record for P5 directly and expects a refusal toast.
 */
package com.fentedor.medidoctorcbd.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.Screens;
import com.fentedor.medidoctorcbd.TestSupport;
import com.fentedor.medidoctorcbd.bean.DiseaseHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * A patient's health record from his details (the record button): allergies and exposure, the
 * illness list and one illness, the family types and their list; refused for another's patient.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

    /**
     * Asserting the class name first makes a wrong screen fail with a clear mismatch instead of
     * building the wrong activity; setup runs the lifecycle through to resume.
     */
    private static <T extends android.app.Activity> T start(Class<T> cls, Intent started) {
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null for an empty adapter or a first item that is not a DiseaseHistory, so waitFor
     * keeps polling until the first real row has loaded.
     */
    private static String firstRow(ListView list) {
        Object first = list.getAdapter().getCount() == 0 ? null : list.getAdapter().getItem(0);
        return first instanceof DiseaseHistory ? ((DiseaseHistory) first).getName() : null;
    }

    @Test
    public void showsTheRecordAndItsLists() throws Exception {
        OldPatients.seedAndSignIn();
        UserPersonalDetailsActivity details = UserPersonalDetailsTest.open("P1");
        // Waits for the patient's name, so the details have loaded before the record button is
        // pressed.
        TestSupport.waitFor(() -> "张三".equals(text(details, R.id.name_text)));
        details.findViewById(R.id.navigation_dropdown).performClick();
        HealthRecordActivity record = start(HealthRecordActivity.class, Screens.next());
        TestSupport.waitFor(() -> "青霉素过敏".equals(text(record, R.id.tvAllergy)));
        assertEquals("无接触史", text(record, R.id.tvExposeHistory));

        record.findViewById(R.id.llyType1).performClick();
        MedicalListActivity illnesses = start(MedicalListActivity.class, Screens.next());
        assertEquals("疾病史", text(illnesses, R.id.page_title));
        ListView list = illnesses.findViewById(R.id.listview);
        TestSupport.waitFor(() -> "高血压".equals(firstRow(list)));
        assertEquals(2, list.getAdapter().getCount()); // the illness and the list's footer
        // Position 0 is the single illness, so this opens its details.
        list.performItemClick(null, 0, 0);
        MedicalDetailsActivity illness = start(MedicalDetailsActivity.class, Screens.next());
        assertEquals("高血压", text(illness, R.id.name));
        assertEquals("每日服药控制", text(illness, R.id.description));

        record.findViewById(R.id.llyType2).performClick();
        FamilyTypeActivity family = start(FamilyTypeActivity.class, Screens.next());
        family.findViewById(R.id.llyType3).performClick();
        MedicalListActivity familyList = start(MedicalListActivity.class, Screens.next());
        assertEquals("家族史", text(familyList, R.id.page_title));
        ListView rows = familyList.findViewById(R.id.listview);
        TestSupport.waitFor(() -> "父亲糖尿病".equals(firstRow(rows)));
    }

    @Test
    public void refusedForAPatientWithoutThisDoctor() throws Exception {
        OldPatients.seedAndSignIn();
        // The record is opened directly with patientId P5, bypassing the details screen, so the
        // refusal comes from the record screen itself.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class).putExtra("patientId", "P5");
        Robolectric.buildActivity(HealthRecordActivity.class, i).setup();
        TestSupport.waitFor(() -> "您不是该患者的医生，不能查看健康档案".equals(TestSupport.latestToast()));
    }
}
