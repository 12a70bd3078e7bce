/*
 * Runs the screen where the user writes a cooperation request to the doctor passed in the
 * "doctorId" extra. initData creates and starts the presenter, which builds the model, then asks
 * for template list 1. Tapping the example label cycles fetched templates into the text box.
 * Submit hands the trimmed text and doctor id to the presenter. On success, showApplySuccess asks
 * any open web views to refresh, returns RESULT_OK and closes.
 */
package com.fentedor.medidoctorcbd.ui.cooperation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.webview.AddDoctorTeamWebviewActivity;
import com.fentedor.medidoctorcbd.ui.webview.WebViewJsActivity;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import org.json.JSONObject;

@Router("applyCooperation")
public class ApplyCooperationActivity extends BaseSwileBackActivity implements ApplyCopperationContract.view {
    private EditText edtContent;
    private TextView tvTip,tvExample;
    private Button btnSubmit;
    /**
     * Used only as the denominator in the counter label.
     */
    private final int MAX_LENGTH = 100;
    private ApplyCopperationContract.presenter presneter;
    /**
     * Intent extras; may be null, in which case doctorId stays null and is submitted as null.
     */
    private Bundle bundle;
    private String doctorId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.apply_cooperation_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.apply_cooperation);
    }

    @Override
    protected void initView() {
        edtContent = (EditText) findViewById(R.id.edtContent);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvExample = (TextView) findViewById(R.id.tvExample);
        // Matches the counter format before the watcher has fired, since the box starts empty.
        tvTip.setText("0/100");
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvExample.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Submit stays off until the watcher sees at least one character.
        btnSubmit.setEnabled(false);
        addTextWatcher();
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null)
        {
            doctorId = bundle.getString("doctorId");
        }
        // start() must run before getTemplateList, because start() is what creates the model the
        // request goes through.
        presneter = new ApplyCopperationPresenter(this,this);
        presneter.start();
        // Requests template set 1; the results only fill the presenter's list and appear when the
        // example label is tapped.
        presneter.getTemplateList(1);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSubmit:
                presneter.submitClickAplly();
                break;
            case R.id.tvExample:
                presneter.switchClickTemplate();
                break;
        }
    }

    private void addTextWatcher()
    {
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed text, so typing 12 characters shows "12/100".
                tvTip.setText(s.length()+"/"+MAX_LENGTH);
                // The enabled state and the background drawable are always switched together so
                // the button looks as active as it is.
                if (s.length()>0)
                {
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
                    btnSubmit.setEnabled(true);
                }
                else
                {
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common_gray);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void setPresenter(ApplyCopperationContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        showLoadView();
    }

    @Override
    public void hideLoading() {
        hideLoadView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public String getApplyContent() {
        // Trimmed, so leading and trailing spaces are not sent.
        return edtContent.getText().toString().trim();
    }

    @Override
    public void showTemplate(String content,String temlate) {
        // setText fires the text watcher, which updates the counter and enables submit; the cursor
        // is then moved to the end of the inserted text.
        edtContent.setText(content);
        edtContent.setSelection(content.length());
        tvExample.setText(temlate);
    }

    @Override
    public String getSignedDoctorId() {
        return doctorId;
    }

    @Override
    public void showApplySuccess() {
        // Each web view is told to run "HTMLFUN_refresh" only if it is present. Any exception is
        // caught here, so the result, toast and finish below still happen.
        try
        {
            JSONObject obj = new JSONObject();
            if (WebViewJsActivity.getCurrentWebView() != null)
            {
                JsCallback.newInstance(WebViewJsActivity.getCurrentWebView(),null,"HTMLFUN_refresh").call(true, obj,null);
            }
            if (AddDoctorTeamWebviewActivity.getWebView() != null)
            {
                JsCallback.newInstance(AddDoctorTeamWebviewActivity.getWebView(),null,"HTMLFUN_refresh").call(true, obj,null);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Lets the calling screen see in onActivityResult that an application was sent.
        setResult(RESULT_OK);
        ToastUtil.showMessage("您已提交申请");
        finish();
    }
}
