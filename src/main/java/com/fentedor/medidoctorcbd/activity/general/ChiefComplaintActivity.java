/*
 * Edits the chief complaint of the service named by the serveId extra. At start it asks
 * HealthInfoPresentImpl for health info of the chief-complaint type; getHealthInfo parses the
 * reply into healthInfo and fills the text box. Finish writes the trimmed text into that same
 * healthInfo as mediHistory and saves the whole object as JSON through the same request map.
 * saveResult closes the screen only on success.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.health.HealthInfo;
import com.fentedor.medidoctorcbd.mvp.presenter.HealthInfoPresent;
import com.fentedor.medidoctorcbd.mvp.presenter.Impl.HealthInfoPresentImpl;
import com.fentedor.medidoctorcbd.mvp.view.HealthInfoView;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.HashMap;

public class ChiefComplaintActivity extends BaseSwileBackActivity implements HealthInfoView {
    private TextView titleView;
    private ImageButton backButton;
    private Button submitButton;
    private EditText inputEdit;
    private Bundle extras;
    private String serveId;
    private HealthInfo healthInfo;
    /**
     * Shared by the query and the save. type and serveId are set once in initView, and submit adds
     * healthinfo.
     */
    private HashMap<String, Object> requestParams;
    private HealthInfoPresent presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chief_complaint);
        initView();
    }

    @Override
    protected void initView() {
        // The views are found before the query starts, because getHealthInfo writes into
        // inputEdit.
        initData();
        initInput();
        extras = getIntent().getExtras();
        if (extras != null) {
            serveId = extras.getString("serveId");
        }
        // An empty HealthInfo stands until the reply arrives. A submit made earlier sends an
        // object with only mediHistory set.
        healthInfo = new HealthInfo();
        requestParams = new HashMap<>();
        requestParams.put("type", getResources().getString(R.string.patient_chief_complaint));
        requestParams.put("serveId", serveId);
        presenter = new HealthInfoPresentImpl(this, this);
        presenter.queryHealthInfo(requestParams);
    }

    private void initInput() {
        inputEdit = (EditText) findViewById(R.id.complaintEdit);
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(R.string.patient_chief_complaint);
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.rightButton);
        submitButton.setText(R.string.finish);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                closeWithAnimation();
                break;
            case R.id.rightButton:
                submit();
                break;
        }
    }

    private void submit() {
        String text = inputEdit.getText().toString().trim();
        // Only mediHistory is overwritten; every other field parsed from the server reply is saved
        // back unchanged.
        healthInfo.setMediHistory(text);
        Gson gson = new Gson();
        String value = gson.toJson(healthInfo);
        requestParams.put("healthinfo", value);
        presenter.saveHealthInfo(requestParams);
    }

    @Override
    public void getHealthInfo(String value) {
        // The parsed object replaces healthInfo, so a later save keeps the server's other fields.
        // The text box is filled only when a history exists, with the cursor at its end.
        healthInfo = JsonParser.parseHealthInfo(value);
        if (!StringUtils.isEmpty(healthInfo.getMediHistory())) {
            inputEdit.setText(healthInfo.getMediHistory());
            inputEdit.setSelection(healthInfo.getMediHistory().length());
        }
    }

    @Override
    public void saveResult(boolean isSuccess) {
        // On a failed save the screen stays open with the text intact.
        if (!isSuccess) {
            return;
        }
        ToastUtil.showMessage(R.string.hint_submit_success);
        closeWithAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                closeWithAnimation();
                // Returns true, so the back key is consumed here and super never sees it.
                return true;
        }
        return super.onKeyDown(keycode, event);
    }
}
