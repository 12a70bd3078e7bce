/*
 * Collects a typed turn-back report and a reason picked from a popup list. Clicks on the back
 * button, the submit button and the reason picker are routed through onClick, and the popup
 * returns the chosen item through onObjectiveSelected, which writes it into the reason label.
 * submitReport and confirmLeave both read the trimmed report text into reasonText: submitting
 * warns in a dialog when it is empty and otherwise shows a toast and closes, while leaving closes
 * at once when it is empty and asks for confirmation when typed text would be lost. Touching the
 * scroll area dismisses the popup and hides the keyboard.
 */
package com.fentedor.medidoctorcbd.activity.specialty;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.dialog.AlertDialogBuilder;
import com.fentedor.medidoctorcbd.popup.ObjectListPopup;
import com.fentedor.medidoctorcbd.popup.ObjectiveCallback;
import com.fentedor.maxim.util.AppUtil;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.List;

/**
 * 「专科医生转回综合 」<br/>
 */
public class SpecialtyTurnBackGeneralActivity extends
        BaseSwileBackActivity implements ObjectiveCallback{
    private ImageButton backButton;
    private TextView titleText;
    private Button leaveButton;
    private Button reportButton;
    private TextView reasonLabel;
    /**
     * Created in initView with this activity as its callback, so selections arrive in
     * onObjectiveSelected.
     */
    private ObjectListPopup reasonPopup;
    private ScrollView scrollView;
    private LinearLayout reasonPicker;
    private EditText reasonInput;
    /**
     * Overwritten with the trimmed input on every submit or leave attempt, so it only reflects the
     * latest check.
     */
    private String reasonText;
    /**
     * A new builder is made for each dialog, so this field only holds the most recent one.
     */
    private AlertDialogBuilder confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialty_turn_back_general);
        initView();
    }
    @Override
    protected void initView() {
        initData();
        initContentViews();
        reasonPopup = new ObjectListPopup(this);
        reasonPopup.setCallback(this);
        initScrollTouch();
    }
    @Override
    protected void initData() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.specialty_turn_back);
        backButton = (ImageButton) findViewById(R.id.back_ibtn);
        backButton.setOnClickListener(this);
        leaveButton = (Button) findViewById(R.id.leave_btn);
        leaveButton.setOnClickListener(this);
    }
    private void initContentViews() {
        reportButton = (Button) findViewById(R.id.report_btn);
        reportButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.report_sv);
        reasonInput = (EditText) findViewById(R.id.reason_et);
        reasonPicker = (LinearLayout) findViewById(R.id.reason_picker);
        reasonPicker.setOnClickListener(this);
        reasonLabel = (TextView) findViewById(R.id.reason_tv);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_ibtn:        //返回按钮
                confirmLeave();
                break;
            case R.id.report_btn:        //转回报告提交按钮
                submitReport();
                break;
            case R.id.reason_picker://原因选择器
                // The keyboard is closed before the popup is shown at the bottom of the window.
                AppUtil.closeInputMethod(this);
                reasonPopup.showAtLocation(reasonPicker, Gravity.BOTTOM, 0, 0);
                reasonPopup.setData((List) null);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(tag);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(tag);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onObjectiveSelected(String itemName) {
        // An empty name is ignored, so the label keeps its previous text.
        if (!StringUtils.isEmpty(itemName)) {
            reasonLabel.setText(itemName);
        }
    }
    /**
     * 屏幕滑动时，隐藏键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initScrollTouch() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                reasonPopup.dismiss();      //关闭可能已打开的菜单
                AppUtil.closeInputMethod(SpecialtyTurnBackGeneralActivity.this);
                // Returning false leaves the touch unconsumed, so the scroll view still scrolls
                // after the popup and keyboard are put away.
                return false;
            }
        });
    }
    private void submitReport() {
        reasonText = reasonInput.getText().toString().trim();
        // Only the typed text is checked; the reason chosen in the popup is not required to
        // submit.
        if (StringUtils.isEmpty(reasonText)) {
            confirmDialog = new AlertDialogBuilder(this);
            confirmDialog.setMessage("你未填写转回报告");
            confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Scrolling to the top and focusing the empty input leads the user back to the
                    // field that must be filled, and the keyboard is then closed.
                    resetScrollFocus();
                    dialog.cancel();
                }
            });
            confirmDialog.show();
        } else {
            // With non-empty text the report is only acknowledged by a toast before the screen
            // closes.
            ToastUtil.showMessage("你已成功安排出院");
            closeWithAnimation();
        }
    }

    private void confirmLeave() {
        reasonText = reasonInput.getText().toString().trim();
        // Example: input holding only spaces trims to an empty string and the screen closes
        // without asking; any other text brings up the leave-or-stay dialog.
        if (StringUtils.isEmpty(reasonText)) {
            closeWithAnimation();
        } else {
            confirmDialog = new AlertDialogBuilder(this);
            confirmDialog.setMessage(R.string.confirm_leave_act);
            confirmDialog.setCancelable(true);
            // The negative button is the one that leaves, cancelling the dialog before closing the
            // screen; the positive button only dismisses it and keeps the typed text.
            confirmDialog.setNegativeButton(R.string.leave, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    closeWithAnimation();
                }
            });
            confirmDialog.setPositiveButton(R.string.stay, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            confirmDialog.show();
        }
    }
    /**
     * 重置焦点到顶部，隐藏键盘
     */
    final void resetScrollFocus() {
        // The null check covers a call made before initContentViews has looked up the scroll view.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
            reasonInput.requestFocus();
            AppUtil.closeInputMethod(SpecialtyTurnBackGeneralActivity.this);
        }
    }
    /*******************************************************************************
     * 以下重写系统返回按钮方法 *
     *******************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same confirmLeave check as the back button, and is
        // consumed here; other keys are passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
