package com.fentedor.medidoctorcbd.ui.setting;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

/**
 * "意见反馈": the doctor types up to {@link #MAX_LENGTH} characters and submits them; the
 * {@link FeedBackPresenter} posts the text and closes the screen after the thank-you dialog.
 * Layout activity_feedback: the input feedback_input, the counter tv_count, and the submit
 * action doneButton on the title bar (titleBar).
 */
@Router("feedBack")
public class FeedBackActivity extends BaseSwileBackActivity implements FeedBackContract.view {

    public static final int MAX_LENGTH = 500;

    private EditText feedbackInput;
    private TextView tvCount;
    private FeedBackContract.presenter mPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.feedback);
        titleBar.setNavRightText(R.string.submit, R.id.doneButton, this);
    }

    @Override
    protected void initView() {
        feedbackInput = (EditText) findViewById(R.id.feedback_input);
        feedbackInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        tvCount = (TextView) findViewById(R.id.tv_count);
        showCount(0);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount(s.length());
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new FeedBackPresenter(this, this);
        mPresenter.start();
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    private void showCount(int length) {
        if (tvCount != null) {
            tvCount.setText(length + "/" + MAX_LENGTH);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.doneButton:
                mPresenter.onClickSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public String getFeedBackContent() {
        return feedbackInput.getText().toString().trim();
    }

    /**
     * The presenter's dialog closes the screen; nothing more to do here.
     */
    @Override
    public void submitSuccess() {
    }

    @Override
    public void setPresenter(FeedBackContract.presenter presenter) {
        mPresenter = presenter;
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
}
