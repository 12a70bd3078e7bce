package common.rey.material.app;

import android.content.Context;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A Dialog holding the platform TimePicker in 24-hour mode. Read the chosen time with
 * getFormattedTime when the positive button is clicked.
 */
public class TimePickerDialog extends Dialog {

    private final TimePicker timePicker;

    public TimePickerDialog(Context context, int styleId) {
        super(context, styleId);
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        contentView(timePicker);
    }

    /**
     * Shows the given time; hour is 0..23.
     */
    public TimePickerDialog time(int hour, int minute) {
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        return this;
    }

    /**
     * The chosen time on today's date, formatted with formatter (e.g. "HH:mm").
     */
    public String getFormattedTime(DateFormat formatter) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return formatter.format(calendar.getTime());
    }

    /**
     * Describes a time picker that opens on hour:minute.
     */
    public static class Builder extends Dialog.Builder {
        private final int hour;
        private final int minute;

        public Builder(int styleId, int hour, int minute) {
            super(styleId);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        protected Dialog onBuild(Context context, int styleId) {
            return new TimePickerDialog(context, styleId).time(hour, minute);
        }
    }
}
