/*
 * Shows date, time, or date-then-time pickers as DialogFragments and returns the user's choice as
 * a formatted string through DateTimeCallBack. Each method builds an anonymous picker Builder
 * whose positive handler reads the dialog through fragment.getDialog(), formats the value and
 * calls the callback before the base handler runs. The combined picker chains two dialogs:
 * confirming the date opens a time picker, and the callback fires only after both are confirmed.
 * Each dialog is shown in its own transaction with a null tag.
 */
package com.fentedor.medidoctorcbd.utils;

import android.support.v4.app.FragmentManager;

import com.fentedor.medidoctorcbd.R;
import com.fentedor.medidoctorcbd.common.data.Constants;

import common.rey.material.app.DatePickerDialog;
import common.rey.material.app.Dialog;
import common.rey.material.app.DialogFragment;
import common.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil {
	/**
	 * Receives the selected value as text; it is called only from a positive (confirm) action,
	 * never on cancel.
	 */
	public interface DateTimeCallBack{
		void getSelectDateTime(String time);
	}
	public static void showDatePickerDialog(FragmentManager manager,
                                     final DateTimeCallBack dateTimeCallBack) {
		Dialog.Builder mDatePickerBuilder = new DatePickerDialog.Builder(R.style.MedMaterial_App_Dialog_DatePicker) {

			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				DatePickerDialog datePickerFragment = (DatePickerDialog) fragment.getDialog();
				// Uses the shared Constants.sdfDate pattern, unlike showDateTimePickerDialog,
				// which formats with the caller's dateFormat.
				String goCarTime = datePickerFragment.getFormattedDate(Constants.sdfDate);
				dateTimeCallBack.getSelectDateTime(goCarTime);
				super.onPositiveActionClicked(fragment);
			}
		};
		mDatePickerBuilder.positiveAction("确认")
				.negativeAction("取消");
		DialogFragment fragment = DialogFragment.newInstance(mDatePickerBuilder);
		fragment.show(manager.beginTransaction(), null);
	}

	public static void showTimePickerDialog(FragmentManager manager,
											final DateTimeCallBack dateTimeCallBack) {
		Calendar calendar = Calendar.getInstance();
		// The picker opens at the device's current hour and minute, taken from
		// Calendar.getInstance().
		Dialog.Builder mTimePickerBuilder = new TimePickerDialog.Builder(R.style.MedMaterial_App_Dialog_TimePicker, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE)){
			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				TimePickerDialog timePickerFragment = (TimePickerDialog) fragment.getDialog();
				String goCarTime = timePickerFragment.getFormattedTime(Constants.sTime);
				dateTimeCallBack.getSelectDateTime(goCarTime);
				super.onPositiveActionClicked(fragment);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};
		mTimePickerBuilder.positiveAction("确认")
				.negativeAction("取消");
		DialogFragment fragment = DialogFragment.newInstance(mTimePickerBuilder);
		fragment.show(manager.beginTransaction(), null);
	}


	public static void showDateTimePickerDialog(final FragmentManager manager, final SimpleDateFormat dateFormat,
										  final DateTimeCallBack dateTimeCallBack) {
		Dialog.Builder mDatePickerBuilder = new DatePickerDialog.Builder(R.style.MedMaterial_App_Dialog_DatePicker) {
			// Holds the formatted date between the two steps; it lives in this anonymous Builder
			// so the nested time Builder can still read it after the date dialog is done.
			String goCarTime;
			@Override
			public void onPositiveActionClicked(DialogFragment fragment) {
				DatePickerDialog mPickerFragment = (DatePickerDialog) fragment.getDialog();
				goCarTime = mPickerFragment.getFormattedDate(dateFormat);
				Calendar calendar = Calendar.getInstance();
				Dialog.Builder mTimePickerBuilder = new TimePickerDialog.Builder(R.style.MedMaterial_App_Dialog_TimePicker, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE)){
					@Override
					public void onPositiveActionClicked(DialogFragment fragment) {
						TimePickerDialog timePickerFragment = (TimePickerDialog) fragment.getDialog();
						// Date and time are joined with a single space, so a date part D and a
						// time part T reach the callback as D + " " + T.
						String goCarTimeStr = goCarTime +" "+ timePickerFragment.getFormattedTime(Constants.sTime);
						dateTimeCallBack.getSelectDateTime(goCarTimeStr);
						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(DialogFragment fragment) {
						// Cancelling the time step drops the date already chosen, so the callback
						// is never called.
						super.onNegativeActionClicked(fragment);
					}
				};
				mTimePickerBuilder.positiveAction("确认")
						.negativeAction("取消");
				DialogFragment timeFragment = DialogFragment.newInstance(mTimePickerBuilder);
				// The time dialog is shown through the same FragmentManager before the date
				// dialog's own positive handling runs.
				timeFragment.show(manager.beginTransaction(), null);
				super.onPositiveActionClicked(fragment);
			}

			@Override
			public void onNegativeActionClicked(DialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}
		};
		mDatePickerBuilder.positiveAction("确认")
				.negativeAction("取消");
		DialogFragment fragment = DialogFragment.newInstance(mDatePickerBuilder);
		fragment.show(manager.beginTransaction(), null);
	}

	
}
