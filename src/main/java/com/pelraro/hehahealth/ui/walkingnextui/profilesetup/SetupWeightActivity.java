/*
 * Lets the user pick a body weight and unit during profile setup and keeps the on-screen label in
 * step with the user-profile store. Tapping the weight view opens a picker seeded with the last
 * shown weight and unit. Confirming dispatches a weight update action and logs the choice. While
 * the activity is subscribed, between onResume and onPause, each store change runs onStateChanged,
 * which rebuilds a state snapshot, compares it with the last one shown and redraws the label only
 * when they differ. The menu's right-hand item moves on to the height step.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.picker.TwoLevelPickerDialog;
import com.pelraro.hehahealth.ui.walkingnextview.picker.WeightPickerDialog;
import com.pelraro.libcore.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupWeightActivity extends BaseActivity implements Store.StateChangeListener {


    /**
     * Used as both the screen name and the category in every analytics call in this activity.
     */
    private String screenName = "profile_weight";
    /**
     * Together with currentWeight, this seeds the picker only until the first successful store
     * read overwrites both, so 45 kg shows only if the store was never read.
     */
    private TwoLevelPickerDialog.PickerUnit currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_KG;
    private int currentWeight = 45;
    CustomizeToolBar toolbar;
    RadioGroup radio_group;

    TextView input_weight;
    /**
     * Snapshot of the last state drawn on screen; it stays null until the first successful render,
     * so the first comparison in onStateChanged always finds a difference.
     */
    JSONObject jsonObject = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile_input_weight);
        // base_toolbar is assigned for the base class, and toolbar must be set before initToolBar
        // below, which calls setBarTitle on it.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        toolbar = (CustomizeToolBar) base_toolbar;

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        input_weight = (TextView) findViewById(R.id.input_weight);

        View weightView = findViewById(R.id.weight_view);

        // Guarded so a layout without the weight view still opens, just without the picker.
        if (weightView != null) {
            weightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWeightClick();
                }
            });
        }

        initToolBar();
        initStatusBar();
        init();
    }


    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title);
    }

    @Override
    protected void onHomeClick() {
        finish();

    }

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setup_right_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int itemID = item.getItemId();
        if (itemID == android.R.id.home) {
            onHomeClick();
        } else if (item.getItemId() == R.id.action_right_title) {
            onClickSettingButton();
        } else {
            // Items this screen does not handle fall back to the base behaviour.
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");

    }

    protected void onWeightClick() {
        // Passing the current weight and unit makes the picker open at the value now shown in the
        // label.
        WeightPickerDialog weightPicker = new WeightPickerDialog(this, this, currentWeight, currentUnit);
        weightPicker.setOnButtonCLickListener(new TwoLevelPickerDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick(int selectValue, TwoLevelPickerDialog.PickerUnit unit) {
                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_WEIGHT);

                // Any picker unit other than UNIT_KG is stored as POUND.
                if (unit == TwoLevelPickerDialog.PickerUnit.UNIT_KG) {
                    action.addPayload(Payload.WeightUnit, UserProfile.WeightUnit.KG);
                } else {
                    action.addPayload(Payload.WeightUnit, UserProfile.WeightUnit.POUND);
                }
                action.addPayload(Payload.Weight, selectValue);

                // This update is sent with IgnoreAPICall set to true, unlike the profile update
                // dispatched after registration.
                action.addPayload(Payload.IgnoreAPICall, true);

                Dispatcher.instance().dispatch(action);

                // The analytics value is the number followed by the unit's value string, for
                // example 60 followed by KG's value when 60 kg is chosen.
                String value = Integer.toString(selectValue);
                if (unit == TwoLevelPickerDialog.PickerUnit.UNIT_KG) {
                    value += UserProfile.WeightUnit.KG.value;
                } else {
                    value += UserProfile.WeightUnit.POUND.value;
                }

                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "select_weight", null, "weight", value);
            }
        });
        weightPicker.show();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "weight");

    }

    protected void onClickSettingButton() {
        Intent intent = new Intent(this, SetupHeightActivity.class);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");

    }

    @Override
    protected JSONObject getStateFromStore() {
        // Adds the weight and unit to the base state; if a put throws, the error is printed and
        // the object is returned with whatever keys were already added.
        JSONObject json = super.getStateFromStore();

        try {
            json.put(Payload.Weight.key,
                    UserProfileStore.instance().getSelfProfileCopy().getWeight());
            json.put(Payload.WeightUnit.key,
                    UserProfileStore.instance().getSelfProfileCopy().getWeightUnit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribing first and then calling onStateChanged draws the current store values right
        // away, without waiting for a change notification.
        UserProfileStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unsubscribing here stops store callbacks from reaching the activity while it is paused.
        UserProfileStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        JSONObject previousStateJson = jsonObject;
        JSONObject json = getStateFromStore();

        // Deep comparison with the previous snapshot skips the redraw when weight and unit are
        // unchanged, such as on a resume with no edits.
        boolean isEqual = DeepEquals.deepEquals(previousStateJson, json);

        try {
            if (!isEqual) {
                // The weight is read as a double and truncated toward zero, so a stored 70.8
                // displays and seeds the picker as 70.
                Integer weight = (int) json.getDouble(Payload.Weight.key);
                // The unit was put into the JSON as the enum object itself, so it is read back
                // with a cast; a missing key throws JSONException, which is caught and reported
                // below.
                UserProfile.WeightUnit weightUnit = (UserProfile.WeightUnit) json.get(Payload.WeightUnit.key);
                currentWeight = weight;
                Logger.log("display feet" + weight + " " + weightUnit);
                // Only KG and POUND change currentUnit; any other unit keeps the previous one.
                switch (weightUnit) {
                    case KG:
                        // change unit
                        currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_KG;
                        break;
                    case POUND:
                        // change unit
                        currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_POUNDS;
                        break;
                    default:

                }
                String value = Integer.toString(currentWeight);
                // Shows the number and the unit's text resource separated by a space, for example
                // 70 followed by the kilogram label.
                input_weight.setText(String.format("%s %s", value, getString(currentUnit.getTextResourceID())));
                // The snapshot is saved only after the label is redrawn, so a read that throws is
                // tried again on the next change.
                jsonObject = json;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

}
