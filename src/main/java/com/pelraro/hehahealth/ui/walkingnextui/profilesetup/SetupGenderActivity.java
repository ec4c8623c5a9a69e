/*
 * Lets the user choose a gender during profile setup and shows the stored gender in a text field.
 * A tap on the field opens a NumberPicker dialog over the gender string array, starting at
 * currentIndex. Confirming the dialog dispatches a gender update action. The text and currentIndex
 * change only in onStateChanged, which reads the gender back from UserProfileStore while
 * subscribed between onResume and onPause. Picker positions and store values are tied by array
 * order, with position 0 as MALE and position 1 as FEMALE. The right menu item opens the birthday
 * screen, and actions are logged to analytics.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SetupGenderActivity extends BaseActivity implements Store.StateChangeListener {

    CustomizeToolBar toolbar;
    /**
     * Labels come from R.array.gender. Their order must match the 0 = MALE, 1 = FEMALE mapping
     * used in showPicker and onStateChanged.
     */
    String[] gender;
    TextView input_gender;

    /**
     * Picker position of the stored gender. It stays 0 unless onStateChanged reads a FEMALE value.
     */
    int currentIndex;

    private String screenName = "profile_gender";   // for google analytics logs

    JSONObject jsonObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile_input_gender);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        // The subclass field must be set before initToolBar, which sets the title through toolbar.
        toolbar = base_toolbar;
        gender = getResources().getStringArray(R.array.gender);

        input_gender = (TextView) findViewById(R.id.input_gender);
        input_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBirthClick();
            }
        });

        initToolBar();
        init();
        initStatusBar();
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
        // Up navigation just closes this screen.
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

    /**
     * show the picker to select gender
     */
    protected void showPicker(final String[] genders, int index) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(null);

        final NumberPicker genderPicker = new NumberPicker(this);
        genderPicker.setMinValue(0);
        // The range 0 to length - 1 makes each label in genders one selectable position.
        genderPicker.setMaxValue(genders.length - 1);
        genderPicker.setWrapSelectorWheel(false);
        genderPicker.setDisplayedValues(genders);
        // The picker opens on the position of the stored gender.
        genderPicker.setValue(index);

        alert.setPositiveButton(R.string.setup_profile_input_birthday_confirm_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_GENDER);

                // Only positions 0 and 1 add a Gender payload. Any further entry in the array
                // would dispatch the action carrying only IgnoreAPICall.
                if (genderPicker.getValue() == 0) {
                    action.addPayload(Payload.Gender, UserProfile.Gender.MALE);
                }
                if (genderPicker.getValue() == 1) {
                    action.addPayload(Payload.Gender, UserProfile.Gender.FEMALE);
                }
                action.addPayload(Payload.IgnoreAPICall, true);
                Dispatcher.instance().dispatch(action);
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
            }
        });

        alert.setView(genderPicker);
        alert.setCancelable(false);
        alert.show();

        // The listener is attached after show(); this works because the dialog holds this same
        // picker object. It fires on value changes after this point, so the initial setValue is
        // not logged.
        genderPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "select_gender", null, "gender", gender[newVal]);
            }
        });
    }

    /**
     * Despite its name, this opens the gender picker at the stored gender's position.
     */
    protected void onBirthClick() {
        showPicker(gender, currentIndex);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "gender");
    }

    /**
     * click the next button
     */
    protected void onClickSettingButton() {

        // intent to birthday setup screen
        Intent intent = new Intent(SetupGenderActivity.this, SetupBirthActivity.class);
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();
        try {
            // If the profile's gender is null, put removes the key, and the later get in
            // onStateChanged throws. A JSONException here is only printed.
            jsonObject.put(Payload.Gender.key, UserProfileStore.instance().getSelfProfileCopy().getGender());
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
                // Any gender other than FEMALE, MALE included, maps to position 0. A missing key
                // makes get throw JSONException, which goes to Crashlytics and leaves the text
                // unchanged.
                UserProfile.Gender genderData = (UserProfile.Gender) latestJsonObject.get(Payload.Gender.key);
                if (genderData == UserProfile.Gender.FEMALE) {
                    currentIndex = 1;
                } else {
                    currentIndex = 0;
                }
                // The label is read from the same array the picker shows, so text and picker
                // position always agree.
                input_gender.setText(gender[currentIndex]);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
