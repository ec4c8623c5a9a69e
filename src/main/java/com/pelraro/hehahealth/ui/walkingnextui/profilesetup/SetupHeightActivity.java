/*
 * Lets the user set a height in centimetres or inches during profile setup and shows the stored
 * value in a text field. A tap on the height view opens a HeightPickerDialog seeded with
 * currentHeight and currentUnit. Its positive button dispatches height and unit together in one
 * update action. The text, currentHeight and currentUnit change only in onStateChanged, which
 * reads both values back from UserProfileStore while subscribed between onResume and onPause. Inch
 * values are shown as feet and inches through displayInFeet. The right menu item moves on to the
 * profile picture screen, and actions are logged to analytics.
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
import com.pelraro.hehahealth.ui.walkingnextview.picker.HeightPickerDialog;
import com.pelraro.hehahealth.ui.walkingnextview.picker.TwoLevelPickerDialog;
import com.pelraro.libcore.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupHeightActivity extends BaseActivity implements Store.StateChangeListener {

    private String screenName = "profile_height";   // for google analytics logs

    CustomizeToolBar toolbar;
    TextView input_height;
    RadioGroup radio_group;
    /**
     * Starting values for the picker. 123 in centimetres applies only until onStateChanged reads
     * the store, which onResume triggers.
     */
    private int currentHeight = 123;
    private TwoLevelPickerDialog.PickerUnit currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_CM;

    JSONObject jsonObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile_input_height);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        input_height = (TextView) findViewById(R.id.input_height);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        // The subclass field must be set before initToolBar, called last in onCreate, sets the
        // title through toolbar.
        toolbar = base_toolbar;

        View heightHeightView = findViewById(R.id.height_view);
        // If the layout has no height_view, no click handler is set and the picker can't be
        // opened.
        if (heightHeightView != null) {
            heightHeightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHeightClick();
                }
            });
        }

        initStatusBar();
        init();
        initToolBar();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setup_right_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home)
            onHomeClick();
        else if (id == R.id.action_right_title)
            onClickSettingButton();
        else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    protected void onHomeClick() {
        finish();
    }

    /**
     * init setting
     */

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * back button
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void onHeightClick() {
        final HeightPickerDialog heightPicker = new HeightPickerDialog(this, this, currentHeight, currentUnit);

        heightPicker.setOnButtonCLickListener(new TwoLevelPickerDialog.OnButtonClickListener() {
            @Override
            public void onPositiveClick(int selectedValue, TwoLevelPickerDialog.PickerUnit unit) {
                // displayValue feeds only the analytics label. Inch values become feet and inches,
                // so 70 gives 5'10"; centimetre values get the CM unit's value appended.
                String displayValue = Integer.toString(selectedValue);
                if (unit == TwoLevelPickerDialog.PickerUnit.UNIT_INCH) {
                    displayValue = heightPicker.displayInFeet(selectedValue);
                } else {
                    displayValue = displayValue + UserProfile.HeightUnit.CM.value;
                }

                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_HEIGHT);
                // The picker value is stored as chosen, without conversion. Its meaning depends on
                // the HeightUnit sent with it, so both travel in one action.
                action.addPayload(Payload.Height, selectedValue);
                action.addPayload(Payload.IgnoreAPICall, true);

                // Any unit other than UNIT_CM is recorded as INCH.
                if (unit == TwoLevelPickerDialog.PickerUnit.UNIT_CM) {
                    action.addPayload(Payload.HeightUnit, UserProfile.HeightUnit.CM);
                } else {
                    action.addPayload(Payload.HeightUnit, UserProfile.HeightUnit.INCH);
                }
                Dispatcher.instance().dispatch(action);

                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "select_height",
                        null, "height", displayValue);
            }
        });

        heightPicker.show();
    }

    /**
     * click the next button
     */
    protected void onClickSettingButton() {

        // intent to profile picture setup screen
        Intent intent = new Intent(SetupHeightActivity.this, SetupProfilePicActivity.class);
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();
        try {
            // Height and unit go into the same state object, so a change to either one triggers a
            // refresh. A null unit is removed by put and later makes get throw.
            jsonObject.put(Payload.Height.key, UserProfileStore.instance().getSelfProfileCopy().getHeight());
            jsonObject.put(Payload.HeightUnit.key, UserProfileStore.instance().getSelfProfileCopy().getHeightUnit());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfileStore.instance().subscribe(this);
        // Store changes are delivered only while subscribed, so this call picks up anything
        // changed while paused.
        onStateChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserProfileStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        JSONObject currentJsonObject = jsonObject;
        JSONObject latestJsonObject = getStateFromStore();
        if (!DeepEquals.deepEquals(currentJsonObject, latestJsonObject)) {
            try {
                // The cast expects the height to be stored as an Integer. A missing key throws
                // JSONException, which is sent to Crashlytics and leaves the text as it was.
                int height = (Integer) latestJsonObject.get(Payload.Height.key);
                UserProfile.HeightUnit heightUnit = (UserProfile.HeightUnit) latestJsonObject.get(Payload.HeightUnit.key);
                currentHeight = height;

                Logger.log("display feet" + height + " " + heightUnit);

                // A unit other than CM or INCH leaves currentUnit unchanged.
                switch (heightUnit) {
                    case CM:
                        currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_CM;
                        break;
                    case INCH:
                        currentUnit = TwoLevelPickerDialog.PickerUnit.UNIT_INCH;
                        break;
                }
                String displayValue = Integer.toString(currentHeight);
                if (currentUnit == TwoLevelPickerDialog.PickerUnit.UNIT_INCH) {
                    displayValue = displayInFeet(currentHeight);
                }
                // Example: 70 with INCH shows as 5'10" followed by the unit's text resource, while
                // 170 with CM shows 170 followed by the CM text.
                input_height.setText(java.lang.String.format("%s %s", displayValue, getString(currentUnit.getTextResourceID())));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Integer division splits the total into whole feet and remaining inches. For example, 70
     * gives 70 / 12 = 5 and 70 % 12 = 10, shown as 5'10", and 0 gives 0'0".
     */
    public String displayInFeet(int inches) {
        int feet = inches / 12;
        int remainingInches = inches % 12;
        return String.format("%d'%d\"", feet, remainingInches);
    }
}
