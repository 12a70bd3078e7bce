/*
 * Shows the doctor's certification result in a web view and offers a next step that depends on it.
 * initData registers a JavaScript bridge and starts a presenter that loads the doctor record. The
 * presenter calls back showDoctor, which stores the record and picks the page and button text. The
 * button routes by the same certification flag, and the back key works as a two-press exit from
 * the whole app.
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.OldDoctorBean;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.old.WebViewJavaScriptInterface;
import com.fentedor.medidoctorcbd.old.webView.MyWebView;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.CertificateContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.CertificatePresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

/**
 * @Function 认证状态
 */

@Router("certificateStatus")
public class CertificateAvtivity extends BaseActivity implements CertificateContract.view {
    private Button btnSubmit;
    private MyWebView webCertificate;
    /**
     * Static, so the time of the last back press outlives this instance and is shared by all
     * instances; starting at zero makes the first press always show the hint.
     */
    private static long DOUBLE_CLICK_TIME = 0;
    private CertificateContract.presenter presenter;
    /**
     * Empty placeholder until showDoctor replaces it with the presenter's data.
     */
    private OldDoctorBean bean = new OldDoctorBean();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.certificat_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.cerfiticate_progress);
        titleBar.setNavLeftVisibility(false);
    }

    @Override
    protected void initView() {
        webCertificate = (MyWebView) findViewById(R.id.webCertificate);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registered before any page loads, so pages opened by updateTextMsg can reach the bridge
        // under the name "control".
        webCertificate.addJavascriptInterface(new WebViewJavaScriptInterface(this), "control");

        presenter = new CertificatePresenter(this, this, new DataManager(this));
        presenter.start();
        presenter.initDoctorData();
        presenter.getNecessInfoUrl();
    }

    /**
     * Flag 0 loads the failure page and relabels the button; 1 loads the success page and keeps
     * the layout's label; any other value leaves the web view as it is.
     */
    private void updateTextMsg() {
        if (bean != null) {
            switch (bean.getIsCertified()) {
                case 0:
                    webCertificate.loadUrl(Urls.APPROVE_FAIL);
                    btnSubmit.setText(R.string.modify_personal_msg);
                    break;
                case 1:
                    webCertificate.loadUrl(Urls.APPROVE_SUCCESS);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (bean != null) {
                    // Only flag 0 opens the registration page and closes this screen; every other
                    // value opens personal data and keeps it.
                    if (bean.getIsCertified() == 0) {//未认证
                        presenter.jumpToRegisterH5();
                        finish();
                    } else {//已认证
                        presenter.jumpToPersonalData();
                    }
                }
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void setPresenter(CertificateContract.presenter presenter) {

    }

    @Override
    public void showDoctor(OldDoctorBean doctorData) {
        this.bean = doctorData;
        updateTextMsg();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Example: the last press was stored at 7000, so a press at 10000 is 3000 ms later;
            // the hint shows and 10000 is stored. A press at 11500 is only 1500 ms later and exits
            // the app. Returning true consumes the key, so default back handling never runs.
            if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000) {
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            } else {
                DoctorApplication.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests registered under this tag.
        OkHttpManager.getInstance().cancelTag("certificate_avtivity");
    }
}
