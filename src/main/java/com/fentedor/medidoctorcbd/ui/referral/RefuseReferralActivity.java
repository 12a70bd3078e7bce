/*
 * Collects a reason for refusing a referral, either as typed text or as recorded voice clips, and
 * submits it through RefuseReferralPresenter using the serveId and task2Id extras. The title bar's
 * right text switches between the two modes. changeType decides which pane is visible, what the
 * submit button sends, and when that button is enabled. Each recorded clip is added to recordList
 * and uploaded at once; the presenter reports the upload result through showUploadVoice, which
 * finds the clip by its local path. The presenter reads its input back through getRefuseContent
 * and getRecordList, and calls showSubmitSuccess when it is done.
 */
package com.fentedor.medidoctorcbd.ui.referral;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.maxim.util.DateUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RefuseReferralVoiceListAdapter;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.old.voice.VoiceRecTouchListener;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.ui.referral.contract.RefuseReferralContract;
import com.fentedor.medidoctorcbd.ui.referral.presenter.RefuseReferralPresenter;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Description:拒绝转诊页面
 */
@Router("refuseReferral")
public class RefuseReferralActivity extends BaseSwileBackActivity implements RefuseReferralContract.view,
        VoiceRecTouchListener.VoiceRecordingCallBack, RefuseReferralVoiceListAdapter.RetryCallBack {
    private Bundle bundle;
    //语音切换
    private int changeType = 0;
    private final int TEXT = 1;
    private final int VOICE = 2;

    //key
    private String serveId;
    private String task2Id;
    //view
    private ViewStub viewStubTxt;
    private ViewStub viewStubVoice;
    //txt
    private EditText etRefuse;
    private TextView tvTip;
    private TextView tvExample;
    /**
     * Used only to build the counter text; this class never limits the input length.
     */
    private final int MAX_LENGTH = 100;
    //voice
    private ListView listView;
    private Button btnVoice;
    private VoiceRecTouchListener voiceRecTouchListener;
    private RefuseReferralVoiceListAdapter adapter;
    private RecordBean recordBean;
    /**
     * The same list is passed to the adapter and returned by getRecordList, so the presenter sees
     * every add, delete and status change.
     */
    private ArrayList<RecordBean> recordList;
    //bt
    private Button btnSubmit;
    private RefuseReferralContract.presenter presenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.refuse_referral_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.refuse_apply);
        // The right-hand text uses id R.id.submit, and onClick treats that id as the mode toggle,
        // not as submission.
        titleBar.setNavRightText(R.string.change_text, R.id.submit, this);
    }

    @Override
    protected void initView() {
        viewStubTxt = (ViewStub) findViewById(R.id.viewStubTxt);
        // Both stubs are inflated immediately so their child views can be found below. After
        // inflation, ViewStub.setVisibility applies to the inflated layout, which is how
        // changeModel switches panes.
        viewStubTxt.inflate();
        viewStubVoice = (ViewStub) findViewById(R.id.viewStubVoice);
        viewStubVoice.inflate();
        //txt
        etRefuse = (EditText) findViewById(R.id.etRefuse);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvExample = (TextView) findViewById(R.id.tvExample);
        tvExample.setOnClickListener(this);
        //voice
        listView = (ListView) findViewById(R.id.listView);
        btnVoice = (Button) findViewById(R.id.btnVoice);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        voiceRecTouchListener = new VoiceRecTouchListener(this);
        voiceRecTouchListener.setRecordingCallBack(this);
        btnVoice.setOnTouchListener(voiceRecTouchListener);

        addTextWatcher();
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            serveId = bundle.getString("serveId");
            task2Id = bundle.getString("task2Id");
        }
        // The order here matters: changeModel reads recordList in voice mode, and the adapter
        // wraps the same list, so the list must exist before either.
        changeType = TEXT;
        recordList = new ArrayList<>();
        tvTip.setText("0/100");
        changeModel();
        adapter = new RefuseReferralVoiceListAdapter(this, recordList);
        listView.setAdapter(adapter);
        adapter.setRetryCallBack(this);
        //初始化
        presenter = new RefuseReferralPresenter(this, this);
        presenter.start();
        // Requests the refusal templates; a template arrives later through showTemplate.
        presenter.getTemplateList();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                // Flips between the two modes; for example, TEXT becomes VOICE, and changeModel
                // then shows the voice pane and relabels the toggle as "text".
                if (changeType == TEXT) {
                    changeType = VOICE;
                } else {
                    changeType = TEXT;
                }
                changeModel();
                break;
            case R.id.btnSubmit:
                // Submission follows the current mode. The presenter pulls the text or the clip
                // list through the getters below.
                switch (changeType) {
                    case TEXT:
                        presenter.onClickSubmitText(serveId, task2Id);
                        break;
                    case VOICE:
                        presenter.onClickSubmitVoice(serveId, task2Id);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tvExample:
                presenter.switchClickTemplate();
                break;
            default:
                break;
        }
    }

    //改变模式
    private void changeModel() {
        switch (changeType) {
            case TEXT:
                viewStubTxt.setVisibility(View.VISIBLE);
                viewStubVoice.setVisibility(View.GONE);
                titleBar.getNavRightText(R.id.submit).setText(R.string.change_voice);
                // The raw length is checked here, so whitespace alone enables the button, while
                // getRefuseContent trims the text before sending.
                if (etRefuse.getText().length() > 0) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common_gray);
                }
                break;
            case VOICE:
                // Hides the soft keyboard, since the text field is about to be hidden.
                AppUtil.closeInputMethod(this);
                viewStubTxt.setVisibility(View.GONE);
                viewStubVoice.setVisibility(View.VISIBLE);
                titleBar.getNavRightText(R.id.submit).setText(R.string.change_text);
                if (recordList.size() > 0) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common_gray);
                }
                break;
            default:
                break;
        }
    }

    //添加输入框监听
    private void addTextWatcher() {
        etRefuse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length out of MAX_LENGTH; 12 characters gives "12/100". Text
                // set by showTemplate also passes through here.
                tvTip.setText(s.length() + "/" + MAX_LENGTH);
                if (s.length() > 0) {
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setBackgroundResource(R.drawable.btn_bg_common_gray);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    //录音成功
    @Override
    public void recordSuccess(String path, int durcation) {
        // A new clip starts with status 0. It is listed and its upload starts before its result is
        // known, so the submit button is enabled as soon as any clip exists.
        recordBean = createRecordMsg(path, durcation);
        //添加到列表
        recordList.add(recordBean);
        //上传语音
        presenter.uploadVoice(path);
        //重新加载数据
        adapter.replaceAll(recordList);
        btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
        btnSubmit.setEnabled(true);
    }

    //按钮变化
    @Override
    public void eventStatus(int status) {
        // Status 1 restores the push-to-talk look, and status 2 shows the release-to-end look
        // while recording. Other values leave the button unchanged.
        switch (status) {
            case 1:
                btnVoice.setText(R.string.button_pushtotalk);
                btnVoice.setTextColor(ContextCompat.getColor(this, R.color.color_R2_D43E72));
                btnVoice.setBackgroundResource(R.drawable.btn_bg_hollow_nor);
                break;
            case 2:
                btnVoice.setText(R.string.loosen_end);
                btnVoice.setTextColor(ContextCompat.getColor(this, R.color.color_white));
                btnVoice.setBackgroundResource(R.drawable.btn_bg_common_gray);
                break;
            default:
                break;
        }
    }

//*******************presenter回调********************************start********************************

    @Override
    public String getRefuseContent() {
        return etRefuse.getText().toString().trim();
    }

    @Override
    public ArrayList<RecordBean> getRecordList() {
        return recordList;
    }

    @Override
    public void showTemplate(String template, String index) {
        // setText triggers the text watcher, so the counter and the submit button update. The
        // cursor is then moved to the end of the template.
        etRefuse.setText(template);
        etRefuse.setSelection(template.length());
        tvExample.setText(index);
    }

    @Override
    public void showUploadVoice(String filePath, String path, boolean isSuccess) {
        // Finds the clip by its local path and stops at the first match. On success the clip gets
        // status 2 and its uploaded path; on failure it gets status 1. If no clip matches, only
        // the list is refreshed.
        for (int i = 0, size = recordList.size(); i < size; i++) {
            if (filePath.equals(recordList.get(i).getLocalityUrl())) {
                if (isSuccess) {
                    recordList.get(i).setStatus(2);
                    recordList.get(i).setUrl(path);
                } else {
                    recordList.get(i).setStatus(1);
                }
                break;
            }
        }
        //刷新列表
        adapter.replaceAll(recordList);
    }

    @Override
    public void retry(int postion) {
        // Resets the clip to status 0, refreshes the list, and uploads the same local file again;
        // the result comes back through showUploadVoice.
        if (!recordList.isEmpty()) {
            recordList.get(postion).setStatus(0);
            adapter.notifyDataSetChanged();
            presenter.uploadVoice(recordList.get(postion).getLocalityUrl());
        }
    }

    @Override
    public void delete(int position) {
        // Removes the clip and enables submission only while at least one clip remains.
        recordList.remove(position);
        adapter.replaceAll(recordList);
        if (recordList.isEmpty()) {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundResource(R.drawable.btn_bg_common_gray);
        } else {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundResource(R.drawable.btn_bg_common);
        }
    }

    @Override
    public void showSubmitSuccess() {
        ToastUtil.showMessage("提交成功");
        // Returns RESULT_OK to the caller before closing the page.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(RefuseReferralContract.presenter presenter) {

    }

    @Override
    public void showLoading(String msg) {
        // The message is ignored; the base class's generic loading view is shown.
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

//******************presenter回调*********************************end*******************************

    /**
     * 录音结束创建语音消息
     *
     * @param path      录音完成 语音留存路径
     * @param durcation 录音时长
     * @return 语音消息
     */
    private RecordBean createRecordMsg(String path, int durcation) {
        // Builds a clip with direction 0 and status 0, and stores the duration as a string. The id
        // is the device id with the current time in milliseconds appended by string concatenation,
        // so device "abc" at 42 ms gives "abc42".
        RecordBean entity = new RecordBean();
        entity.setLocalityUrl(path);
        entity.setDirect(0);
        entity.setStatus(0);
        entity.setTime(String.valueOf(durcation));
        entity.setId(AppUtil.getDeviceId() + DateUtil.getCurrentTimeInMillis());
        return entity;
    }
}
