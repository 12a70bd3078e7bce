/*
 * Shows a web page whose address is stored under other_main_url, with header buttons that open the
 * personal center and the message center. initData sets up the web view before loading the
 * address, then starts PersonalCenterPresenter and asks it for new messages. The answer arrives in
 * showNewMessage, which swaps the message icon. Most other view callbacks are empty. A second back
 * press within two seconds exits the app.
 */
package com.fentedor.medidoctorcbd.ui.main;

import android.support.v7.widget.AppCompatImageButton;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.BaseInfoBean;
import com.fentedor.medidoctorcbd.bean.DoctorBean;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.ui.message.MessageCenterActivity;
import com.fentedor.medidoctorcbd.ui.personal.PersonalCenterActivity;
import com.fentedor.medidoctorcbd.ui.personal.contract.PersonalCenterContract;
import com.fentedor.medidoctorcbd.ui.personal.presenter.PersonalCenterPresenter;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

@Router("proMain")
public class ProMainActivity extends BaseWebViewActivity implements View.OnClickListener,PersonalCenterContract.view {
    private SafeWebView serviceWebView;
    private AppCompatImageButton ivBtnPerson,ivBtnMessage;
    private ProgressBar mProgressBar;
    private String webUrl;
    /**
     * Static time of the last exit hint, shared by every instance of this class.
     */
    private static long DOUBLE_CLICK_TIME;
    private PersonalCenterContract.presenter presenter;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.pro_main_activity;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {
        ivBtnPerson = (AppCompatImageButton) findViewById(R.id.ivBtnPerson);
        ivBtnMessage = (AppCompatImageButton) findViewById(R.id.ivBtnMessage);
        serviceWebView = (SafeWebView) findViewById(R.id.serviceWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivBtnPerson.setOnClickListener(this);
        ivBtnMessage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no address has been stored.
        webUrl = (String) SharedPrefUtils.readTempData(this,"other_main_url","");
        // Runs before loadUrl so the web view and progress bar are prepared when the first page is
        // requested.
        initWebview(serviceWebView,mProgressBar);
        loadUrl(webUrl);
        presenter = new PersonalCenterPresenter(this,this);
        presenter.start();
        // The reply comes back through showNewMessage.
        presenter.getNewMessage();
        UpdateManager.getInstance().checkUpdate(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ivBtnPerson:
                gotoActivity(PersonalCenterActivity.class);
                break;
            case R.id.ivBtnMessage:
                gotoActivity(MessageCenterActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void changeTitle(String title) {

    }

    @Override
    public void setPresenter(PersonalCenterContract.presenter presenter) {

    }

    @Override
    public void showLoading(String tag) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String tag) {

    }

    @Override
    public void showEmpty(String tag) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showDoctorInfo(DoctorBean doctorInfoBean) {

    }

    @Override
    public void showBaseInfo(BaseInfoBean baseInfoBean) {

    }

    @Override
    public void showNewMessage(boolean hasMsg) {
        // Chooses the has-message or no-message icon for the message button from the presenter's
        // flag.
        if (hasMsg){
            ivBtnMessage.setImageResource(R.drawable.ic_have_message_svg);
        }else {
            ivBtnMessage.setImageResource(R.drawable.ic_no_message_svg);
        }
    }

    @Override
    public void showDoctorWorkStatus() {

    }

    @Override
    public void showWorkButton(boolean isRoot) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Web history is not consulted here. Every back press is consumed: the first shows the
        // exit hint, and a second within 2000 ms exits the app.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            if(System.currentTimeMillis() - DOUBLE_CLICK_TIME > 2000){
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
            }else {
                DoctorApplication.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
