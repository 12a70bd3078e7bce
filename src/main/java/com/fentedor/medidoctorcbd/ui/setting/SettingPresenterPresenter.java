/*
 * Presenter behind the settings screen, where each action opens a dialog or hands off to a helper.
 * Logout asks for confirmation, then sends the request through SettingModel and clears local
 * state. Clearing the cache also asks first and then refreshes the size label. The update check
 * reports its start and stop to the view, and rating opens the app market. The base-address dialog
 * stores the chosen address and exits the app. mContext must be an Activity, since it is cast when
 * activities are cleared. start() must run before logout is confirmed, because it creates the
 * model.
 */
package com.fentedor.medidoctorcbd.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.DataManager;
import com.fentedor.medidoctorcbd.update.UpdateManager;
import com.fentedor.medidoctorcbd.utils.Utils;
import com.fentedor.medidoctorcbd.widget.view.CustomDirMenuView;

import common.base.BaseAppManager;
import common.dialog.MaterialDialog;

public class SettingPresenterPresenter implements SettingModeContract.presenter, SettingModeContract.onGetLogoutLoginListener {
    private Context mContext;
    private SettingModeContract.view mView;
    private SettingModel mSettingModel;
    /**
     * Choices listed in the base-address dialog; a row's position indexes straight into this array
     * when it fills the text box.
     */
    final String[] urls ={"http://192.168.10.212:8082",
            "https://192.168.10.213:8082","http://192.168.10.214",
            "http://192.168.10.214","http://192.168.10.215",
            "https://p3.api-host.example"};
    public SettingPresenterPresenter(Context context, SettingModeContract.view view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void logoutLogin() {
        exitDialog();
    }

    @Override
    public void start() {
        // Passes itself as the model's listener. Its loading and success callbacks below are
        // empty, so the logout request changes nothing on this screen.
        mSettingModel = new SettingModel(this);
    }

    @Override
    public void versionUpdate() {

        checkApkUpdate();
    }
    @Override
    public void score() {
        AppUtil.startMarket(mContext);
    }

    @Override
    public void clearCache(CustomDirMenuView tvCache) {

        deleteCache(tvCache);
    }

    @Override
    public void selApi(Button btnSelApi) {
        showSelApiDialog(btnSelApi);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getLoginLoginSuccess() {

    }
    /**
     * 退出登录
     */
    private void exitDialog(){
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("退出登录");
        dialog.setMessage(R.string.exit_dialg_content);
        dialog.setPositiveButton(R.string.quit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清理数据 跳到登录
                dialog.dismiss();
                mSettingModel.logoutLogin();
                clearOrRefreshData();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清空数据
     */
    private void clearOrRefreshData(){
        // Runs app-level exit cleanup, clears the activities kept by BaseAppManager, then opens
        // the login page.
        Utils.exitApp(mContext);
        BaseAppManager.getInstance().clear(((Activity) mContext));
        Utils.gotoH5Login(mContext);
    }

    /**
     * 清除缓存
     */
    private void deleteCache(final CustomDirMenuView tvCache){

        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.setTitle("清除缓存");
        dialog.setMessage("确定要清除缓存吗？");
        dialog.setPositiveButton(R.string.determine, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The size is read again after clearing, so the row shows whatever remains.
                DataManager.getInstance(mContext).clearCache();
                tvCache.setRightText(DataManager.getInstance(mContext).getCacheSize());
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 检查更新
     */
    private void checkApkUpdate(){

        // onStart and onAfter only toggle the screen's loading view; the check itself is left to
        // UpdateManager.
        UpdateManager.getInstance().checkUpdate(mContext, new UpdateManager.UpdateCallback(){
            @Override
            public void onStart() {
                mView.updateStart();
            }

            @Override
            public void onAfter() {
                mView.updateStop();
            }
        });
    }

    private void showSelApiDialog(final Button btnSelBaseUrl) {

        final MaterialDialog dialog = new MaterialDialog(mContext);
        // The layout is inflated with a null parent because it becomes the dialog's content
        // through setView.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.base_url,null);
        final EditText edBaseUrl = (EditText) view.findViewById(R.id.edBaseUrl);
        ListView lvBaseUrl = (ListView) view.findViewById(R.id.lvBaseUrl);
        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, urls);
        lvBaseUrl.setAdapter(adapter);
        // Pre-fills the box with the entry at index 3. Tapping a list row replaces the text with
        // that row's address, which the user can still edit before confirming.
        edBaseUrl.setText(urls[3]);
        lvBaseUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edBaseUrl.setText(urls[position]);
            }
        });
        dialog.setView(view);
        // Confirming first runs Utils.exitApp, then trims the typed text, shows it on the button,
        // saves it under the "base_url" key with SharedPrefUtils.saveTempData and finally exits
        // the application.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 清理数据之后退出app
                Utils.exitApp(mContext);
                String baseUrl = edBaseUrl.getText().toString().trim();
                btnSelBaseUrl.setText(baseUrl);
                SharedPrefUtils.saveTempData(DoctorApplication.getmContext(), "base_url", baseUrl);
                dialog.dismiss();
                DoctorApplication.exitApp();
            }
        });
        dialog.show();
    }

}
