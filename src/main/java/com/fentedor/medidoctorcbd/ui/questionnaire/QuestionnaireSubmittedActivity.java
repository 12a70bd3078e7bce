/*
 * Confirmation screen shown after a questionnaire is submitted. It keeps the "questionaireId"
 * extra, and tapping the review text opens QuestionnaireActivity again with that id and the status
 * field.
 */
package com.fentedor.medidoctorcbd.ui.questionnaire;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;

/**
 * 问卷提交成功
 */
public class QuestionnaireSubmittedActivity extends BaseSwileBackActivity {
    private String questionaireId;
    private Bundle bundle;
    private int status;
    private TextView tvReview;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.questionnaire_submitted_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.submitted_results);
    }

    @Override
    protected void initView() {
        tvReview = (TextView) findViewById(R.id.tv_review);
        // The activity itself handles the click; onClick picks the action by view id.
        tvReview.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        questionaireId = getIntent().getExtras().getString("questionaireId");
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void onClick(View button) {
        super.onClick(button);
        switch (button.getId()) {
            case R.id.tv_review:
                // A new bundle is built on each tap, so repeated taps do not share extras.
                bundle = new Bundle();
                bundle.putString("questionaireId", questionaireId);
                bundle.putInt("status", status);
                gotoActivity(QuestionnaireActivity.class, bundle);
                break;
        }
    }
}
