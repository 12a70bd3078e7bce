/*
 * Wraps a DatePicker in an AlertDialog.Builder. The constructor inflates the picker and starts it
 * at today's date, with this object as the change listener. It also sets a title and a done button
 * that only dismisses. Picked dates are only logged from onDateChanged and are not returned to any
 * caller. show() detaches the reused picker view from any earlier parent, so it can be called
 * repeatedly.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.utils.LogUtils;

import java.util.Calendar;

public class MyDatePickerDialog implements DatePicker.OnDateChangedListener {
    private int year ;
    private int month;
    private int day;
    private Context mContext;
    private AlertDialog.Builder dialog;
    private View datePicekerView ;
    private Calendar calendar;
    private LayoutInflater layoutInflater;
    private DatePicker datePicker ;
    public MyDatePickerDialog(Context mContext){
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        dialog = new AlertDialog.Builder(mContext);
        calendar = Calendar.getInstance();
        init();

    }


    private void  init(){

        datePicekerView = layoutInflater.inflate(R.layout.item_my_datepicker,null);
        datePicker = (DatePicker) datePicekerView.findViewById(R.id.datePicker);
        // Calendar.MONTH is zero-based, which matches the month argument DatePicker.init expects.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, this);
        dialog.setView(datePicekerView);
        dialog.setTitle("选择时间");
        dialog.setPositiveButton("完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // The dialog created here is not kept; the builder's show() creates a new dialog each
        // time.
        dialog.create();

    }

    public void setMinDate(long minDate){
        // The picker's lower bound is one second before the given time; for example, 5000 ms is
        // passed on as 4000 ms.
        datePicker.setMinDate(minDate-1000);
    }

    public void setMaxDate(long maxTime){

        datePicker.setMaxDate(maxTime);

    }

    public void show(){
        // The same view is reused across dialogs, and a view can have only one parent. Adding it
        // again without removing it from the old hierarchy would throw IllegalStateException.
        if (datePicekerView.getParent() != null) {
            ((ViewGroup) datePicekerView.getParent()).removeView(datePicekerView);
        }
        dialog.show();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LogUtils.i("TAG",year+"==="+monthOfYear+"==="+dayOfMonth);
    }
}
