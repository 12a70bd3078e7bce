/*
 * Offers three record categories for one patient and opens MedicalListActivity for whichever one
 * is tapped. The patient id read from the incoming "patientId" extra is forwarded unchanged. The
 * "type" sent is 1, 2 or 3, matching llyType1 to llyType3. The back button and the back key both
 * close with animation, and analytics page events bracket resume and pause.
 */
package com.fentedor.medidoctorcbd.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;

public class FamilyTypeActivity extends BaseSwileBackActivity {
    private ImageButton backButton;
    private TextView titleView;
    private LinearLayout type1Layout;
    private LinearLayout type2Layout;
    private LinearLayout type3Layout;

    private Bundle bundle;
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_type);
        initView();
    }
    @Override
    protected void initView() {
        // initData binds the title and back button before the extras are read and the category
        // rows are wired.
        initData();
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // patientId stays null when the intent has no extras, and that null is then forwarded
            // in every bundle built below.
            patientId = bundle.getString("patientId");
        }
        type1Layout = (LinearLayout) findViewById(R.id.llyType1);
        type2Layout = (LinearLayout) findViewById(R.id.llyType2);
        type3Layout = (LinearLayout) findViewById(R.id.llyType3);
        type1Layout.setOnClickListener(this);
        type2Layout.setOnClickListener(this);
        type3Layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.medical_record_family);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                closeWithAnimation();
                break;
            case R.id.llyType1:
                // Each tap builds a fresh Bundle, which replaces the field's reference to the
                // incoming extras. patientId was already copied out, so nothing it needs is lost.
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("patientId", patientId);
                // openActivity comes from the base class and carries this bundle to
                // MedicalListActivity. Only the type number differs among the three branches.
                openActivity(MedicalListActivity.class, bundle);
                break;
            case R.id.llyType2:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("patientId", patientId);
                openActivity(MedicalListActivity.class, bundle);
                break;
            case R.id.llyType3:
                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("patientId", patientId);
                openActivity(MedicalListActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This mirrors onResume, so each resume call is paired with a pause
        // call.
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the key, so super never sees it and the page leaves only
            // through closeWithAnimation.
            closeWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
