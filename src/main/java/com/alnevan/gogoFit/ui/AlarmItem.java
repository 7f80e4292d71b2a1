/*
 * Custom row that shows one AlarmInfo as a 12-hour time, a repeat-day summary and an on/off check
 * box. setAlarm fills the views from getAlarmTime and getAlarmRepeatInfo. Only the attribute
 * constructor inflates alarm_item and looks up the views, so setAlarm needs an instance built from
 * XML.
 */
package com.alnevan.gogoFit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevan.gogoFit.R;
import com.alnevan.gogoFit.db.modle.AlarmInfo;

import java.util.Calendar;

/**
 * Displays a single alarm clock item
 */
public class AlarmItem extends LinearLayout {
    private AlarmInfo alarm;
    private TextView tvTime, tvRepeat;
    private CheckBox cbStatus;

    public AlarmItem(Context context) {
        super(context);
    }

    public AlarmItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.alarm_item, this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvRepeat = (TextView) findViewById(R.id.tv_week);
        cbStatus = (CheckBox) findViewById(R.id.cb_status);
    }

    /**
     * Call this method to display user clock info
     *
     * @param alarm AlarmInfo The object for AlarmInfo
     */
    public void setAlarm(AlarmInfo alarm) {
        tvTime.setText(getAlarmTime(alarm));
        tvRepeat.setText(getAlarmRepeatInfo(alarm));
        cbStatus.setChecked(alarm.getAlarm_status());
    }

    /**
     * Exposes the check box so the caller can react to toggles. setAlarm only sets its checked
     * state.
     */
    public CheckBox getCheckButton() {
        return cbStatus;
    }

    /**
     * @param alarm
     * @return string of alarm clock time(format 01:23 AM)
     */
    public String getAlarmTime(AlarmInfo alarm) {
        StringBuilder alarmTime = new StringBuilder();
        int alarm_hour = alarm.getAlarm_hour(), hour;
        int minute = alarm.getAlarm_minute();

        // Only hours above 12 are converted, e.g. 15 shows as 03 PM. Hour 12 keeps its value with
        // PM, and hour 0 keeps its value with AM.
        if (alarm_hour > 12) {
            // Calendar.HOUR gives the 12-hour value, so 15 becomes 3.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, alarm_hour);
            hour = calendar.get(Calendar.HOUR);
        }else
            hour=alarm_hour;
        // Single digits are zero-padded, and the suffix is taken from the original 24-hour value.
        // For example, hour 15 and minute 5 give "03:05 PM", and hour 9 and minute 30 give "09:30
        // AM".
        alarmTime.append((hour < 10 ? "0" + hour : hour))
                .append(":").append((minute < 10 ? "0" + minute : minute))
                .append(alarm_hour >= 12 ? " PM" : " AM");

        return alarmTime.toString();
    }

    /**
     * @param alarm
     * @return the string of alarm clock repeat info
     */
    public String getAlarmRepeatInfo(AlarmInfo alarm) {
        StringBuilder repeatInfo = new StringBuilder();
        int alarm_week = alarm.getAlarm_week();
        String repeat;
        // A week value of 0 means a one-off alarm and skips the day array entirely.
        if (alarm_week == 0) {
            repeat = getResources().getString(R.string.once);

        } else {
            // The array is read as indexes 0-6 for Sunday to Saturday, with index 7 as the repeat
            // switch.
            int[] repeatArr = alarm.getRepeatInfo();
            // When the switch is not 1, the text is "once" even if some day flags are set.
            if (repeatArr[7] == 1) {
                // This gives the repeat label followed by each flagged day in week order. With
                // Monday and Wednesday flagged, it reads as the label plus " Mon Wed" from the
                // string resources.
                repeatInfo.append(getResources().getString(R.string.repeat))
                        .append(repeatArr[0] == 1 ? " " + getResources().getString(R.string.Sun) : "")
                        .append(repeatArr[1] == 1 ? " " + getResources().getString(R.string.Mon) : "")
                        .append(repeatArr[2] == 1 ? " " + getResources().getString(R.string.Tue) : "")
                        .append(repeatArr[3] == 1 ? " " + getResources().getString(R.string.Wed) : "")
                        .append(repeatArr[4] == 1 ? " " + getResources().getString(R.string.Thu) : "")
                        .append(repeatArr[5] == 1 ? " " + getResources().getString(R.string.Fri) : "")
                        .append(repeatArr[6] == 1 ? " " + getResources().getString(R.string.Sat) : "");
            } else {
                repeatInfo.append(getResources().getString(R.string.once));
            }
            repeat = repeatInfo.toString();
        }
        return repeat;
    }

    public static void main(String[] args) {
    }
}
