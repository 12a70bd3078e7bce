/*
 * Wraps an AlertDialog.Builder around an inflated DatePicker that starts at today's date. The
 * constructor inflates the view and configures the builder once, and setMinDate and setMaxDate
 * adjust the picker's range. show builds and displays a dialog from the same builder each time,
 * reusing the same picker view.
 */
package com.fentedor.medidoctorcbd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.fentedor.medidoctorcbd.R;

import java.util.Calendar;

public class MyDatePickerDialog implements DatePicker.OnDateChangedListener {
	private DatePicker datePicker;
	private AlertDialog.Builder dialog;
	private Context mContext;
	private Calendar calendar;
	/**
	 * Snapshot of the date at construction, used to initialise the picker; these fields are not
	 * updated afterwards.
	 */
	private int year, month, day;
	private View datePicekerView;
	private LayoutInflater layoutInflater;
	public MyDatePickerDialog(Context context) {
		mContext = context;
		layoutInflater = LayoutInflater.from(context);
		dialog = new AlertDialog.Builder(mContext);
		calendar = Calendar.getInstance();
		init();
	}

	private void init() {
		datePicekerView = layoutInflater.inflate(R.layout.item_my_datepicker,
				null);
		datePicker = (DatePicker) datePicekerView.findViewById(R.id.datePicker);
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form DatePicker.init expects.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker.init(year, month, day, this);
		dialog.setView(datePicekerView);
		dialog.setTitle("选择时间");
		dialog.setPositiveButton("完成", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The button only closes the dialog; the chosen date stays in the DatePicker.
				dialog.dismiss();
			}
		});
		dialog.create();
	}
	public void setMinDate(long minDate) {
		// For example, a minDate of 1,000,000 ms reaches the picker as 999,000 ms.
		datePicker.setMinDate(minDate- 1000);// 把得到的数据所前一秒
	}

	public void setMaxDate(long maxTime) {
		datePicker.setMaxDate(maxTime);
	}

	public void show() {
		// Each show builds a fresh dialog around the same view, so the view is first detached from
		// the previous dialog; Android refuses to add a view that already has a parent.
		if (datePicekerView.getParent() != null) {
			((ViewGroup) datePicekerView.getParent()).removeView(datePicekerView);
		}
		dialog.show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

	}

}
