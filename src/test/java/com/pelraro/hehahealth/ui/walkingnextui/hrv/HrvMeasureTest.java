package com.pelraro.hehahealth.ui.walkingnextui.hrv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.processing.HRVProcessingFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16: from the HRV record screen the wearer starts an analysis on the connected Qi band, holds
 * the electrodes through the measurement; the result screen opens and the server holds the record.
 */
public class HrvMeasureTest extends DeviceTestBase {

    @Test
    public void measurementIsSavedAndSent() throws Exception {
        StandInServer.Account me = signIn("852", "61231601", "abc123");
        startDevices();
        bluetoothOn();
        Action scan = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
        scan.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        Dispatcher.instance().dispatch(scan);
        Device found = await(60, () -> DeviceStore.instance().getFoundDeviceCopy(QuanotraManager.simulator().macAddress));
        Action connect = new Action(Action.ActionType.WRISTBAND_SDK_CONNECT_DEVICE);
        connect.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        connect.addPayload(Payload.BlueToothDevice, found.getBluetoothDevice());
        Dispatcher.instance().dispatch(connect);
        await(60, () -> {
            Device qi = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI);
            return qi != null && qi.getConnectionState() == Device.ConnectionState.CONNECTED ? true : null;
        });

        ActivityController<HRVActivity> recordScreen = Robolectric.buildActivity(HRVActivity.class).setup();
        HRVActivity records = recordScreen.get();
        await(() -> records.findViewById(R.id.go_analysis));
        records.findViewById(R.id.go_analysis).performClick();
        recordScreen.pause().stop();
        HRVProcessingActivity screen = Robolectric.buildActivity(HRVProcessingActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        await(60, () -> screen.getSupportFragmentManager().findFragmentById(R.id.breath_main)
                instanceof HRVProcessingFragment ? true : null);
        Intent result = await(400, () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(HRVResultActivity.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(HRVResultActivity.class, result).setup();
        await(60, () -> me.hrvs.size() == 1 ? true : null);
    }
}
