/*
 * List row view for one alarm. The constructor inflates its layout by calling onFinishInflate
 * directly. bind shows the time as HH:MM and the alarm type label. It also shows the sync status,
 * coloured in the theme primary colour when synced and in the accent colour when not, and sets the
 * switch to the alarm's enabled flag.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class AlarmItemView extends LinearLayout {
    protected SwitchCompat alarm_switch;
    protected TextView tv_alarm_time;
    protected TextView tv_alarm_type;
    protected TextView tv_alarm_sync_status;

    /**
     * Guards against inflating twice: the constructor calls onFinishInflate itself, and later
     * calls then do nothing except run the superclass method.
     */
    private boolean alreadyInflated = false;

    public AlarmItemView(Context context) {
        super(context);
        // onFinishInflate is not invoked for a view created in code rather than inflated from XML,
        // so it is called here to build the children.
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.alarm_manager_alarm_list_cell, this);

            alarm_switch = (SwitchCompat) findViewById(R.id.alarm_switch);
            tv_alarm_time = (TextView) findViewById(R.id.tv_alarm_time);
            tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);
            tv_alarm_sync_status = (TextView) findViewById(R.id.tv_alarm_sync_status);
        }
        super.onFinishInflate();
    }

    public void bind(StoreAlarmWrapper alarm) {
        int hour , min;
        hour = alarm.get_alarm().getHour();
        min = alarm.get_alarm().getMinute();
        // Both values are zero-padded to two digits. For example, hour 7 and minute 5 give
        // "07:05".
        String timerFormat = "%02d:%02d";
        tv_alarm_time.setText(String.format(timerFormat,hour, min));
        tv_alarm_type.setText(changeAlarmTypeToString(alarm.get_alarmType()));
        // The theme's primary colour marks a synced alarm, and colorAccent marks one that is not
        // synced.
        if(alarm.is_syncState()) {
            tv_alarm_sync_status.setText(R.string.device_manager_alarm_setting_already_sync_table_cell_title_detail_label);
            tv_alarm_sync_status.setTextColor(getResources().getColor(ThemeManager.getInstance(ThemeManager.ThemeType.GENERAL).getColorPrimaryResId()));
        }
        else
        {
            tv_alarm_sync_status.setText(R.string.device_manager_alarm_setting_not_sync_table_cell_title_detail_label);
            tv_alarm_sync_status.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        // If a listener is already attached, setChecked fires it whenever this call changes the
        // checked state.
        alarm_switch.setChecked(alarm.get_alarm().isEnabled());

    }

    /**
     * Maps each of the four alarm types to its label string resource. Any other value leaves
     * sourceID at 0, which is not a valid resource id.
     */
    public int changeAlarmTypeToString(AlarmSetting.AlarmType type){
        int sourceID = 0;
        switch (type){
            case SLEEP_NIGHT_ALARM :
                sourceID = R.string.device_manager_alarm_setting_night_sleep_reminder_table_cell_title_label;
                break;
            case SLEEP_AFTERNOON_ALARM:
                sourceID = R.string.device_manager_alarm_setting_afternoon_nap_reminder_table_cell_title_label;
                break;
            case SLEEP_NIGHT_WAKEUP_ALARM:
                sourceID = R.string.device_manager_alarm_setting_night_sleep_alarm_table_cell_title_label;
                break;
            case SLEEP_AFTERNOON_WAKEUP_ALARM:
                sourceID = R.string.device_manager_alarm_setting_afternoon_nap_alarm_table_cell_title_label;
                break;

        }
        return  sourceID;
    }

    /**
     * Forwards to the switch. The children already exist at this point because the constructor
     * inflated them.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        alarm_switch.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
