/*
 * Each call to showTimePickerDialog inflates a fresh layout and picker, switches the picker to
 * 24-hour mode, shows it in a new dialog and returns the builder used. The change listener is
 * registered but empty, so the chosen time is not delivered anywhere.
 */
package com.fentedor.medidoctorcbd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.fentedor.medidoctorcbd.R;

import java.util.Calendar;

public class MyTimePickerDialog implements TimePicker.OnTimeChangedListener{

    private TimePicker timePicker;
    private Context mContext;
    private LayoutInflater inflater;
    private AlertDialog.Builder mAlertDialog;
    private LinearLayout layout;
    private Calendar calendar ;


    public MyTimePickerDialog(Context context){
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        calendar = Calendar.getInstance();

    }

    /**
     * Works on any TimePicker passed in, not only the one this class inflates.
     */
    public void init(TimePicker timePicker){
        //设置24小时制
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

    }

    public AlertDialog.Builder showTimePickerDialog(){

        layout = (LinearLayout) inflater.inflate(R.layout.item_timepicker_view,null) ;
        timePicker = (TimePicker) layout.findViewById(R.id.timePicker);
        // The picker is configured before the dialog is shown, so it appears in 24-hour mode from
        // the start.
        init(timePicker);
        mAlertDialog = new AlertDialog.Builder(mContext);
        mAlertDialog.setTitle("选择时间");
        mAlertDialog.setView(layout);
        // The created dialog is discarded; show() on the builder creates and shows another one.
        mAlertDialog.create();
        mAlertDialog.show();


        return mAlertDialog;
    }
}
