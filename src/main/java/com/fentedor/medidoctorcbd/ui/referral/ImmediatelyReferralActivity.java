/*
 * Lets a doctor fill in and send a referral order, with a web page for the referral fields and
 * native controls for a report, voice notes, images and a remark. initData reads the ids and URL
 * from the launching intent, builds the presenter around the web view, seeds the voice and image
 * lists and asks the presenter for any saved draft, which comes back through showRefrerralOrder.
 * All saving and submitting ends in submitRefrerral, which packs the form into an
 * ImmediatelyReferralBean. The isBackSave flag picks the outcome: back navigation sets it to save
 * a draft, and the submit button clears it to send.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.hybridsdk.widget.SafeWebView;
import com.fentedor.maxim.http.util.JsonUtil;
import com.fentedor.maxim.permissions.PermissionsManager;
import com.fentedor.maxim.permissions.PermissionsResult;
import com.fentedor.maxim.rxjava.rxbus.RxBus;
import com.fentedor.maxim.rxjava.rxbus.Subscribe;
import com.fentedor.maxim.util.CameraUtil;
import com.fentedor.maxim.util.SharedPrefUtils;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.DynamicCasesImageAdapter;
import com.fentedor.medidoctorcbd.adapter.RefreaalReportVoiceAdapter;
import com.fentedor.medidoctorcbd.bean.CasesBean;
import com.fentedor.medidoctorcbd.bean.EventDoctorBean;
import com.fentedor.medidoctorcbd.bean.ImmediatelyReferralBean;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.bean.ReportBean;
import com.fentedor.medidoctorcbd.jsbridge.NativeCallBack;
import com.fentedor.medidoctorcbd.ui.base.BaseWebViewActivity;
import com.fentedor.medidoctorcbd.ui.preview.ImageBrowserActivity;
import com.fentedor.medidoctorcbd.ui.referral.contract.ImmediatelyReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.presenter.ImmediatelyReferralPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

@Router("determineRefferal")
public class ImmediatelyReferralActivity extends BaseWebViewActivity implements DynamicCasesImageAdapter.OnItemClickListener,
        NativeCallBack,
        ImmediatelyReferralContract.view {

    /**
     * Request code for the tag result handled in onActivityResult, where the returned tag name
     * labels the most recently uploaded image.
     */
    public static final int SELECT_TAG = 11;

    private ImmediatelyReferralContract.presenter presenter;
    private ProgressBar progressBar;
    private SafeWebView mWebView;

    private LinearLayout llReport;
    private TextView tvChange, tvLook;
    private ViewStub viewStubTxt, viewStubVoice;
    private CustomGridView lvVoice, lvImage;
    private EditText etReport, etRemark;
    private Button btnSubmit;
    private DynamicCasesImageAdapter imageAdapter;//图片适配器
    private RefreaalReportVoiceAdapter voiceAdapter;//语音适配器
    /**
     * Image grid items; the CasesBean flagged as add is kept last, so every real image is inserted
     * at size() - 1, just before it.
     */
    private List<CasesBean> imageList = new ArrayList<>();
    /**
     * Voice items; they start with one blank RecordBean, and draft voices are appended after it.
     */
    private List<RecordBean> voiceList = new ArrayList<>();
    private RecordBean currentBean;
    private CasesBean currentImage;
    /**
     * URL of the latest upload, set in showuploadImage and paired with a label when a SELECT_TAG
     * result arrives.
     */
    private String currentImgUrl;
    private Bundle bundle;

    private String fromId;
    private String type;
    private String patientId;
    private String task2Id;
    private String abstractId;
    private String webUrl;
    /**
     * Current report input mode, either TEXT or VOICE; tvChange toggles between the two.
     */
    private int changeType = 0;
    private final static int TEXT = 1;
    private final static int VOICE = 2;
    /**
     * True when the form is being left by back navigation, so submitRefrerral saves a draft; false
     * after the submit button, so it sends the referral.
     */
    private boolean isBackSave;
    /**
     * Set by quickReferral; when true the report block is hidden and submitRefrerral leaves out
     * the report, remark and example.
     */
    private boolean isQuickReferral = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_immediately_referral;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.write_apply);
        titleBar.setNavRightText(R.string.cancel_order, R.id.finish, this);
    }

    @Override
    protected void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (SafeWebView) findViewById(R.id.mWebView);
        llReport = (LinearLayout) findViewById(R.id.llReport);
        viewStubTxt = (ViewStub) findViewById(R.id.viewStubTxt);
        // Both stubs are inflated before the lookups below so their views can be found; once
        // inflated, setVisibility on a stub is forwarded to its inflated view, which
        // changeReportType relies on.
        viewStubTxt.inflate();
        viewStubVoice = (ViewStub) findViewById(R.id.viewStubVoice);
        viewStubVoice.inflate();
        tvChange = (TextView) findViewById(R.id.tvChange);
        tvChange.setOnClickListener(this);
        etReport = (EditText) findViewById(R.id.etReport);
        lvVoice = (CustomGridView) findViewById(R.id.lvVoice);
        lvImage = (CustomGridView) findViewById(R.id.lvImage);
        tvLook = (TextView) findViewById(R.id.tvLook);
        tvLook.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        etRemark = (EditText) findViewById(R.id.etRemark);
    }

    @Override
    protected void initData() {
        // Registration is needed for onEvent to receive EventDoctorBean posts and is undone in
        // onDestroy.
        RxBus.getDefault().register(this);
        fromId = (String) SharedPrefUtils.readTempData(this, "ID", "");
        bundle = getIntent().getExtras();
        // Without extras the ids and URL stay null and are passed on as null to the presenter,
        // loadUrl and the submitted bean.
        if (bundle != null) {
            abstractId = bundle.getString("abstractId");
            patientId = bundle.getString("patientId");
            webUrl = bundle.getString("url");
            task2Id = bundle.getString("task2Id");
            type = bundle.getString("type");
        }
        // The presenter receives mWebView before initWebview configures it together with the
        // progress bar.
        presenter = new ImmediatelyReferralPresenter(this, this, this, mWebView);
        presenter.start();
        initWebview(mWebView, progressBar);

        // The form opens in voice mode.
        changeType = VOICE;
        changeReportType(changeType);

        currentBean = new RecordBean();
        voiceList.add(currentBean);
        voiceAdapter = new RefreaalReportVoiceAdapter(this, voiceList);
        lvVoice.setAdapter(voiceAdapter);
        //图片添加项
        currentImage = new CasesBean();
        // This add item opens the photo choice in onItemClick instead of a preview.
        currentImage.setAdd(true);
        imageList.add(currentImage);
        imageAdapter = new DynamicCasesImageAdapter(this, imageList);
        lvImage.setAdapter(imageAdapter);
        imageAdapter.setOnItemListener(this);
        //获取转诊申请草单
        presenter.getRefrerralOrder(type, abstractId);
        // The audio permission is requested here and again on every onRestart; the grant callback
        // is empty, so nothing else waits on it.
        applyAudioPermission();
        loadUrl(webUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        applyAudioPermission();
    }

    private void applyAudioPermission() {
        PermissionsManager.getInstance().applyPermission(this, audioPermissions, new PermissionsResult() {
            @Override
            public void onGranted() {

            }
        });
    }

    private final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected boolean isFinish() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title bar's right-hand cancel text carries the finish id, so it cancels the
            // order through the presenter.
            case R.id.finish:
                //取消订单
                presenter.calcelOrder(abstractId);
                break;
            case R.id.btnSubmit:
                // Cleared so that, if the confirm flow reaches submitRefrerral, the bean is
                // submitted rather than saved as a draft.
                isBackSave = false;
                //确定转诊
                presenter.clickConfirmReferral();
                break;
            case R.id.tvChange:
                if (changeType == TEXT) {
                    changeType = VOICE;
                } else {
                    changeType = TEXT;
                }
                changeReportType(changeType);
                break;
            case R.id.tvLook:
                //查看目的文字弹出框
                presenter.clickShowLookWindow(tvLook);
                break;
            case R.id.btnCamera:
                //拍照
                presenter.clickTakeCamera();
                break;
            case R.id.btnAlbum:
                //图库
                presenter.clickAlbum();
                break;
            default:
                break;
        }
    }

    /**
     * The label always names the other mode; for example, in TEXT it reads change_voice and the
     * voice view is hidden. Values other than TEXT and VOICE change nothing.
     */
    private void changeReportType(int type) {
        switch (type) {
            case TEXT:
                tvChange.setText(R.string.change_voice);
                viewStubTxt.setVisibility(View.VISIBLE);
                viewStubVoice.setVisibility(View.GONE);
                break;
            case VOICE:
                tvChange.setText(R.string.change_text);
                viewStubVoice.setVisibility(View.VISIBLE);
                viewStubTxt.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void navLeftOnclick(View v) {
        // Same path as the hardware back key: mark the exit as a save and let the presenter's
        // dialog decide what happens.
        super.navLeftOnclick(v);
        isBackSave = true;
        presenter.showSaveOrderDialog();
    }

    /**
     * 点击图片：添加或预览
     *
     * @param item     实体类
     * @param position 索引
     */
    @Override
    public void onItemClick(CasesBean item, int position) {
        if (item.isAdd()) {
            presenter.clickshowPhotoWindow();
        } else {
            bundle = new Bundle();
            bundle.putStringArrayList("path", imageAdapter.getArrayListPath());
            // The browser receives position plus one, so tapping the first image (position 0)
            // sends index 1.
            bundle.putInt("index", position + 1);
            gotoActivity(ImageBrowserActivity.class, bundle);
        }
    }

    /**
     * 删除图片
     *
     * @param position 索引
     */
    @Override
    public void onDeleteClick(int position) {
        if (!imageList.isEmpty()) {
            imageList.remove(position);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            String path;
            switch (requestCode) {
                case 10023:
                    // This branch reads the output URI that CameraUtil holds and ignores data, so
                    // it works even when data is null.
                    path = CameraUtil.getSelectPicPath(ImmediatelyReferralActivity.this, CameraUtil.getInstance().getOutImageUri());
                    presenter.uploadImage(path);
                    break;
                case 10024:
                    if (data != null) {
                        // This branch needs the URI returned in data, so a null intent is skipped.
                        path = CameraUtil.getSelectPicPath(ImmediatelyReferralActivity.this, data.getData());
                        presenter.uploadImage(path);
                    }
                    break;
                case SELECT_TAG:
                    if (data != null && data.getExtras() != null) {
                        // A blank tag name adds nothing; otherwise the image is inserted before
                        // the add item, for example [img, add] becomes [img, new, add].
                        if (!StringUtil.isBlank(data.getExtras().getString("tagName"))) {
                            String tagName = data.getExtras().getString("tagName");
                            CasesBean bean = new CasesBean();
                            bean.setImageUrl(currentImgUrl);
                            bean.setLabel(tagName);
                            imageList.add(imageList.size() - 1, bean);
                            imageAdapter.replaceAll(imageList);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showuploadImage(String url, boolean isSuccess) {
        // Only the URL is kept; isSuccess is not looked at here.
        currentImgUrl = url;
    }

    @Override
    public void showRefrerralSuccess() {
        finish();
    }

    @Override
    public void showCancelRefrerralSuccess() {
        ToastUtil.showMessage("取消订单成功");
        finish();
    }

    /**
     * Merges a saved draft into the form: voices go after the blank first item, images go before
     * the add item, and a blank title or remark leaves its field untouched. Both lists must be
     * non-null.
     */
    @Override
    public void showRefrerralOrder(String titile, List<RecordBean> voice, List<CasesBean> image, String remark) {
        if (!StringUtil.isBlank(titile)) {
            etReport.setText(titile);
            // Puts the cursor at the end of the restored text.
            etReport.setSelection(titile.length());
        }
        if (!voice.isEmpty()) {
            voiceList.addAll(voice);
            voiceAdapter.replaceAll(voiceList);
        }

        if (!image.isEmpty()) {
            imageList.addAll(imageList.size() - 1, image);
            imageAdapter.replaceAll(imageList);
        }

        if (!StringUtil.isBlank(remark)) {
            etRemark.setText(remark);
            etRemark.setSelection(remark.length());
        }
    }

    @Override
    public void setPresenter(ImmediatelyReferralContract.presenter presenter) {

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

    /**
     * 修改目的
     *
     * @param bean bean
     */
    @Subscribe
    public void onEvent(EventDoctorBean bean) {
        // A null event is ignored; otherwise the chosen doctor's id and name are handed to the
        // presenter.
        if (bean != null) {
            presenter.updateObjectiveDoctor(bean.getDoctorId(), bean.getRealName());
        }
    }

    /**
     * Quick mode hides llReport, and submitRefrerral then skips everything that block collects.
     */
    public void quickReferral(boolean isQuickReferral) {
        this.isQuickReferral = isQuickReferral;
        if (isQuickReferral) {
            llReport.setVisibility(View.GONE);
        } else {
            llReport.setVisibility(View.VISIBLE);
        }
    }

    public void ShowPurposePopupWindow(String doctorId, String methodName) {
        // The purpose window is anchored to llContains and receives the caller's doctor id and
        // method name.
        presenter.clickShowPurposeWindow(findViewById(R.id.llContains), doctorId, methodName);
    }

    /**
     * Builds the referral from the arguments plus the ids read in initData, then saves or submits
     * depending on isBackSave.
     */
    public void submitRefrerral(String appointment, String appointmentEnd, String doctorId
            , String objective) {
        ImmediatelyReferralBean bean = new ImmediatelyReferralBean();
        bean.setAppointment(appointment);
        bean.setAppointmentEnd(appointmentEnd);
        bean.setTo_id(doctorId);
        bean.setObjective(objective);
        bean.setAbstract_id(abstractId);
        bean.setPatient_id(patientId);
        bean.setFrom_id(fromId);
        bean.setTask2Id(task2Id);
        bean.setType(type);
        //非快速转诊时才传报告、备注和例子
        if (!isQuickReferral) {
            ReportBean report = new ReportBean();
            // The title is trimmed, so "  chest pain " is sent as "chest pain", and a blank field
            // leaves it null.
            if (!StringUtil.isBlank(etReport.getText().toString())) {
                report.setTitle(etReport.getText().toString().trim());
            }
            if (voiceAdapter.getVoiceList().size() > 0) {
                report.setItems(voiceAdapter.getVoiceList());
            }
            // Report JSON is attached only if a title or voice items were set, so an untouched
            // report block sends no report at all.
            if (report.getTitle() != null || report.getItems() != null) {
                bean.setReport(JsonUtil.toJsonString(report));
            }
            // The remark is sent untrimmed when it is not blank.
            if (!StringUtil.isBlank(etRemark.getText().toString())) {
                bean.setRemark(etRemark.getText().toString());
            }
            ReportBean exmple = new ReportBean();
            // Example JSON is attached only when the adapter has example items, and it is stamped
            // with the MemberId kept in preferences.
            if (!imageAdapter.getExampleList().isEmpty()) {
                exmple.setItems(imageAdapter.getExampleList());
                exmple.setMemberId((String) SharedPrefUtils.readTempData(this, "MemberId", ""));
                bean.setExample(JsonUtil.toJsonString(exmple));
            }
        }
        bean.setQuickReferral(isQuickReferral);
        if (isBackSave) {
            presenter.saveOrder(bean);
        } else {
            presenter.submitRefrerral(bean);
        }
    }


    public FragmentManager getMeFragmentManager() {
        return getSupportFragmentManager();
    }


    @Override
    public void changeTitle(String title) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the activity does not close by itself; the save dialog
        // decides what happens next.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isBackSave = true;
            presenter.showSaveOrderDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData, so the bus drops this activity once it is
        // destroyed.
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }
}
