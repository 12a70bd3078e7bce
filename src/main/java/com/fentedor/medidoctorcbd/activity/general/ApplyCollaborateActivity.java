/*
 * Lets a doctor write, or record by voice, a message to the signed doctor named in the extras,
 * then post it to the server. For user type 1 it sends an application for cooperation; for user
 * type 2 it sends a refusal. The screen starts in text mode, and the right button switches between
 * a text panel and a voice panel. updateModeView enables submit only when the visible panel has
 * content. At start, loadTemplate requests template sentences, which the next button cycles into
 * the text box. Each recording becomes a RecordBean in voiceRecords and is uploaded at once; the
 * list shows each record's status, tracked by id, and records can be retried or deleted.
 */
package com.fentedor.medidoctorcbd.activity.general;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.adapter.RefuseReferralVoiceListAdapter;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.RecordBean;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.util.CommonUtils;
import com.fentedor.maxim.util.DateUtil;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.old.voice.VoiceRecTouchListener;
import com.fentedor.medidoctorcbd.old.voice.VoiceRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the voice list adapter's retry and delete callback and as the recorder touch
 * listener's callback, so list actions and finished recordings come back into this activity.
 */
public class ApplyCollaborateActivity extends BaseSwileBackActivity implements RefuseReferralVoiceListAdapter.RetryCallBack, VoiceRecTouchListener.VoiceRecordingCallBack {
    private TextView titleView;
    private Button rightButton;
    private LinearLayout inputLayout;
    private EditText inputEdit;
    TextView countView;
    private TextView nextView;
    private LinearLayout voiceLayout;
    private Button voiceButton;
    private ImageButton backButton;
    private ListView listView;
    private RefuseReferralVoiceListAdapter adapter;
    Button submitButton;
    private Bundle extras;
    /**
     * Index of the next template sentence to show; showNextSentence resets it to 0 once it runs
     * past the end of sentences.
     */
    private int sentenceIndex;
    private VoiceRecTouchListener voiceTouchListener;
    private String doctorId, title;
    List<String> sentences = new ArrayList<>();
    /**
     * The length limit that the counter shows, which initView starts at "0/100".
     */
    private final int maxLength = 100;
    /**
     * Handed to the adapter as its data. Every change to it is followed by replaceAll or
     * notifyDataSetChanged so the list redraws.
     */
    private List<RecordBean> voiceRecords = new ArrayList<>();
    /**
     * Collects typed text for the refuseText JSON array sent by user type 2 in text mode.
     */
    private List<String> textRecords = new ArrayList<>();
    /**
     * Stays 0 only until initView sets modeText; after that it is always modeText or modeVoice.
     */
    private int mode = 0;
    private final int modeText = 1;
    private final int modeVoice = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_apply_collaborate);
        initView();
    }

    @Override
    protected void initView() {
        extras = getIntent().getExtras();
        if (extras != null) {
            doctorId = extras.getString("signedDoctorId");
            title = extras.getString("title");
        }
        // initData must run first, because it finds titleView and sets the default title; a
        // non-empty title extra then replaces that default.
        initData();
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        inputLayout = (LinearLayout) findViewById(R.id.inputLayout);
        inputEdit = (EditText) findViewById(R.id.contentEdit);
        inputEdit.setHint(R.string.content_hint);
        countView = (TextView) findViewById(R.id.countView);
        nextView = (TextView) findViewById(R.id.nextButton);
        nextView.setText(R.string.feedback_next);
        nextView.setOnClickListener(this);
        countView.setText("0/100");
        addInputWatcher();
        voiceLayout = (LinearLayout) findViewById(R.id.voiceLayout);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter is built on voiceRecords itself, so later edits to the list only need a
        // redraw.
        adapter = new RefuseReferralVoiceListAdapter(this, voiceRecords);
        adapter.setRetryCallBack(this);
        listView.setAdapter(adapter);
        voiceButton = (Button) findViewById(R.id.recordButton);
        voiceTouchListener = new VoiceRecTouchListener(this);
        voiceTouchListener.setRecordingCallBack(this);
        voiceButton.setOnTouchListener(voiceTouchListener);
        submitButton = (Button) findViewById(R.id.submitButton);
        submitButton.setOnClickListener(this);
        // Submit starts disabled with the grey drawable; updateModeView below re-checks it against
        // the current mode.
        submitButton.setBackgroundResource(R.drawable.weizhuxiao);
        submitButton.setEnabled(false);
        mode = modeText;
        // updateModeView needs rightButton and submitButton, which initData and the lines above
        // have already found.
        updateModeView();
        loadTemplate();
    }

    @Override
    protected void initData() {
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titleView);
        titleView.setText(R.string.fill_in_report);
        rightButton = (Button) findViewById(R.id.rightButton);
        // User type 1 gets no listener on the right button, so its mode can never leave modeText
        // and it always submits text.
        if (presenter.getUserType() == 1) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setOnClickListener(this);
            rightButton.setText(R.string.voice_input);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                closeWithAnimation();
                break;
            case R.id.rightButton:
                // Each click on the right button flips between the two modes and redraws the
                // panels and the submit state.
                if (mode == modeText) {
                    mode = modeVoice;
                } else {
                    mode = modeText;
                }
                updateModeView();
                break;
            case R.id.submitButton:
                submit();
                break;
            case R.id.nextButton:
                showNextSentence();
                break;
        }
    }

    /**
     * Shows only the current mode's panel and enables submit only if that panel has content. In
     * text mode that means at least one typed character; in voice mode it means at least one
     * record, whatever its upload status.
     */
    private void updateModeView() {
        switch (mode) {
            case modeText:
                inputLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                rightButton.setText(R.string.word_input);
                if (inputEdit.getText().length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.btn_blue);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.weizhuxiao);
                }
                break;
            case modeVoice:
                // Hides the soft keyboard, since the text box it served is about to be hidden.
                AppUtil.closeInputMethod(this);
                inputLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.voice_input);
                if (voiceRecords.size() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.btn_blue);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.weizhuxiao);
                }
                break;
        }
    }

    private void addInputWatcher() {
        inputEdit.addTextChangedListener(new TextChangeWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with result code 1 opens the save dialog; every result still reaches
        // super.
        if (requestCode == 0) {
            switch (resultCode) {
                case 1:
                    showSaveDialog();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSaveDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage(R.string.save_msg);
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.word_save, new SaveConfirmListener(this));
        dialog.show();
    }

    /**
     * Does nothing if no templates were loaded. With three sentences and index 2, it shows "(3/3)"
     * and sets the index to 3; the next click resets the index to 0 and shows "(1/3)".
     */
    void showNextSentence() {
        if (!sentences.isEmpty()) {
            if (sentenceIndex >= sentences.size()) {
                sentenceIndex = 0;
            }
            String textHint = getResources().getString(R.string.feedback_next);
            String stateStr = textHint + "(" + (sentenceIndex + 1) + "/" + sentences.size() + ")";
            nextView.setText(stateStr);
            inputEdit.setText(sentences.get(sentenceIndex));
            // Puts the cursor after the inserted sentence so the user can keep typing.
            inputEdit.setSelection(inputEdit.getText().toString().length());
            sentenceIndex++;
        }
    }

    private void submit() {
        Gson gson = new Gson();
        String url = "";
        RequestParams params = new RequestParams();
        params.put("signedDoctorId", doctorId);
        // The URL and parameters depend on the user type; signedDoctorId is sent in every case.
        switch (presenter.getUserType()) {
            case 1://申请合作
                // User type 1 sends the same typed text under both applyInfo and refuseText, with
                // a fixed title and status 0.
                params.put("applyInfo", inputEdit.getText().toString());
                params.put("refuseText", inputEdit.getText().toString());
                params.put("title", "申请合作");
                url = "http://m2.clinic.example/doctor/gp/toSign/";
                params.put("status", 0);
                break;
            case 2://拒绝合作
                // User type 2 sends only the content of the current mode, together with status 2.
                switch (mode) {
                    case modeText:
                        // The typed text is appended to textRecords, and the whole list goes out
                        // as one JSON array.
                        textRecords.add(inputEdit.getText().toString());
                        params.put("refuseText", gson.toJson(textRecords));
                        break;
                    case modeVoice:
                        // The RecordBean list is serialized whole by Gson, including records whose
                        // upload is still pending or has failed.
                        params.put("refuseVoice", gson.toJson(voiceRecords));
                        break;
                }
                params.put("status", 2);
                url = "http://m2.clinic.example/doctor/sp/doSign/";
                break;
        }
        // HttpManager shows the submitting hint while posting; SubmitCallback receives the reply.
        HttpManager.getInstance().post(this, url, params, R.string.hint_submitting, new SubmitCallback(this));
    }

    /**
     * Sets the record back to status 0 and redraws it, then uploads it again with isExist true so
     * it is not appended a second time. The caller must pass a valid index, because the guard only
     * checks for an empty list.
     */
    @Override
    public void retry(int index) {
        if (!voiceRecords.isEmpty()) {
            voiceRecords.get(index).setStatus(0);
            adapter.notifyDataSetChanged();
            uploadVoice(voiceRecords.get(index), true);
        }
    }

    @Override
    public void delete(int index) {
        if (!voiceRecords.isEmpty()) {
            voiceRecords.remove(index);
            adapter.replaceAll(voiceRecords);
            if (voiceRecords.isEmpty()) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.weizhuxiao);
            } else {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.btn_blue);
            }
        }
    }

    @Override
    public void recordSuccess(String voiceUrl, int duration) {
        uploadVoice(createRecord(voiceUrl, duration), false);
    }

    @Override
    public void eventStatus(int state) {
        switch (state) {
            case 1:
                voiceButton.setText(R.string.hint_release_to_send);
                voiceButton.setTextColor(ContextCompat.getColor(this, R.color.textDarkGrey));
                voiceButton.setBackgroundResource(R.drawable.voice_recording_bg);
                break;
            case 2:
                voiceButton.setText(R.string.hint_hold_to_talk);
                voiceButton.setTextColor(ContextCompat.getColor(this, R.color.workTotal));
                voiceButton.setBackgroundResource(R.drawable.weizhuxiao);
                break;
        }
    }

    /**
     * Status 0 marks a pending upload. For example, a duration of 5 is stored as "5". The id is
     * the id prefix followed by the current time in milliseconds, and updateRecordState later
     * finds the record by this id.
     */
    private RecordBean createRecord(String url, int duration) {
        RecordBean record = new RecordBean();
        record.setLocalityUrl(url);
        record.setStatus(0);
        record.setTime(String.valueOf(duration));
        record.setId(CommonUtils.getIdPrefix() + DateUtil.getCurrentTimeInMillis());
        return record;
    }

    private void uploadVoice(final RecordBean record, final boolean isExist) {
        // Only new recordings are appended; a retried record is already in the list.
        if (!isExist) {
            voiceRecords.add(record);
            adapter.replaceAll(voiceRecords);
        }
        // Submit becomes available as soon as any record exists, before its upload has finished.
        if (!voiceRecords.isEmpty()) {
            submitButton.setBackgroundResource(R.drawable.btn_blue);
            submitButton.setEnabled(true);
        }
        StringBuilder url = new StringBuilder();
        RequestParams params = new RequestParams();
        params.put("suffix", "amr");
        params.put("type", "语音");
        File file = new File(record.getLocalityUrl());
        url.append("http://m2.clinic.example").append("/upload/stream/");
        // A return of -1 means the upload did not start, so the record is marked failed at once.
        // Otherwise UploadCallback receives the outcome for this record.
        int success = HttpManager.getInstance().upload(this, file, params, url.toString(), false, new UploadCallback(this, record));
        if (success == -1) {
            updateRecordState(record, false);
        }
    }

    // Status 2 marks an uploaded record, 1 a failed upload.
    void updateRecordState(RecordBean record, boolean isSuccess) {
        // Matches by id, not by reference, so any RecordBean carrying the same id updates the
        // stored one. On success the server URL is copied across as well. The loop stops at the
        // first match, then the whole list redraws.
        if (!voiceRecords.isEmpty()) {
            final int len = voiceRecords.size();
            for (int i = 0; i < len; i++) {
                if (record.getId().equals(voiceRecords.get(i).getId())) {
                    if (isSuccess) {
                        voiceRecords.get(i).setStatus(2);
                        voiceRecords.get(i).setUrl(record.getUrl());
                    } else {
                        voiceRecords.get(i).setStatus(1);
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void loadTemplate() {
        RequestParams params = new RequestParams();
        // The template id sent is 1 for user type 1 and 5 for every other type; TemplateCallback
        // handles the reply.
        if (presenter.getUserType() == 1) {
            params.put("id", 1);
        } else {
            params.put("id", 5);
        }
        String url = "http://m2.clinic.example/doctor/gp/referralTemplate/";
        HttpManager.getInstance().get(this, url, params, true, new TemplateCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
        AppUtil.closeInputMethod(this);
        // A recording still in progress is stopped when the screen pauses, so it does not go on in
        // the background.
        if (VoiceRecorder.getInstance().isRecording()) {
            VoiceRecorder.getInstance().stopRecoding();
        }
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
                break;
        }
        // After closing, the back key is still passed to super rather than consumed.
        return super.onKeyDown(keycode, event);
    }

}
