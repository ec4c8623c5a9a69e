/*
 * Checks that APITaskFactory picks the right task for a request that has gone into a Realm row and
 * back, with that request and its records inside the task. The helper storeAndLoad turns a
 * concrete request into a row and reads it back through a plain BaseHehaRequest's parser, so only
 * the row says what the request is. Each test builds a request, passes it through storeAndLoad,
 * then through APITaskFactory.getInstance, and looks at the task it gets. setUp has to run first,
 * because the factory call needs PrefsHandler bound to an application context.
 */
package com.pelraro.hehahealth.api.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.request.XmppRequest;
import com.pelraro.hehahealth.api.request.sleep.UpdateMemberSleepRequest;
import com.pelraro.hehahealth.api.request.step.GetStepStatisticsRequest;
import com.pelraro.hehahealth.api.request.step.UpdateStepRequest;
import com.pelraro.hehahealth.api.task.sleep.UpdateMemberSleepTask;
import com.pelraro.hehahealth.api.task.step.UpdateStepsApiTask;
import com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.classes.StepHourly;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request kept in Realm by APIStoreHandler comes back as its runnable task, with the records it
 * carries, so APIStore can retry it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APITaskFactoryTest {

    /**
     * Runs before every test, so each factory call finds PrefsHandler already bound to the
     * Robolectric application.
     */
    @Before
    public void setUp() {
        // As HeHaApp does at start; the tasks read the device id from it.
        PrefsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the request as APIStoreHandler.saveRequest does and reads it back as
     * getReadDBActionItems does.
     */
    private static BaseHehaRequest storeAndLoad(BaseHehaRequest request) throws Exception {
        // Comes before toDBModel, in the same order as the save path, so the row is built from a
        // request whose JSON string is already prepared.
        request.initRequestJSONString();
        // The concrete request's own parser builds the row, so the row comes from the subclass and
        // not from the base class.
        BaseHehaRequestDBModel row = (BaseHehaRequestDBModel) request.getRealmParser().toDBModel(request);
        // Reads the row back through a fresh base request's parser, so the concrete type and
        // fields must be rebuilt from the row alone.
        return (BaseHehaRequest) new BaseHehaRequest().getRealmParser().fromDBModel(row);
    }

    @Test
    public void storedRequestIsRebuiltIntoItsTask() throws Exception {
        // A default XmppRequest with no fields set; its app db id is what must survive the round
        // trip.
        XmppRequest request = new XmppRequest();

        HehaApiTask task = APITaskFactory.getInstance(RuntimeEnvironment.getApplication(), storeAndLoad(request));

        assertTrue(task instanceof XmppApiTask);
        assertTrue(task.getRequest() instanceof XmppRequest);
        // The same app db id on both sides shows the task holds the stored request, not one with a
        // new id.
        assertEquals(request.getAppDbId(), ((BaseHehaRequest) task.getRequest()).getAppDbId());
    }

    @Test
    public void storedUploadsKeepTheirRecords() throws Exception {
        // Each upload carries exactly one record, with 700 steps and a DAO device type, so the
        // restored values can be matched field by field.
        StepHourly hour = new StepHourly();
        hour.setSteps(700);
        hour.setDeviceType(Device.DeviceType.DAO);
        UpdateStepRequest steps = new UpdateStepRequest();
        // Wrapped in ArrayList so the request holds a modifiable list rather than the fixed-size
        // singleton list.
        steps.setStepHourlyList(new ArrayList<>(Collections.singletonList(hour)));
        SleepHistory night = new SleepHistory();
        night.setDeviceType(Device.DeviceType.DAO);
        UpdateMemberSleepRequest sleep = new UpdateMemberSleepRequest();
        sleep.setSleepHistories(new ArrayList<>(Collections.singletonList(night)));

        HehaApiTask stepTask = APITaskFactory.getInstance(RuntimeEnvironment.getApplication(), storeAndLoad(steps));
        HehaApiTask sleepTask = APITaskFactory.getInstance(RuntimeEnvironment.getApplication(), storeAndLoad(sleep));

        assertTrue(stepTask instanceof UpdateStepsApiTask);
        // get(0) throws if the round trip dropped the record, which fails the test as well.
        StepHourly restored = ((UpdateStepRequest) stepTask.getRequest()).getStepHourlyList().get(0);
        assertEquals(700, restored.getSteps());
        assertEquals(Device.DeviceType.DAO, restored.getDeviceType());
        assertTrue(sleepTask instanceof UpdateMemberSleepTask);
        SleepHistory restoredNight = ((UpdateMemberSleepRequest) sleepTask.getRequest()).getSleepHistories().get(0);
        // The test never sets an end time, so this checks that the record's default end time comes
        // back unchanged.
        assertEquals(night.getEndTime(), restoredNight.getEndTime());
        assertEquals(Device.DeviceType.DAO, restoredNight.getDeviceType());
    }

    /**
     * Passes only if getInstance throws UnsupportedOperationException for this request.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void requestWithoutMatchingTaskIsRefused() throws Exception {
        // Its task is GetListStepStatApiTask, not GetStepStatisticsApiTask.
        APITaskFactory.getInstance(RuntimeEnvironment.getApplication(), storeAndLoad(new GetStepStatisticsRequest()));
    }
}
