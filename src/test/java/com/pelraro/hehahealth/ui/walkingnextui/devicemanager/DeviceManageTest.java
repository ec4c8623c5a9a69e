package com.pelraro.hehahealth.ui.walkingnextui.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.AlarmSetting;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm.StoreAlarmWrapper;
import com.pelraro.hehahealth.ui.walkingnextui.ota.OTAActivity;
import com.pelraro.standin.StandInServer;
import com.ralbero.idtapi.IdtManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The linked band's screen reads its battery and firmware, offers the newer firmware the
 * server holds (opening the update screen), synchronises the band, sends it an alarm (marked synced
 * once the band holds it), updates the band's firmware, and unlinks the band; the server, offline
 * at that moment, hears of it when the network is back.
 */
public class DeviceManageTest extends DeviceTestBase {

    @Test
    public void manageLinkedBand() throws Exception {
        StandInServer.Account me = signIn("852", "61234567", "abc123");
        JsonObject firmware = new JsonObject();
        firmware.addProperty("firmware_type", "IDT");
        firmware.addProperty("firmware_version", "2.1.0");
        firmware.addProperty("firmware_version_index", 210);
        firmware.addProperty("firmware_url", server.getUrl() + "/s3/idt-2.1.0.hex");
        server.firmwares.add(firmware);
        server.files.put("idt-2.1.0.hex", new StandInServer.StoredFile("application/octet-stream", new byte[] {1, 2, 3}));
        IdtManager.simulator().reset();
        IdtManager.simulator().batteryLevel = 65;
        startDevices();
        pairDao();
        await(60, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO).getConnectionState()
                == Device.ConnectionState.CONNECTED ? true : null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), DeviceManagerActivity.class)
                .putExtra("Device", Device.DeviceType.DAO.ordinal());
        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class, open).setup().get();
        await(30, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO).getBatteryLevel() == 65 ? true : null);
        await(30, () -> "2.1.0".equals(DeviceStore.instance().getSerFwVersion()) ? true : null);
        screen.findViewById(R.id.firmware_indicator).performClick();
        Intent ota = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(OTAActivity.class.getName(), ota.getComponent().getClassName());

        // Alarms, opened as soon as the band's screen shows: the night alarm's time, picked while it
        // is off, stays once the band has answered; switched on, it is what the band then holds
        // (slot 1), and the row is marked synced.
        String synced = "22:30 " + screen.getString(R.string.device_manager_alarm_setting_already_sync_table_cell_title_detail_label);
        setNightAlarm(screen, DailyAlarm.DayOfWeek.ALL, true);
        IdtManager band = IdtManager.getInstance(RuntimeEnvironment.getApplication());
        await(30, () -> band.heldAlarm(1).hour == 22 ? true : null);
        assertEquals(30, band.heldAlarm(1).minute);
        await(30, () -> nightRow(screen, DailyAlarm.DayOfWeek.ALL).equals(synced) ? true : null);
        screen.onBackPressed();

        // Sync: an hour the band recorded since pairing reaches the server.
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -1);
        IdtManager.simulator().addHourSteps(hour.getTime(), 900);
        await(() -> screen.findViewById(R.id.tv_sync_btn)).performClick();
        await(60, () -> hasStepHour(me, 900) ? true : null);
        await(60, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO).getConnectionState()
                == Device.ConnectionState.CONNECTED ? true : null);

        // Firmware: the update screen the firmware row opened brings the band to the server's version.
        OTAActivity update = Robolectric.buildActivity(OTAActivity.class, ota).setup().get();
        await(60, () -> update.isFinishing() ? true : null);
        assertEquals(update.getString(R.string.ota_update_done), ((TextView) update.findViewById(R.id.ota_update_status)).getText().toString());
        assertEquals("2.1.0", IdtManager.simulator().firmwareVersion);

        // Unlinked while offline: the server hears of it once the network is back.
        String online = System.getProperty("hehahealth.server");
        APIStore.instance().reset();
        network(false);
        System.setProperty("hehahealth.server", "http://offline.invalid:8088");
        await(() -> screen.findViewById(R.id.ll_remove_device)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO) == null ? true : null);
        await(30, () -> APIStore.instance().containsRequest() ? true : null);
        assertEquals(1, me.devices.size());
        System.setProperty("hehahealth.server", online);
        network(true);
        await(30, () -> me.devices.isEmpty() ? true : null);
    }

    /**
     * On the band's screen: opens the alarms, sets that day's night alarm to 22:30 while it is off
     * and waits for the band to answer (or leaves its time), then switches it on.
     */
    static void setNightAlarm(DeviceManagerActivity screen, DailyAlarm.DayOfWeek day, boolean pickTime) throws Exception {
        await(() -> screen.findViewById(R.id.rl_alarm_setting)).performClick();
        StickyListHeadersListView list = (StickyListHeadersListView) await(() -> screen.findViewById(R.id.alarmList));
        int position = await(30, () -> nightAlarm(list, day));
        if (pickTime) {
            list.getAdapter().getView(position, null, list).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(22, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String synced = "22:30 " + screen.getString(R.string.device_manager_alarm_setting_already_sync_table_cell_title_detail_label);
            await(30, () -> nightRow(screen, day).equals(synced) ? true : null);
        }
        list.getAdapter().getView(position, null, list).findViewById(R.id.alarm_switch).performClick();
    }

    /** That day's night alarm as the alarm list shows it: its time and its sync mark. */
    static String nightRow(DeviceManagerActivity screen, DailyAlarm.DayOfWeek day) {
        StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.alarmList);
        View row = list.getAdapter().getView(nightAlarm(list, day), null, list);
        return ((TextView) row.findViewById(R.id.tv_alarm_time)).getText() + " " + ((TextView) row.findViewById(R.id.tv_alarm_sync_status)).getText();
    }

    /** Where the list shows that day's night alarm, or null while it is empty. */
    private static Integer nightAlarm(StickyListHeadersListView list, DailyAlarm.DayOfWeek day) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StoreAlarmWrapper alarm = (StoreAlarmWrapper) list.getAdapter().getItem(i);
            if (alarm.get_type() == day && alarm.get_alarmType() == AlarmSetting.AlarmType.SLEEP_NIGHT_ALARM) return i;
        }
        return null;
    }
}
