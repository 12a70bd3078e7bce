/*
 * Runs the login screen: it hands the trimmed phone and password to a LoginPresenter and prefills
 * the phone from temp data saved under "userPhone". Clicks go by view id. The title-bar right text
 * opens a hybrid web login route, the base-URL button opens a picker dialog, the login button
 * calls the presenter, and the other two links open the register and forgot-password screens. The
 * picker stores the chosen address under "base_url" and then exits the app. The back key exits
 * only on a second press within 2 seconds, and onDestroy cancels HTTP requests tagged
 * "login_activity".
 */
package com.fentedor.medidoctorcbd.ui.login;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentedor.maxim.http.OkHttpManager;
import com.fentedor.maxim.router.Routers;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseActivity;
import com.fentedor.medidoctorcbd.ui.login.contract.LoginContract;
import com.fentedor.medidoctorcbd.ui.login.presenter.LoginPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import common.dialog.MaterialDialog;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity implements LoginContract.view, View.OnClickListener {
    private EditText edtUserPhone;
    private EditText edtPassWord;
    private Button btnLogin;
    private TextView tvRegister;
    private TextView tvForgetPwd;
    private Button btnSelBaseUrl;
    private LoginContract.presenter presenter;
    /**
     * Static, so the last back-press time outlives this activity instance for the life of the
     * process; starting at 0 makes the first press always take the toast branch.
     */
    private static long DOUBLE_CLICK_TIME = 0;

    /**
     * Entries shown in the base-URL picker list; index 3 is the text prefilled into the dialog's
     * input.
     */
    final String[] urls = {
            "https://192.168.10.212:8082",
            "https://192.168.10.213:8082",
            "http://192.168.10.214",
            "http://192.168.10.214",
            "https://192.168.10.215",
            "https://p3.api-host.example"};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.login);
        titleBar.setNavLeftVisibility(false);
        // Registers this activity as listener under id R.id.submit, which onClick matches to open
        // the hybrid web login route.
        titleBar.setNavRightText("院方登录", R.id.submit, this);
    }

    @Override
    protected void initView() {
        edtUserPhone = (EditText) findViewById(R.id.edtUserPhone);
        edtPassWord = (EditText) findViewById(R.id.edtPassWord);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);
        btnSelBaseUrl=(Button) findViewById(R.id.btnSelBaseUrl);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        btnSelBaseUrl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its view, whose getters expose the trimmed phone and
        // password.
        presenter = new LoginPresenter(this, this, dataManager);
        presenter.start();
        // The "" default keeps phone non-null, so setSelection(phone.length()) puts the cursor at
        // the end, e.g. index 11 for an 11-digit number, or 0 when nothing was saved.
        String phone = (String) SharedPrefUtils.readTempData(this, "userPhone", "");
        edtUserPhone.setText(phone);
        edtUserPhone.setSelection(phone.length());
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public String getUserPhone() {
        return edtUserPhone.getText().toString().trim();
    }

    @Override
    public String getUserPassWord() {
        return edtPassWord.getText().toString().trim();
    }

    @Override
    public void setPresenter(LoginContract.presenter presenter) {

    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; the switch below only adds this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                String router = "router://doctorHybridWebView?url=/matrix/chc.html#/login";
                Routers.open(LoginActivity.this, router);
                break;
            case R.id.btnSelBaseUrl:
                showSelApiDialog();
                break;
            case R.id.btnLogin:
                presenter.onClickLogin();
                break;
            case R.id.tvRegister:
                gotoActivity(RegistActivity.class);
                break;
            case R.id.tvForgetPwd:
                gotoActivity(ForgetPasswordActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a dialog whose input starts with urls[3]; tapping a list row overwrites the input
     * with that row, and the user can also type freely.
     */
    private void showSelApiDialog(){
        final MaterialDialog dialog=new MaterialDialog(this);
        LayoutInflater inflater= LayoutInflater.from(this);
        View view=inflater.inflate(R.layout.base_url,null);
        final EditText edBaseUrl=(EditText)view.findViewById(R.id.edBaseUrl);
        ListView lvBaseUrl=(ListView)view.findViewById(R.id.lvBaseUrl);
        lvBaseUrl.setAdapter(new ArrayAdapter(this,android.R.layout.simple_list_item_1,urls));
        edBaseUrl.setText(urls[3]);
        lvBaseUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 edBaseUrl.setText(urls[position]);
            }
        });
        dialog.setView(view);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is stored under "base_url" through the application context,
                // and the dialog is dismissed before exitApp is called.
                String baseUrl=edBaseUrl.getText().toString().trim();
                btnSelBaseUrl.setText(baseUrl);
                SharedPrefUtils.saveTempData(DoctorApplication.getmContext(),"base_url", baseUrl);
                dialog.dismiss();
                DoctorApplication.exitApp();
            }
        });
        dialog.show();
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
        // Back within 2000 ms of the last toast exits; e.g. press at 10000 shows the toast, press
        // at 11500 (diff 1500) exits, press at 13000 instead (diff 3000) shows the toast again and
        // resets the time. Returning true consumes back so the default handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //退出程序
            if ((System.currentTimeMillis() - DOUBLE_CLICK_TIME) > 2000) {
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
        // Cancels in-flight requests registered under the "login_activity" tag once this screen is
        // gone.
        OkHttpManager.getInstance().cancelTag("login_activity");
    }
}
