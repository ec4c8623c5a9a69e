package com.pelraro.hehahealth.ui.walkingnextui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.DeviceTestBase;
import com.pelraro.hehahealth.api.request.sleep.UpdateMemberSleepRequest;
import com.pelraro.hehahealth.api.request.step.UpdateStepRequest;
import com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.SleepStore;
import com.pelraro.standin.StandInServer;
import com.ralbero.idtapi.IdtManager;

import io.realm.Realm;

import java.util.Calendar;

import org.junit.Test;

/**
 * The linked band's step and sleep history reaches the stores and the server; an hour and
 * a night synchronised while the phone is offline are kept and sent once the network is back.
 */
public class SyncUploadTest extends DeviceTestBase {

    @Test
    public void bandHistoryIsUploadedAndRetriedAfterOffline() throws Exception {
        StandInServer.Account me = signIn("852", "61234567", "abc123");
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -2);
        IdtManager.simulator().reset();
        IdtManager.simulator().addHourSteps(hour.getTime(), 1500);
        hour.add(Calendar.DATE, -1);
        IdtManager.simulator().addSleep(hour.getTime(), 480, 420, 2);
        startDevices();
        pairDao();

        await(30, () -> hasStepHour(me, 1500) ? true : null);
        await(30, () -> me.sleeps.size() == 1 ? true : null);
        assertTrue(SleepStore.instance().getSleepHistoryCopy(IdtManager.simulator().serialNumber).size() >= 1);

        // Offline: no network, no name lookups. The next hour and night are stored, and sent
        // once the system reports the network back.
        String online = System.getProperty("hehahealth.server");
        APIStore.instance().reset();
        network(false);
        System.setProperty("hehahealth.server", "http://offline.invalid:8088");
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.HOUR_OF_DAY, -1);
        IdtManager.simulator().addHourSteps(recent.getTime(), 700);
        hour.add(Calendar.DATE, -1);
        IdtManager.simulator().addSleep(hour.getTime(), 450, 400, 1);
        Action sync = new Action(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
        sync.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
        Dispatcher.instance().dispatch(sync);
        await(60, () -> stored(UpdateStepRequest.class) && stored(UpdateMemberSleepRequest.class) ? true : null);
        assertEquals(1, me.sleeps.size());
        System.setProperty("hehahealth.server", online);
        network(true);
        await(60, () -> hasStepHour(me, 700) && me.sleeps.size() == 2 ? true : null);
    }

    /** Whether a request of that kind waits in the phone's store of unsent requests. */
    private static boolean stored(Class<?> request) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(BaseHehaRequestDBModel.class).equalTo("className", request.getName()).findAll().size() > 0;
        } finally {
            realm.close();
        }
    }
}
