/*
 * Signs in a member and starts the simulated devices, then walks the device screen: it chooses the
 * Dao indicator, passes the battery step, turns Bluetooth on and starts the scan. It waits until
 * the band is linked in the store, on the server account and in Realm. It then checks that the
 * final button opens the main activity.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.db.realmdbmodel.DeviceDBModel;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.standin.StandInServer;
import com.ralbero.idtapi.IdtManager;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * In the registration flow a Dao band is chosen, found by the scan, connected and
 * synchronised; it is then stored on the phone and on the server, and "finish" opens the main screen.
 */
public class DevicePairingTest extends DeviceTestBase {

    @Test
    public void pairDaoBand() throws Exception {
        StandInServer.Account me = signIn("852", "61234567", "abc123");
        startDevices();

        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class,
                new Intent().putExtra("REQUEST_FLAG", 101)).setup().get();
        // Views appear only after asynchronous steps, so each one is awaited before it is clicked.
        await(() -> screen.findViewById(R.id.device_indicator_dao));
        screen.findViewById(R.id.device_indicator_dao).performClick();
        await(() -> screen.findViewById(R.id.btn_next));
        screen.findViewById(R.id.btn_next).performClick();   // battery checked
        bluetoothOn();
        screen.findViewById(R.id.btn_next).performClick();   // Bluetooth on: scan

        Device linked = await(30, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO));
        assertEquals(IdtManager.simulator().serialNumber, linked.getSerialNumber());
        // The server account must hold exactly one device; any other count keeps the wait going.
        await(30, () -> me.devices.size() == 1 ? true : null);
        await(30, () -> {
            // Each poll opens its own Realm instance and closes it in finally, so no instance
            // stays open between polls.
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.where(DeviceDBModel.class).findAll().size() == 1 ? true : null;
            } finally {
                realm.close();
            }
        });

        screen.findViewById(R.id.btn_next).performClick();   // finish
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
