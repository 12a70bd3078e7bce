/*
 * Lets the user change an order's appointment date and time and its service type, then saves the
 * change and returns RESULT_OK. On start it reads "abstractId" and "type" from the intent, hides
 * the option row when "type" is true, and requests the service-type list at once. The date and
 * time pickers fill two text views, and the popup fills the service-type view. Submit reads those
 * views back and posts them. Both the list request and the save use this activity as the callback,
 * and onResponse tells them apart by the ids stored when each request starts.
 */
package com.fentedor.medidoctorcbd.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.RequestParams;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.bean.SelectItemData;
import com.fentedor.medidoctorcbd.callback.RequestCallback;
import com.fentedor.medidoctorcbd.helper.TimeHelper;
import com.fentedor.medidoctorcbd.util.HttpManager;
import com.fentedor.medidoctorcbd.util.JsonParser;
import com.fentedor.medidoctorcbd.utils.StringUtils;
import com.fentedor.medidoctorcbd.utils.ToastUtil;
import com.fentedor.medidoctorcbd.widget.OnSelectItemListener;
import com.fentedor.medidoctorcbd.widget.SelectPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改时间和方式
 */
public class ModifyActivity extends BaseSwileBackActivity implements RequestCallback, OnSelectItemListener {

    private TextView titleView;
    private ImageButton backButton;
    private Button submitButton;
    private TextView dateView, timeView;
    private LinearLayout timeLayout, optionLayout;
    private TextView serviceTypeView;
    /**
     * Intent extras; "abstractId" identifies the order and is sent with both the list request and
     * the save.
     */
    private Bundle extras;
    private String abstractId;
    /**
     * When true, the option row and its divider are hidden.
     */
    private boolean typeFlag;
    private View optionDivider;
    private TimeHelper dataHelper;
    /**
     * Id of the service-type list request, compared in onResponse to route its result.
     */
    private int constantRequestId;
    /**
     * Id of the save request; when it succeeds, the screen closes with RESULT_OK.
     */
    private int updateRequestId;
    private DatePickerDialog datePickerDialog;
    /**
     * Taken once when the screen opens; it seeds both pickers and sets the earliest date the date
     * picker allows.
     */
    Calendar calendar;
    int year, month, day;
    int hour, minute;
    private TimePickerDialog timePickerDialog;
    private SelectPopupWindow selectPopup;
    /**
     * Service types from the last successful list response; while it is empty, the popup is not
     * shown and a tap reloads the list instead.
     */
    private List<SelectItemData> selectItems = new ArrayList<SelectItemData>();
    /**
     * Set when the user taps before the list has arrived, so the popup opens as soon as a
     * non-empty list comes back.
     */
    private boolean pending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);
        initViews();
    }

    @Override
    protected void initViews() {
        initTitle();
        calendar = Calendar.getInstance();
        extras = getIntent().getExtras();
        if (extras != null) {
            abstractId = extras.getString("abstractId");
            typeFlag = extras.getBoolean("type");
        }
        selectPopup = new SelectPopupWindow(this);
        selectPopup.setOnSelectItemListener(this);
        dataHelper = new TimeHelper(this);
        optionLayout = (LinearLayout) findViewById(R.id.modify_option_layout);
        optionDivider = findViewById(R.id.layout_option_view);
        dateView = (TextView) findViewById(R.id.modify_date);
        dateView.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.modify_time);
        timeView.setOnClickListener(this);
        timeLayout = (LinearLayout) findViewById(R.id.modify_time_layout);
        timeLayout.setOnClickListener(this);
        serviceTypeView = (TextView) findViewById(R.id.service_type);
        if (typeFlag) {
            optionLayout.setVisibility(View.GONE);
            optionDivider.setVisibility(View.GONE);
        } else {
            optionLayout.setVisibility(View.VISIBLE);
            optionDivider.setVisibility(View.VISIBLE);
        }
        // The first load is silent: pending stays false, so the popup does not open on its own
        // when the list arrives.
        pending = false;
        loadServiceTypes();
    }

    @Override
    protected void initTitle() {
        titleView = (TextView) findViewById(R.id.view_title);
        titleView.setText(R.string.modify);
        backButton = (ImageButton) findViewById(R.id.view_back);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.view_right);
        submitButton.setText(R.string.save);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                goBack();
                break;
            case R.id.view_right:
                submit(dateView.getText().toString(), timeView.getText().toString(), serviceTypeView.getText().toString().trim());
                break;
            case R.id.modify_date:
                showDatePicker();
                break;
            case R.id.modify_time:
                showTimePicker();
                break;
            case R.id.modify_time_layout:
                // No types loaded yet: reload the list and mark the tap as pending so the popup
                // opens once the response is parsed.
                if (selectItems.size() == 0) {
                    pending = true;
                    loadServiceTypes();
                } else {
                    showServiceTypePopup();
                }
                break;
        }
    }

    /**
     * Starts a GET of the service-type list for this order and keeps its request id for
     * onResponse.
     */
    private void loadServiceTypes() {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.service.example").append("/doctor/constantTypeList/");
        constantRequestId = HttpManager.getInstance().get(this, builder.toString(), params, true, this);
    }

    /**
     * Sends the edited values, normalising unset fields to empty strings. A view still showing its
     * placeholder prompt counts as unset. "time" is sent only when both date and time are set,
     * joined by a space, for example "2024-3-5 9:05"; if either is missing, the whole time is sent
     * empty.
     */
    private void submit(String dateStr, String timeStr, String type) {
        if (StringUtils.isEmpty(dateStr) || dateStr.equals(getResources().getString(R.string.choose_date))) {
            dateStr = "";
        }
        if (StringUtils.isEmpty(timeStr) || timeStr.equals(getResources().getString(R.string.choose_time))) {
            timeStr = "";
        }
        if (StringUtils.isEmpty(type)) {
            type = "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("http://api.service.example").append("/doctor/updateOrder/");
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        if (!StringUtils.isEmpty(dateStr) && !StringUtils.isEmpty(timeStr)) {
            params.put("time", dateStr + " " + timeStr);
        } else {
            params.put("time", "");
        }
        params.put("serviceType", type);
        updateRequestId = HttpManager.getInstance().postWithMessage(this, builder.toString(), params, R.string.info_saving, this);
    }

    /**
     * Shared callback for both requests. A failure from either shows the server's parsed error
     * message. A successful list response replaces selectItems and opens the popup only when a tap
     * is waiting. A successful save shows a toast, sets RESULT_OK and leaves the screen.
     */
    @Override
    public void onResponse(boolean success, String content, int requestId) {
        if (success) {
            if (requestId == constantRequestId) {
                selectItems.clear();
                // The parser is handed the cleared list, and its return value replaces the field.
                selectItems = JsonParser.parseSelectItems(selectItems, content);
                if (selectItems.size() > 0) {
                    if (pending) {
                        showServiceTypePopup();
                    }
                }
            }
            if (updateRequestId == requestId) {
                ToastUtil.show(R.string.save_success);
                setResult(Activity.RESULT_OK);
                goBack();
            }
        } else {
            ToastUtil.showText(JsonParser.parseErrorMessage(content));
        }
    }

    /**
     * Loads the current items into the popup and anchors it at the bottom of the window; the
     * choice comes back through onItemSelected.
     */
    private void showServiceTypePopup() {
        selectPopup.setItems(selectItems);
        selectPopup.showAtLocation(timeLayout, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Opens a date picker that starts on the day the screen opened.
     */
    private void showDatePicker() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int initYear, int initMonth, int initDay) {
                // DatePicker months are zero-based, so an index of 2 becomes 3 and the text reads
                // like "2024-3-5", without zero padding.
                initMonth++;
                // A new date clears any chosen time, because the time was checked against the
                // previous date.
                timeView.setText("");
                dateView.setText(initYear + "-" + initMonth + "-" + initDay);
            }
        }, year, month, day);
        // Days before the screen was opened cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Opens a 24-hour time picker; this requires a date to be chosen first.
     */
    private void showTimePicker() {
        final String date = dateView.getText().toString();
        // The date view still shows its placeholder prompt, so no date has been chosen yet.
        if (date.equals(getResources().getString(R.string.choose_date))) {
            ToastUtil.showText("请" + getResources().getString(R.string.choose_date));
        } else {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int initHour, int initMinute) {
                    //时间验证
                    String nowDate = dataHelper.getCurrentDate();
                    // TimeHelper checks the picked hour and minute against the chosen date and
                    // today's date; a rejected time leaves the view unchanged and shows a warning.
                    boolean pass = dataHelper.isTimeValid(date, nowDate, initHour, initMinute);
                    if (pass) {
                        // Only minutes are zero-padded: 9 and 5 become "9:05", and 14 and 30
                        // become "14:30".
                        timeView.setText(initHour + ":" + (initMinute < 10 ? ("0" + initMinute) : initMinute));
                    } else {
                        ToastUtil.show(R.string.warn_time);
                    }
                }
            }, hour, minute, true);
            timePickerDialog.show();
        }
    }

    @Override
    public void onItemSelected(SelectItemData value) {
        if (value != null) {
            serviceTypeView.setText(value.name);
        }
    }

    /**
     * Ends the analytics page view and session, matching the calls in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(tag);
             
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
    }

    /**
     * The back key runs the same goBack as the title back button before default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
