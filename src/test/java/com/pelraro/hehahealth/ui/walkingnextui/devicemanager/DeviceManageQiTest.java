package com.pelraro.hehahealth.ui.walkingnextui.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.classes.DailyAlarm;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.standin.StandInServer;
import com.ralbero.inappstepsdk.InAppStepService;
import com.ralbero.mitacsdk.QuanotraManager;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * Device management for the phone pedometer and the Qi band: the pedometer's screen names its sensor and
 * turns it off; the Qi band, once paired, hands its history to the server, and its screen reads
 * its battery and switches on its weekday night alarm.
 */
public class DeviceManageQiTest extends DeviceTestBase {

    @Test
    public void managePhoneAndQiBand() throws Exception {
        StandInServer.Account me = signIn("852", "61232001", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        QuanotraManager.simulator().reset();
        QuanotraManager.simulator().batteryLevel = 50;
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -1);
        QuanotraManager.simulator().addHourSteps(hour.getTime(), 800);
        startDevices();

        // The phone pedometer, linked once its service runs, is turned off on its screen.
        Action enable = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
        enable.addPayload(Payload.DeviceType, InappSDKHandler.instance().getDeviceType());
        Dispatcher.instance().dispatch(enable);
        Intent start = await(() -> shadowOf(app).getNextStartedService());
        Robolectric.buildService(InAppStepService.class, start).create().startCommand(0, 1);
        Device phone = await(() -> DeviceStore.instance().getInappDeviceCopy());
        DeviceManagerActivity phoneScreen = Robolectric.buildActivity(DeviceManagerActivity.class,
                new Intent(app, DeviceManagerActivity.class).putExtra("Device", phone.getDeviceType().ordinal())).setup().get();
        TextView sensor = (TextView) await(() -> phoneScreen.findViewById(R.id.inapp_device_type));
        assertEquals(app.getString(R.string.inapp_device_step_sensor), sensor.getText().toString());
        phoneScreen.findViewById(R.id.inapp_device_remove).performClick();
        assertTrue(phoneScreen.isFinishing());
        await(() -> DeviceStore.instance().getInappDeviceCopy() == null ? true : null);
        assertEquals(InAppStepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The Qi band, paired through the pairing screens, hands its history to the server.
        pairQi();
        await(30, () -> hasStepHour(me, 800) ? true : null);

        DeviceManagerActivity screen = Robolectric.buildActivity(DeviceManagerActivity.class,
                new Intent(app, DeviceManagerActivity.class).putExtra("Device", Device.DeviceType.QI.ordinal())).setup().get();
        await(30, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getBatteryLevel() == 50 ? true : null);

        // The weekday night alarm switched on at the alarm screen is on in the band; the weekend one is not.
        DeviceManageTest.setNightAlarm(screen, DailyAlarm.DayOfWeek.WEEKDAY, false);
        QuanotraManager band = QuanotraManager.getInstance(app);
        await(30, () -> band.heldAlarm(false).weekdayAlarmEnabled ? true : null);
        assertFalse(band.heldAlarm(false).weekendAlarmEnabled);
    }
}
