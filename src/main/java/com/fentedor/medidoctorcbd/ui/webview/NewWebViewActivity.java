/*
 * Shows a web page under a native title bar with a left back button, title, count text and right
 * action button, reached under four router names. initData registers JsInvokeJavaScope with
 * JSBridge, reads url, title, user list, essay id, type and button state from the extras, then
 * loads the page. Public setters change title-bar state and cache values such as selected label
 * ids, while the send methods and button handlers call named page functions through JsCallback
 * with a JSON object. What the left button does depends on showSaveDialogStatus, isHospital and
 * isSelectUesr, and onActivityResult acts on request codes 1 to 4.
 */
package com.fentedor.medidoctorcbd.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.SpecialtyBean;
import com.fentedor.medidoctorcbd.jsbridge.JSBridge;
import com.fentedor.medidoctorcbd.jsbridge.JsCallback;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;

import common.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All four route names open this same screen; the router declares isEnterFromPatientDetail as a
 * boolean extra, which initData reads.
 */
@Router(value = {"registerWebView", "essayWebView", "patientListWebView", "addLabelWebView"}, boolExtra = "isEnterFromPatientDetail")
public class NewWebViewActivity extends BaseWebViewActivity implements NativeCallBack {

    private ProgressBar mProgressBar;
    private TextView tvNumbers, tvTitle;
    private ImageButton btnLeft;
    private Button btnRight;
    // Holds 0, 1 or 2 as described on setRightBtn; other values leave the button as it is.
    private int rightBtnStatus;
    private SafeWebView webView;
    private String webUrl, title, content;
    private boolean isLeftBtnEnable = true;
    // 0 makes the left button go back directly, 1 shows a confirmation dialog first; any other
    // value makes the left button do nothing.
    private int showSaveDialogStatus = 0;
    private Bundle bundle;
    private String type;
    // Start empty so sendData sends empty strings if setData has not been called yet.
    private String page = "", ids = "", count = "";
    private HashMap<String, List<SpecialtyBean>> map;
    private String cacheurl = "";
    // Filled from the "userList" extra and later sent to the page unchanged by sendUserList.
    private String cacheUserList = "";

    private String essayId = "";
    //选择用户的status
    private boolean isSelectUesr = false;

    //是否是从病人详情页进来的
    private boolean isEnterFromPatientDetail = false;

    //当前标签是否是在医院上
    private boolean isHospital = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_webview_activity;
    }

    @Override
    protected void initTitle() {
        btnLeft = (ImageButton) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);
        tvNumbers = (TextView) findViewById(R.id.tvNumbers);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        initTitle();
        webView = (SafeWebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebview(webView, mProgressBar);
    }

    @Override
    protected void initData() {
        // Registering the bridge class runs before the page is loaded at the end of this method.
        JSBridge.getInstance().clazz(JsInvokeJavaScope.class).inject();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            webUrl = bundle.getString("url");
            title = bundle.getString("title");
            content = bundle.getString("content");
            cacheUserList = bundle.getString("userList");
            type = bundle.getString("type");
            // getInt falls back to 0, but the button is only updated when the key is present, so
            // without it the button keeps its layout state.
            rightBtnStatus = bundle.getInt("rightBtnStatus", 0);
            if (bundle.containsKey("rightBtnStatus")) {
                setRightBtn();
            }

            // getString returns null when the key is absent, replacing the empty default;
            // JSONObject.put with null then drops the key in sendEssayId.
            essayId = bundle.getString("essayId");

            //是否是从病人中心进来的
            isEnterFromPatientDetail = bundle.getBoolean("isEnterFromPatientDetail", false);
        }
        // With no extras title is null and the title view shows empty text.
        tvTitle.setText(title);
        loadUrl(webUrl);
    }

    public void changeBtnStatus(int status) {
        rightBtnStatus = status;
        setRightBtn();
    }

    // Passing false hides the button with GONE; passing true shows and re-enables it.
    public void isLeftBtnEnable(Boolean enable) {
        isLeftBtnEnable = enable;
        setLeftBtn();
    }

    public String getType() {
        return type;
    }

    /**
     * @param status 为1时点击左侧按钮弹出确认框，为0时直接返回
     */
    public void setshowSaveDialogStatus(int status) {
        this.showSaveDialogStatus = status;
    }

    /**
     * 0 隐藏右侧按钮，1 显示但不可点击，2 显示且可点击
     */
    private void setRightBtn() {
        // Example: status 1 shows the button in half-white text and ignores taps, status 2 shows
        // it in the theme colour and accepts taps.
        switch (rightBtnStatus) {
            case 0:
                btnRight.setVisibility(View.GONE);
                break;
            case 1:
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setTextColor(getResources().getColor(R.color.color_half_white));
                btnRight.setClickable(false);
                break;
            case 2:
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setTextColor(getResources().getColor(R.color.color_theme));
                btnRight.setClickable(true);
                break;
            default:
                break;
        }

    }


    /**
     * isLeftBtnEnable为true时显示左侧按钮，否则隐藏
     */
    private void setLeftBtn() {
        if (isLeftBtnEnable) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setEnabled(true);
        } else {
            btnLeft.setVisibility(View.GONE);
        }
    }

    // Sends the cached label ids and page scene to the page function "post_all_label_value"; a
    // null value set by setData would drop that key from the object.
    public void sendData() {
        try {
            //把已选标签id和页面场景传给H5
            JSONObject jsonGson = new JSONObject();
            jsonGson.put("ids", ids);
            jsonGson.put("page", page);

            JsCallback.newInstance(webView, null, "post_all_label_value").call(true, jsonGson, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsSelectUser(Boolean isSelectUesr) {
        this.isSelectUesr = isSelectUesr;
    }

    /**
     * 当前标签是否是在 医院上
     * @param isHospital
     */
    public void setIsHospital(Boolean isHospital) {
        this.isHospital = isHospital;
    }

    // If the "userList" extra was absent cacheUserList is null, put removes the key, and the page
    // receives an empty object.
    public void sendUserList() {
        try {
            JSONObject jsonGson = new JSONObject();
            jsonGson.put("userList", cacheUserList);

            JsCallback.newInstance(webView, null, "getUserList").call(true, jsonGson, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEssayId() {
        try {
            JSONObject jsonGson = new JSONObject();
            jsonGson.put("essayId", essayId);

            JsCallback.newInstance(webView, null, "essayIdList").call(true, jsonGson, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知H5医院标签页面返回
     */
    private void hospitalBack() {
        // Sends an empty object to "hospitalBack" and leaves navigation to the page.
        try {
            JSONObject jsonGson = new JSONObject();
            JsCallback.newInstance(webView, null, "hospitalBack").call(true, jsonGson, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                switch (showSaveDialogStatus) {
                    case 0:
                        // On a hospital label page the back tap is handed to the page instead of
                        // moving the web view or closing the screen.
                        if (isHospital) {
                            hospitalBack();
                        } else {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                // With no web history left the screen closes with RESULT_OK and
                                // "isRefresh" true; it is stored as a Serializable Boolean, which
                                // getBoolean on the receiving side still reads.
                                Intent backData = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("isRefresh", true);
                                backData.putExtras(bundle);
                                setResult(RESULT_OK, backData);
                                finish();
                            }
                        }
                        break;
                    case 1:
                        // isSelectUesr picks which of the two confirmation dialogs appears.
                        if (isSelectUesr) {
                            saveDialog();
                        } else {
                            backDialog();
                        }
                        break;
                }
                break;

            case R.id.btnRight:
                // Two page functions are called in turn, "saveCustomizeTag" then "postPatValue",
                // each in its own try so a failure of the first still lets the second run.
                try {
                    JSONObject jsonGson = new JSONObject();
                    JsCallback.newInstance(webView, null, "saveCustomizeTag").call(true, jsonGson, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonGson = new JSONObject();
                    JsCallback.newInstance(webView, null, "postPatValue").call(true, jsonGson, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取是否是在患者页面点进标签的 标识
     *
     * @return 默认是false, 从患者页面点击标签进来的时候是true
     */
    public Boolean getIsEnterFromPatientDetailStatus() {
        return isEnterFromPatientDetail;
    }

    // Dialog that cannot be dismissed by back or outside taps; giving up leaves the page the same
    // way as a plain left-button tap.
    public void saveDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否放弃本次编辑?");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.give_up, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // Resetting to 0 means the next left tap goes back without asking again.
                    showSaveDialogStatus = 0;
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        Intent backData = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("isRefresh", true);
                        backData.putExtras(bundle);
                        setResult(RESULT_OK, backData);
                        finish();
                    }
                } catch (Exception e) {
                }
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

    // The positive button, labelled with the cancel string, asks the page to save through
    // "saveCustomizeTag"; the negative button, labelled give up, leaves the page.
    public void backDialog() {
        final MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("放弃本次编辑");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // Both buttons reset the status to 0, so the next left tap goes back without a
                    // prompt.
                    showSaveDialogStatus = 0;
                    JSONObject jsonGson = new JSONObject();
                    JsCallback.newInstance(webView, null, "saveCustomizeTag").call(true, jsonGson, null);
                } catch (Exception e) {
                }
            }
        });
        dialog.setNegativeButton(R.string.give_up, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showSaveDialogStatus = 0;
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Intent backData = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("isRefresh", true);
                    backData.putExtras(bundle);
                    setResult(RESULT_OK, backData);
                    finish();
                }
            }
        });
        dialog.show();

    }


    /**
     * 初始化传递必要数据
     *
     * @param page            页面场景
     * @param selectedLableId 已经被选的标签id
     * @param count           标签数量
     * @param cacheurl        缓存的url
     */
    public void setData(String page, String selectedLableId, String count, String cacheurl) {
        // Stores the values used later by sendData and shows count in the number view.
        this.count = count;
        this.page = page;
        this.ids = selectedLableId;
        this.cacheurl = cacheurl;
        setPatientNum(count);
    }

    public void setPatientNum(String number) {
        // Null or empty counts clear the number view instead of showing text.
        if (StringUtil.isEmpty(number)) {
            tvNumbers.setText("");
        } else {
            tvNumbers.setText(number);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Code 1 reloads the original address, but only when the result carries extras
                    // and webUrl is known.
                    bundle = data.getExtras();
                    if (bundle != null && webUrl != null) {//如果参数存在才刷新界面
                        webView.loadUrl(webUrl);
                    }
                    break;
                case 2:
                    // Code 2 closes this screen as well and passes a refresh flag back to its own
                    // caller.
                    bundle = data.getExtras();
                    if (bundle != null) {
                        Intent backData = new Intent();
                        bundle = new Bundle();
                        bundle.putBoolean("isRefresh", true);
                        backData.putExtras(bundle);
                        setResult(RESULT_OK, backData);
                        finish();
                    }
                    break;
                case 3:
                    finish();
                    break;

                case 4:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        String diseaseNames = (String) bundle.get("diseaseNames");
                        String diseaseIds = (String) bundle.get("diseaseIds");
                        String classesIds = (String) bundle.get("classesIds");
                        // A missing "data" list makes the loop below throw inside the try, so the
                        // exception is printed and nothing is sent.
                        List<SpecialtyBean> fileInfoList = (ArrayList<SpecialtyBean>) bundle.getSerializable("data");
                        try {
                            JSONArray array = new JSONArray();
                            // Example: one specialty gives the page
                            // {"specialtyList":[{"id":…,"parentId":…,"name":…}]} through
                            // "selectdefaultValue".
                            for (SpecialtyBean specialty : fileInfoList) {
                                JSONObject obj = new JSONObject();
                                obj.put("id", specialty.getId());
                                obj.put("parentId", specialty.getParentId());
                                obj.put("name", specialty.getName());
                                array.put(obj);
                            }
                            //把选中的科室列表传给H5
                            JSONObject jsonGson = new JSONObject();
                            jsonGson.put("specialtyList", array);
                            JsCallback.newInstance(webView, null, "selectdefaultValue").call(true, jsonGson, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void changeTitles(String tile) {
        tvTitle.setText(tile);
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    // Sets the same title view as changeTitles.
    @Override
    public void changeTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        // 返回键不在这里处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consumed = false;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }

}
