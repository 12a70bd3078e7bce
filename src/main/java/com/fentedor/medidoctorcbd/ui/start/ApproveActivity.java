/*
 * Shows the doctor's certification status screen, chosen by the "certified" extra read in
 * initData. Status "1" shows an in-review page with a tappable support phone number. Status "0"
 * shows the not-certified page, asks the presenter for rejection reasons and approval info, and
 * offers a button to the profile form. Presenter callbacks then refine the page: showRejectInfo
 * adds numbered reasons, and getApproveInfoSuccess with status "2" sets isPass, which brings back
 * the back arrow and turns the form button into a notice. Sign-out clears the managed activity
 * stack and opens login.
 */
package com.fentedor.medidoctorcbd.ui.start;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.rxjava.rxbus.annotation.Tag;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.ApproveInfoBean;
import com.fentedor.medidoctorcbd.bean.event.ClearActivityEvent;
import com.fentedor.medidoctorcbd.chat.utils.IMChatUtils;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.main.contract.NewMainContract;
import com.fentedor.medidoctorcbd.ui.start.contract.ApproveContract;
import com.fentedor.medidoctorcbd.ui.start.presenter.ApprovePresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.utils.Utils;

import common.base.BaseAppManager;

@Router("certifiedReject")
public class ApproveActivity extends BaseActivity implements ApproveContract.view {

    private String certified = "0"; //认证状态：0 未认证；1 审核中；2 审核通过。
    private Button btnPerfectInfo;
    private TextView tvTitle;
    private TextView tvExplain;
    private TextView tvConsumerPhone;
    private ApproveContract.presenter mPresenter;
    private ImageView imageView;
    private boolean isFirst = true;
    private boolean isPass = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.approve_layout;
    }

    @Override
    protected void initTitle() {
        IMChatUtils.initChat();
        // The back arrow starts hidden, and only getApproveInfoSuccess with status "2" shows it
        // again. The sign-out text reports its clicks to this activity's onClick under
        // R.id.sign_out.
        titleBar.setNavLeftVisibility(false);
        titleBar.setNavRightText(R.string.sign_out, R.id.sign_out, this);
    }

    @Override
    protected void initView() {
        // Registering with the app manager lets clearOrRefreshData close this screen along with
        // the rest of the stack. The RxBus registration delivers closeActivity events and is
        // undone in onDestroy.
        BaseAppManager.getInstance().addActivity(this);
        RxBus.getDefault().register(this);
        imageView = findViewById(R.id.iv_bg);
        tvTitle = findViewById(R.id.tv_certify_title);
        tvExplain = findViewById(R.id.tv_certify_explain);
        tvConsumerPhone = findViewById(R.id.tv_consumer_phone);
        btnPerfectInfo = findViewById(R.id.btn_perfect_info);
        tvConsumerPhone.setOnClickListener(this);
        btnPerfectInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new ApprovePresenter(this, this);
        mPresenter.start();
        mPresenter.setOffLine();
        // The presenter must exist before setData, because status "0" calls into it. getExtras()
        // is used directly, so the launching intent must carry extras; a missing "certified" key
        // falls back to "0".
        certified = getIntent().getExtras().getString("certified", "0");
        setData();
    }

    @SuppressLint("ResourceAsColor")
    private void setData() {
        // Values other than "0" and "1", such as "2", keep the layout as inflated and fetch
        // nothing.
        if (certified.equals("1")) {
            titleBar.setNavTitle(R.string.certifying);
            imageView.setImageResource(R.drawable.ic_certifying);
            tvExplain.setGravity(Gravity.CENTER);
            btnPerfectInfo.setVisibility(View.GONE);
            tvConsumerPhone.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.certifying_title);
            tvExplain.setText(R.string.certifying_explain);
        } else if (certified.equals("0")) {
            // The two requests report back through showRejectInfo and getApproveInfoSuccess. The
            // default texts below are written after the requests are issued, so a reply that
            // arrives later replaces them.
            mPresenter.getRejectInfo();
            mPresenter.getApproveInfo();
            titleBar.setNavTitle(R.string.no_certified);
            imageView.setImageResource(R.drawable.ic_no_certified);
            btnPerfectInfo.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.no_certified_title);
            tvExplain.setText(R.string.no_certified_explain);
            tvConsumerPhone.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void getSignOutSuccess() {

    }

    @Override
    public void showRejectInfo(String[] rejectReasons) {
        // Null or empty reasons keep the default explanation. Otherwise the default text is
        // followed by a header line and one numbered line per reason, so ["a", "b"] adds "1、a" and
        // "2、b".
        if (rejectReasons != null && rejectReasons.length > 0) {
            StringBuilder reject = new StringBuilder();
            reject.append(getResources().getString(R.string.no_certified_explain));
            reject.append("\n审核未通过原因如下：");
            for (int i = 0; i < rejectReasons.length; i++) {
                String result = (i + 1) + "、" + rejectReasons[i];
                reject.append("\n" + result);
            }
            tvExplain.setText(reject.toString());
        }
    }

    @Override
    public void getApproveInfoSuccess(ApproveInfoBean approveInfoBean) {
        // Only status "2" changes anything; a missing or other status keeps the arrow hidden and
        // isPass false.
        if (approveInfoBean != null && approveInfoBean.getCertified() != null && approveInfoBean.getCertified().equals("2")) {
            titleBar.setNavLeftVisibility(true);
            isPass = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sign_out:
                signOut();
                break;
            case R.id.tv_consumer_phone:
                Utils.callPhone(ApproveActivity.this, getResources().getString(R.string.consumer_hone));
                break;
            case R.id.btn_perfect_info:
                // After certification has passed, the form is not reopened and only a toast
                // appears. Otherwise the router opens the hybrid web view on the doctor's
                // basic-info page.
                if (isPass) {
                    ToastUtil.showMessage(R.string.certified_pass);
                } else {
                    Routers.open(ApproveActivity.this, "router://doctorHybridWebView?url=/matrix/user.html#/doctor/basic");
                }
                break;
            default:
                break;
        }
    }

    private void signOut() {
        // Logout continues right after the presenter call without waiting for a reply, and
        // getSignOutSuccess is empty.
        mPresenter.signOut();
        clearOrRefreshData();
    }

    @Subscribe(tags = {@Tag("1040")})
    public void closeActivity(ClearActivityEvent event) {
        // While the status is "0", the user stays on this screen; any other status moves to the
        // main page.
        if (!certified.equals("0")) {
            Utils.intoMainPage(this);
        }
    }

    /**
     * Static, so the last back-press time outlives this instance and is shared by every
     * ApproveActivity.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    private void clearOrRefreshData() {
        // First the app's exit routine runs, then every activity registered with BaseAppManager is
        // cleared, this one included, and then the H5 login page opens.
        Utils.exitApp(this);
        BaseAppManager.getInstance().clear();
        Utils.gotoH5Login(ApproveActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before certification passes, back needs two presses within 2000 ms. The first shows a
        // toast and records the time; a second press, for example 1500 ms later, calls
        // DoctorApplication.exitApp(). After passing, the superclass handles back.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && !isPass) {
            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
                ToastUtil.showMessage(R.string.exit_app);
                DOUBLE_CLICK_TIME = System.currentTimeMillis();
                return false;
            } else {
                DoctorApplication.exitApp();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void setPresenter(NewMainContract.presenter presenter) {

    }


    @Override
    public void showLoading(String msg) {
        // Loading uses the base activity's load view, while the error, empty and network-error
        // callbacks do nothing.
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
}
