package com.pelraro.hehahealth.ui.walkingnextui.breath;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.walkingnextui.breath.processing.BreathProcessingFragment;
import com.pelraro.standin.StandInServer;
import com.ralbero.mitacsdk.QuanotraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14: with the Qi band connected, the wearer picks a level, holds the electrodes through the
 * countdown and the training; the result screen opens and the server holds the record.
 */
public class BreathSessionTest extends DeviceTestBase {

    @Test
    public void trainingIsSavedAndSent() throws Exception {
        StandInServer.Account me = signIn("852", "61231401", "abc123");
        Application app = RuntimeEnvironment.getApplication();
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

        BreathMainActivity records = Robolectric.buildActivity(BreathMainActivity.class).setup().get();
        await(() -> records.findViewById(R.id.go_analysis));
        records.findViewById(R.id.go_analysis).performClick();
        BreathProcessActivity screen = Robolectric.buildActivity(BreathProcessActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.high_level).performClick();
        await(60, () -> screen.getSupportFragmentManager().findFragmentById(R.id.breath_processing_fragment)
                instanceof BreathProcessingFragment ? true : null);
        Intent result = await(400, () -> shadowOf(screen).getNextStartedActivity());
        assertEquals(BreathResultActivity.class.getName(), result.getComponent().getClassName());
        Robolectric.buildActivity(BreathResultActivity.class, result).setup();
        await(60, () -> me.breaths.size() == 1 ? true : null);
    }
}
