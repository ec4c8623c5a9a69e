/*
 * Hosts the breath-training measurement flow and drives the wristband through the flux Dispatcher.
 * It starts with the tutorial-level fragment, and child fragments can push further screens with
 * slide animations. Fragments call startBreathAction, completeBreathAction or stopBreathAction;
 * each one dispatches an action for the QI device and updates ekgStopped. A stop, unlike a
 * completion, also dispatches removal of the session's record, which removeResult finds by the
 * timeStamp field. Back always stops the session and finishes the activity.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial.BreathTutorialLevelFragment;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

public class BreathProcessActivity extends BaseActivity {

    /**
     * Set to false by startBreathAction and to true by every stop or completion.
     */
    public boolean ekgStopped;
    /**
     * Fixed when the activity is constructed. removeResult and BreathDisconnectFragment pair it
     * with the device serial number to find this session's record.
     */
    public final long timeStamp = System.currentTimeMillis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_processing);
        base_toolbar = (CustomizeToolBar) this.findViewById(R.id.toolbar);
        init();
        initToolBar();
        initStatusBar();
        initFragment();
    }

    protected void initFragment() {
        setFrameID(R.id.breath_processing_fragment);
        changeFragment(new BreathTutorialLevelFragment(), false);
    }

    /**
     * Adds the fragment on top of the current one rather than replacing it. The transaction goes
     * on the back stack so popping returns to the previous screen, and the last two animations
     * play on that pop.
     */
    public void addToFragment(Fragment fragment) {
        FragmentManager fragment_manager = getSupportFragmentManager();
        FragmentTransaction transaction = fragment_manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_from_right, R.anim.anim_slide_to_left,
                R.anim.anim_slide_from_left, R.anim.anim_slide_to_right);
        transaction.add(R.id.breath_processing_fragment, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * With isReplaced false this behaves like addToFragment. With true the current fragment in the
     * container is replaced, and the change is still pushed to the back stack so popping restores
     * the old fragment.
     */
    public void popDisconnectFragment(Fragment fragment, boolean isReplaced) {
        FragmentManager fragment_manager = getSupportFragmentManager();
        FragmentTransaction transaction = fragment_manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_slide_from_right, R.anim.anim_slide_to_left,
                R.anim.anim_slide_from_left, R.anim.anim_slide_to_right);
        if (isReplaced) {
            transaction.replace(R.id.breath_processing_fragment, fragment);
        } else {
            transaction.add(R.id.breath_processing_fragment, fragment);
        }
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * The timeStamp argument is what the start action carries, while removeResult uses the
     * timeStamp field. The two refer to the same record only when the caller passes that field.
     */
    public void startBreathAction(QuanotraCPCEKG.TrainingType trainingType, int age, long timeStamp) {
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_BREATH_TRAINING);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        // Mode 2 and monitoring time 210 are fixed values passed unchanged in the payload; the
        // stop action sends the same mode.
        action.addPayload(Payload.EkgMode, 2);
        action.addPayload(Payload.EkgTrainingType, trainingType);
        action.addPayload(Payload.EkgAge, age);
        action.addPayload(Payload.EkgMonitoringTime, 210);
        action.addPayload(Payload.Timestamp, timeStamp);
        Dispatcher.instance().dispatch(action);
        ekgStopped = false;
    }

    public void stopBreathAction() {
        stopBreathAction(true);
    }

    public void completeBreathAction() {
        stopBreathAction(false);
    }

    /**
     * Requests complete deletion of the record for the linked QI wristband at this activity's
     * timeStamp.
     */
    public void removeResult() {
        Action action_terminated = new Action(Action.ActionType.REMOVE_BREATH_TRAINING_RECORD);
        action_terminated.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action_terminated.addPayload(Payload.Timestamp, timeStamp);
        // The serial number is read from the store's linked QI device copy at the moment of the
        // call.
        action_terminated.addPayload(Payload.WristbandSerialNumber, DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI).getSerialNumber());
        action_terminated.addPayload(Payload.CompleteDelete, true);
        Dispatcher.instance().dispatch(action_terminated);
    }

    /**
     * terminated true means the user stopped the session, so removeResult runs right after the
     * stop dispatch. false is a normal completion that keeps the record. ekgStopped is set only
     * after both dispatches.
     */
    private void stopBreathAction(boolean terminated) {
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_BREATH_TRAINING);
        action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        action.addPayload(Payload.EkgMode, 2);
        Dispatcher.instance().dispatch(action);
        if (terminated)
            removeResult();
        ekgStopped = true;
    }

    @Override
    public void onBackPressed() {
        stopBreathAction();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onHomeClick();
            handled = true;
        }else{
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected ThemeManager.ThemeType getActivityThemeType() {
        return ThemeManager.ThemeType.BLUE;
    }
}
