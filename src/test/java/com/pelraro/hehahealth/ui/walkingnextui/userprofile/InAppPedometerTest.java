package com.pelraro.hehahealth.ui.walkingnextui.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;

import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.RealTimeStep;
import com.pelraro.hehahealth.flux.classes.StepHourly;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.StepStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.standin.StandInServer;
import com.ralbero.inappstepsdk.InAppStepService;
import com.ralbero.inappstepsdk.StepHistory;
import com.ralbero.inappstepsdk.libstepcounter.NativeStepCountServiceProvider;

import de.prinomex.pedometer.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * A member without a step counter picks "use phone" on the Me tab; the step service starts,
 * counts the phone's step-sensor events, saves them, StepStore gets the real-time and hourly steps
 * and the server the hour's steps. After a reboot the boot receiver starts the service again. A
 * destroyed service leaves the step sensor.
 */
public class InAppPedometerTest extends DeviceTestBase {

    @Test
    public void phoneCountsSteps() throws Exception {
        StandInServer.Account me = signIn("852", "61234567", "abc123");
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        startDevices();
        DeviceStore.instance().reset();
        UserProfileFragment.isNoStepCounterDialogDisplayed = false;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unless the dashboard still shows the guest set, the tab first asks which counter to use.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        Intent start = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(InAppStepService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(InAppStepService.class, start).create().startCommand(0, 1);

        for (float total : new float[]{1000, 1040, 1100}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        await(() -> DeviceStore.instance().hasInappStepCount()
                && DeviceStore.instance().getInappDeviceCopy().getConnectionState() == Device.ConnectionState.CONNECTED ? true : null);
        // Back on the dashboard, the connected phone counter shows its steps as they come.
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).select();
        RealTimeStep now = await(() -> {
            RealTimeStep s = StepStore.instance().getRealTimeStepCopy("inapp");
            return s != null && s.getStep() == 100 ? s : null;
        });
        assertNotNull(now);

        // The hour now running is the real-time count; finished hours come from the saved rows.
        TreeMap<Long, StepHourly> hours = await(() -> {
            TreeMap<Long, StepHourly> h = StepStore.instance().getHourlyHistoryCopy("inapp");
            return h != null && !h.isEmpty() && h.lastEntry().getValue().getRealTimeCalculatedStep() == 100 ? h : null;
        });
        assertNotNull(hours);
        // The server holds the phone's steps of that hour.
        await(() -> hasStepHour(me, 100) ? true : null);
        app.sendBroadcast(new Intent(InAppStepService.INTENT_ACTION_SAVE));
        await(() -> Database.getInstance(app).getLastRecordDate().endsWith("|100") ? true : null);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent again = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(InAppStepService.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void destroyedStepServiceStopsListening() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The step provider is one for the process and outlives a test; a new process finds it stopped.
        NativeStepCountServiceProvider provider = NativeStepCountServiceProvider.instance();
        provider.setApplicationContext(app);
        provider.stopService();

        ServiceController<InAppStepService> service = Robolectric.buildService(InAppStepService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(sensors).hasListener(provider));
        service.destroy();
        assertFalse(shadowOf(sensors).hasListener(provider));
    }

    @Test
    public void missedHourCarriesTheDaysSteps() throws Exception {
        // A zone where it is now noon, so the last finished hour and the one before it fall on the same day.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        try {
            Calendar lastHour = Calendar.getInstance();
            lastHour.set(Calendar.MINUTE, 0);
            lastHour.set(Calendar.SECOND, 0);
            lastHour.set(Calendar.MILLISECOND, 0);
            lastHour.add(Calendar.HOUR_OF_DAY, -1);
            signIn("852", "61234568", "abc123");
            startDevices();
            InappSDKHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());

            // The phone's saved hours, newest first: today's hour before the last finished one, and yesterday.
            StepHistory today = new StepHistory();
            today.timestamp = new Date(lastHour.getTimeInMillis() - 3600000L);
            today.step = 300;
            StepHistory yesterday = new StepHistory();
            yesterday.timestamp = new Date(lastHour.getTimeInMillis() - 86400000L);
            yesterday.step = 500;
            InappSDKHandler.instance().on7daysStepDataReceived(new ArrayList<>(Arrays.asList(today, yesterday)));

            // The last finished hour has no saved row; it carries the day's steps so far.
            StepHourly filled = await(() -> StepStore.instance().getHourlyHistoryCopy("inapp", lastHour.getTimeInMillis()));
            assertEquals(300, filled.getCumulativeSteps());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void stepsSavedTwoHoursAgoAreInTheHistoryWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Database db = Database.getInstance(RuntimeEnvironment.getApplication());
            db.getWritableDatabase().execSQL(
                    "INSERT INTO steps(date,steps,timezone) VALUES (datetime('now',?),?,?)", new Object[] {"-2 hours", 100, "-0500"});
            boolean found = false;
            for (String hour : db.getStepHistory()) {
                found |= hour.endsWith("|100");
            }
            db.close();
            assertTrue(found);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
