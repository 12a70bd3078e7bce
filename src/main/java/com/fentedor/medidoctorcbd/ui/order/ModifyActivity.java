/*
 * Edits an order that is in service by letting the user pick a date, a time and a service way,
 * then posting them with the order's abstractId. initData reads abstractId and the package flag
 * from the intent extras, and a package order hides the time row so only the service way can
 * change. Service ways are fetched on the first tap of the service-type row, and isSelect makes
 * that response open the popup. The popup hands the chosen way back through getSelectContent. A
 * successful post returns RESULT_OK and closes the screen.
 */
package com.fentedor.medidoctorcbd.ui.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.github.mzule.activityrouter.annotation.Router;
import com.fentedor.maxim.http.HttpUtil;
import com.fentedor.maxim.http.ResponseCode;
import com.fentedor.maxim.http.params.RequestParams;
import com.fentedor.maxim.util.StringUtil;
import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.bean.parse.ParseServerBean;
import com.fentedor.medidoctorcbd.common.ParseCallBack;
import com.fentedor.medidoctorcbd.common.data.Urls;
import com.fentedor.medidoctorcbd.popupwindow.PopupCommonWindow;
import com.fentedor.medidoctorcbd.ui.base.BaseSwileBackActivity;
import com.fentedor.medidoctorcbd.utils.MyDatePickerDialog;
import com.fentedor.medidoctorcbd.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * @功能:修改服务中订单
 */
@Router("modifyOrderData")
public class ModifyActivity extends BaseSwileBackActivity implements PopupCommonWindow.GetSelectCommonCallBack {
    /**
     * Scratch values shared by both picker dialogs and overwritten from calendar each time a
     * dialog opens or a time is set, so they never hold the user's choice.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minutes;
    /**
     * True only while a fetch started by a tap on the service-type row is pending, so its response
     * opens the popup; the response handler clears it again.
     */
    private boolean isSelect;
    private Bundle bundle;
    /**
     * Taken once in initData and never updated, so "now" for the minimum date and the past-time
     * check is the moment the screen opened.
     */
    private Calendar calendar;
    private MyDatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog pickerDialog;
    private PopupCommonWindow popupSelectItemWindow;

    private TextView tv_Type, tv_date, tv_minute;

    private LinearLayout ll_time, ll_SerViceType;
    private String abstractId;
    private boolean isPackage;
    private View line;
    /**
     * Cached service ways; while it is empty, each tap on the service-type row fetches it again
     * instead of opening the popup.
     */
    private ArrayList<String> lists = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.modify_activity;
    }

    @Override
    protected void initTitle() {
        titleBar.setNavTitle(R.string.modify_msg);
        // Giving the right title text the id R.id.finish routes its click into onClick, where it
        // submits the form.
        titleBar.setNavRightText(R.string.finish, R.id.finish, this);
    }

    @Override
    protected void initView() {
        ll_time = findViewById(R.id.layout_time);
        line = findViewById(R.id.view_line);
        tv_date = findViewById(R.id.text_date);
        tv_date.setOnClickListener(this);
        tv_minute = findViewById(R.id.text_minute);
        tv_minute.setOnClickListener(this);
        ll_SerViceType = findViewById(R.id.layout_serviceType);
        ll_SerViceType.setOnClickListener(this);
        tv_Type = findViewById(R.id.text_serviceType);
    }


    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        // With no extras, abstractId stays null and isPackage false, so the time row stays
        // visible.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            abstractId = bundle.getString("abstractId");
            isPackage = bundle.getBoolean("type");

        }

        popupSelectItemWindow = new PopupCommonWindow(this);
        popupSelectItemWindow.setSelectCommonCallBack(this);
        datePickerDialog = new MyDatePickerDialog(this);

        //服务包只修改服务方式
        if (isPackage) {
            ll_time.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            ll_time.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        isSelect = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.finish:
                // The labels may still hold their prompt text; submitModifyData turns those
                // prompts into empty values.
                String date = tv_date.getText().toString();
                String time = tv_minute.getText().toString();
                String serviceType = tv_Type.getText().toString().trim();
                submitModifyData(date, time, serviceType);
                break;
            case R.id.text_date:
                //选择服务日期
                showDateDialog();
                break;
            case R.id.text_minute:
                //选择服务时间
                showTimeDialog();
                break;
            case R.id.layout_serviceType:
                //选择服务方式
                if (lists.size() == 0) {
                    isSelect = true;
                    getModifyContent();
                } else {
                    showSelectService();
                }
                break;
        }
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    public void getSelectContent(String content) {
        tv_Type.setText(content);
    }

    //获取可选的服务方式
    private void getModifyContent() {
        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        HttpUtil.getInstance().httGet(Urls.GET_SELECTITEM_DATA, params, new ParseCallBack<ParseServerBean>() {
            @Override
            public void onSuccess(ParseServerBean parseServerBean, ResponseCode responseCode, int id) {
                // Replacing rather than appending keeps repeated fetches from duplicating entries.
                lists.clear();
                lists.addAll(parseServerBean.getServiceWay());
                if (isSelect) {
                    isSelect = false;
                    showSelectService();
                }
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "modify_activity", 0x43);
    }

    //修改服务订单
    private void submitModifyData(String date, String time, String serviceType) {
        // The prompt text counts as no choice, as does a blank label.
        if (StringUtil.isBlank(date) || date.equals(getResources().getString(R.string.select_date))) {
            date = "";
        }
        if (StringUtil.isBlank(time) || time.equals(getResources().getString(R.string.select_time))) {
            time = "";
        }

        if (StringUtil.isBlank(serviceType)) {
            serviceType = "";
        }

        RequestParams params = new RequestParams();
        params.put("abstractId", abstractId);
        // A time is sent only when both parts are set, joined by one space; a date with no time
        // still sends an empty "time".
        if (!StringUtil.isBlank(date) && !StringUtil.isBlank(time)) {
            params.put("time", date + " " + time);
        }else{
            params.put("time","");
        }
        // serviceType is always sent, as an empty string when nothing was chosen.
        params.put("serviceType", serviceType);
        HttpUtil.getInstance().httPost(Urls.MODIFY_APPOINTMENT_TIME, params, new ParseCallBack<String>() {
            @Override
            public void onSuccess(String s, ResponseCode responseCode, int id) {
                ToastUtil.showMessage(R.string.save_success);
                // RESULT_OK lets the calling screen know the order changed before this one closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ResponseCode responseCode, int id) {
                ToastUtil.showMessage(responseCode.getMsg());
            }
        }, "modify_activity", 0x44);
    }


    //展示服务选择框
    private void showSelectService() {
        popupSelectItemWindow.initData(lists);
        popupSelectItemWindow.show();
    }

    //选择日期
    private void showDateDialog() {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A new dialog is built on each tap and opens on the calendar's date, not on the date
        // picked before.
        pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence +1, and no zero padding is added;
                // showTimeDialog relies on this same unpadded form for its same-day check.
                tv_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, year, month, day);
        DatePicker picker = pickerDialog.getDatePicker();
        // Days before the moment the screen opened cannot be picked.
        picker.setMinDate(calendar.getTimeInMillis());
        pickerDialog.show();
    }

    //选择时间
    private void showTimeDialog() {

        final String tip = tv_date.getText().toString();
        // A time cannot be chosen until a date is set, because the past-time check compares
        // against that date label.
        if (tip.equals(getResources().getString(R.string.select_date))) {
            ToastUtil.showMessage("请" + getResources().getString(R.string.select_date));
        } else {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minutes = calendar.get(Calendar.MINUTE);
            timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minutes = calendar.get(Calendar.MINUTE);
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    // Rebuilds today in the same unpadded year-month-day form as the date label,
                    // so string equality means the picked date is today.
                    String time = year + "-" + (month + 1) + "-" + day;
                    // Example: with calendar at 14:30 and today's date picked, 14:10 and 14:29 are
                    // rejected, while 14:30 and 15:00 are accepted; on any later day every time is
                    // accepted.
                    if (time.equals(tip) && (hourOfDay < hour || (hourOfDay == hour && minute < minutes))) {
                        ToastUtil.showMessage("不能选择过去的时间");
                    } else {
                        String hh;
                        // Pads to two digits, so hour 9 and minute 5 become "09:05".
                        if (hourOfDay < 10) {
                            hh = 0 + "" + hourOfDay;
                        } else {
                            hh = hourOfDay + "";
                        }
                        String mm;
                        if (minute < 10) {
                            mm = 0 + "" + minute;
                        } else {
                            mm = minute + "";
                        }
                        tv_minute.setText(hh + ":" + mm);
                    }
                }
            }, hour, minutes, true);
            timePickerDialog.show();

        }
    }

}
