/*
 * Feeds the alarm list. Each row is a StoreAlarmWrapper obtained from an AlarmFinder keyed by
 * serial number, and rows are grouped under sticky headers by the ordinal of their DayOfWeek.
 * Tapping a row opens a CustomTimePickerDialog, and toggling its switch flips the alarm's enabled
 * state. Both edit the wrapped AlarmSetting in place, mark the row unsynced and call
 * updateAlarmSetting. That method copies every row's setting into the finder's per-day map and
 * dispatches it with the linked device. setSerialNumber must run before rows are read, since it
 * configures the finder and loads the list.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;

import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AlarmManagerAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private String serialNumber;
    private String screenName = "device_alarm_setting";
    /**
     * Null until initAdapter runs. getCount then reports 0, while the other row accessors assume
     * the list is loaded.
     */
    private List<StoreAlarmWrapper> _alarmList = null;

    protected Context context;

    protected AlarmFinder alarmFinder;

    AlarmManagerAdapter(Context context) {
        super();
        this.context = context;
        // The finder is always an AlarmFinderImpl, which setSerialNumber relies on when it casts.
        alarmFinder = new AlarmFinderImpl();
    }

    protected void initAdapter() {
        // Replaces the rows with a fresh list from the finder. The fragment calls this on every
        // store change before notifyDataSetChanged.
        _alarmList = alarmFinder.getAlarms();
    }


    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        ((AlarmFinderImpl) alarmFinder).setSerialNumber(serialNumber);
        initAdapter();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StickyHeaderView header;
        if (convertView == null) {
            header = new StickyHeaderView(context);
        } else {
            header = (StickyHeaderView) convertView;
        }

        // The header id is the DayOfWeek ordinal, so indexing values() with it recovers the day.
        // Rows with equal ids share one header.
        DailyAlarm.DayOfWeek dayOfWeek = DailyAlarm.DayOfWeek.values()[(int) getHeaderId(position)];

        header.bind(convertDayOfWeekToString(dayOfWeek));

        return header;
    }

    @Override
    public long getHeaderId(int position) {
        StoreAlarmWrapper alarm = _alarmList.get(position);
        DailyAlarm.DayOfWeek dayType = alarm.get_type();
        return dayType.ordinal();
    }

    @Override
    public int getCount() {
        return _alarmList == null ? 0 : _alarmList.size();
    }

    @Override
    public StoreAlarmWrapper getItem(int position) {
        return _alarmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AlarmItemView alarm_itemView;
        // A recycled view is reused as is, so all its content and listeners are set again below.
        if (convertView == null) {
            alarm_itemView = new AlarmItemView(context);
        } else {
            alarm_itemView = (AlarmItemView) convertView;
        }

        DailyAlarm.DayOfWeek dayOfWeek = DailyAlarm.DayOfWeek.values()[(int) getHeaderId(position)];

        // The dialog title joins the day label with the alarm-type label, for example the weekday
        // label followed by the night wakeup label.
        final String title = convertDayOfWeekToString(dayOfWeek) + context.getString(alarm_itemView.changeAlarmTypeToString(getItem(position).get_alarmType()));

        // Listeners are replaced on every bind, so the captured position always matches the row
        // the view now shows.
        alarm_itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getItem(position), title);
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "alarm_time");

            }
        });

        alarm_itemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A callback whose value already matches the model is ignored, so only a real
                // change marks the row unsynced and dispatches an update.
                if (getItem(position).get_alarm().isEnabled() != isChecked) {
                    getItem(position).get_alarm().setEnabled(isChecked);
                    getItem(position).set_syncState(false);
                    AlarmManagerAdapter.this.notifyDataSetChanged();
                    updateAlarmSetting();
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "alarm_onoff", null, "on", Boolean.toString(isChecked));
                }
            }
        });


        alarm_itemView.bind(getItem(position));
        return alarm_itemView;
    }

    private TimeData mTimeData;


    private void showTimePicker(final StoreAlarmWrapper alarm, String title) {
        // Shared holder that the dialog updates as the user scrolls and that the positive button
        // reads when the time is confirmed.
        mTimeData = TimeData.getInstance();

        // This callback only logs the selection. Saving happens in the positive button listener
        // below.
        TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_alarm_time", null, "time", hourOfDay + ":" + minute);
            }
        };
        // Opens in 12-hour mode at the alarm's current hour and minute.
        CustomTimePickerDialog dialog = new CustomTimePickerDialog(context, AlertDialog.THEME_HOLO_DARK, callBack,
                alarm.get_alarm().getHour(), alarm.get_alarm().getMinute(), false, mTimeData);
        dialog.setTitle(title);


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.setup_profile_input_birthday_confirm_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: the alarm is 07:00 and the user scrolls to 06:30, so TimeData holds 6
                // and 30. Confirming writes those into the alarm and clears its synced flag.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    alarm.get_alarm().setHour(mTimeData.getHour());
                    alarm.get_alarm().setMinute(mTimeData.getMinute());
                    alarm.set_syncState(false);
                    AlarmManagerAdapter.this.notifyDataSetChanged();
                    updateAlarmSetting();
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.authentication_switch_device_alert_dailog_confirm_login_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
                }
            }
        });
        dialog.show();
    }


    private void updateAlarmSetting() {
        // If the finder has no map, nothing is dispatched and the edit stays only in the row
        // wrappers.
        HashMap<DailyAlarm.DayOfWeek, DailyAlarm> alarms = alarmFinder.getAlarmsMap();

        if (alarms != null) {
            // Every row, edited or not, is written into its day's DailyAlarm slot chosen by alarm
            // type. Days missing from the map and other alarm types are skipped.
            for (StoreAlarmWrapper alarm : _alarmList) {
                DailyAlarm daily_alarm = alarms.get(alarm.get_type());
                if (daily_alarm != null) {
                    switch (alarm.get_alarmType()) {
                        case SLEEP_AFTERNOON_ALARM:
                            daily_alarm.setNapSleepAlarm(alarm.get_alarm());
                            break;
                        case SLEEP_AFTERNOON_WAKEUP_ALARM:
                            daily_alarm.setNapWakeupAlarm(alarm.get_alarm());
                            break;
                        case SLEEP_NIGHT_ALARM:
                            daily_alarm.setSleepAlarm(alarm.get_alarm());
                            break;
                        case SLEEP_NIGHT_WAKEUP_ALARM:
                            daily_alarm.setWakeupAlarm(alarm.get_alarm());
                            break;
                    }
                }
            }
            // The whole map for all days is sent at once, with SyncAlarmFlag set to true.
            Action action = new Action(Action.ActionType.UPDATE_ALARM_STORE_DEVICE_ALARM);
            action.addPayload(Payload.Device, DeviceStore.instance().getLinkedDeviceWithSerialNumberCopy(serialNumber));
            action.addPayload(Payload.WristbandAlarms, alarms);
            action.addPayload(Payload.SyncAlarmFlag, true);
            Dispatcher.instance().dispatch(action);
        }
    }


    private String convertDayOfWeekToString(DailyAlarm.DayOfWeek dayOfWeek) {
        String title = "";
        switch (dayOfWeek) {
            case WEEKDAY:
                title = context.getString(R.string.device_manager_alarm_setting_weekday_table_cell_session_title_label);
                break;
            case WEEKEND:
                title = context.getString(R.string.device_manager_alarm_setting_weekend_table_cell_session_title_label);
                break;
            // Days other than weekday and weekend are shown by their enum value string.
            default:
                title = dayOfWeek.value;
                break;
        }
        return title;
    }

}
