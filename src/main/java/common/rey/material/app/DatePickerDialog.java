package common.rey.material.app;

import android.content.Context;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A Dialog holding the platform DatePicker. Read the chosen day with getFormattedDate when the
 * positive button is clicked.
 */
public class DatePickerDialog extends Dialog {

    private final DatePicker datePicker;

    public DatePickerDialog(Context context, int styleId) {
        super(context, styleId);
        datePicker = new DatePicker(getContext());
        contentView(datePicker);
    }

    /**
     * Shows the given day; month is 0-based as in Calendar.
     */
    public DatePickerDialog date(int day, int month, int year) {
        datePicker.updateDate(year, month, day);
        return this;
    }

    /**
     * The chosen day at midnight, formatted with formatter.
     */
    public String getFormattedDate(DateFormat formatter) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return formatter.format(calendar.getTime());
    }

    /**
     * Describes a date picker that opens on today.
     */
    public static class Builder extends Dialog.Builder {
        private final int day;
        private final int month;
        private final int year;

        public Builder(int styleId) {
            super(styleId);
            Calendar today = Calendar.getInstance();
            day = today.get(Calendar.DAY_OF_MONTH);
            month = today.get(Calendar.MONTH);
            year = today.get(Calendar.YEAR);
        }

        @Override
        protected Dialog onBuild(Context context, int styleId) {
            return new DatePickerDialog(context, styleId).date(day, month, year);
        }
    }
}
