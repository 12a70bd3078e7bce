/*
 * Shows a full-width, dialog-like screen after a crash, with a fixed notice asking whether to
 * restart. Cancel only closes this screen, while the other button restarts the app from
 * StartActivity through AppUtil and then closes it.
 */
package com.fentedor.medidoctorcbd.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.DoctorApplication;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.ui.start.StartActivity;

/**
 * Registers this screen under the route name "errorReporter" so it can be opened by that name.
 */
@Router("errorReporter")
public class ErrorReporterActivity extends Activity implements View.OnClickListener {
    private TextView tvMessage, tvCancel, tvReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erroe_reporter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Stops a tap outside the window from closing it, so the user has to pick one of the
            // two buttons; the call only exists from Honeycomb on.
            setFinishOnTouchOutside(false);
        }
        initView();
    }

    private void initView() {
        Window window = getWindow();
        // A fully transparent window background, together with match-parent width and wrap-content
        // height, makes the window only as tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        tvReport = (TextView) findViewById(R.id.tvReport);
        tvReport.setOnClickListener(this);
        tvMessage.setText("尊敬的用户，非常抱歉，程序异常崩溃出错，是否重启医家医生版app");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                finish();
                break;
            case R.id.tvReport:
                // Restarts with the application context rather than this activity, then finishes
                // this screen.
                AppUtil.restartApp(DoctorApplication.getmContext(), StartActivity.class);
                finish();
                break;
        }
    }
}
