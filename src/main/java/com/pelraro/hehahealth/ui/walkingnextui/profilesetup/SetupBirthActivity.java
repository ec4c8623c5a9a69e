/*
 * Lets the user pick a birthday during profile setup and shows the stored birthday in a text
 * field. A tap on the field opens a date picker seeded from currentYear, currentMonth and
 * currentDay. Confirming a date dispatches a birthday update action rather than writing to the
 * view. The view changes only in onStateChanged, which reads the birthday back from
 * UserProfileStore while the activity is subscribed between onResume and onPause. The right menu
 * item moves on to the weight screen, and each user action is logged to analytics under
 * screenName.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupBirthActivity extends BaseActivity implements Store.StateChangeListener {

    private String screenName = "profile_birthday";   // for google analytics logs

    CustomizeToolBar toolbar;
    TextView next_step;
    TextView input_birth;
    DatePickerDialog dialog;

    /**
     * Birthday parts last read from the store. currentMonth is 1-based (January is 1), unlike
     * Calendar and DatePicker, so it is shifted by one in each direction.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    JSONObject jsonObject = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile_input_birth);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        next_step = (TextView) findViewById(R.id.next_step);
        input_birth = (TextView) findViewById(R.id.input_birth);
        // The subclass field must be set before initToolBar runs, because the override sets the
        // title through toolbar.
        toolbar = base_toolbar;

        input_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBirthClick();
            }
        });

        initToolBar();
        initStatusBar();
        init();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setup_right_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs onHomeClick and the right menu item acts as Next, and both report the item as
        // handled; any other item goes to the base class.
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


    /**
     * show the picker to select date
     */
    protected void onShowDialog() {
        // Nothing is written to the view here. The chosen date goes to the dispatcher, and the
        // text changes only once the store reports the new birthday to onStateChanged.
        dialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        // monthOfYear is already 0-based, as Calendar expects. set(year, month,
                        // day) keeps the time of day from getInstance, so the stored Date carries
                        // the current clock time.
                        selectedCalendar.set(year, monthOfYear, dayOfMonth);

                        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_BIRTHDAY);
                        action.addPayload(Payload.Birthday, selectedCalendar.getTime());
                        action.addPayload(Payload.IgnoreAPICall, true);
                        Dispatcher.instance().dispatch(action);

                        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "select_birthday",
                                null, "birthday", selectedCalendar.toString());
                    }
                }, currentYear, currentMonth - 1, currentDay);
        // Capping the picker at the current moment keeps future birthdays from being chosen. The
        // initial month passed above is currentMonth - 1, so a March birthday (currentMonth 3)
        // opens the picker at month 2.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setTitle(null);
        // Back and touches outside can't dismiss the dialog; only its own buttons close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void onBirthClick() {
        onShowDialog();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "birthday");
    }

    /**
     * click the next button
     */
    protected void onClickSettingButton() {

        // intent to weight setup screen
        Intent intent = new Intent(SetupBirthActivity.this, SetupWeightActivity.class);
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");
    }

    @Override
    protected JSONObject getStateFromStore() {
        // Adds the birthday to the base state. If the profile has no birthday, put with a null
        // value removes the key instead of storing it. A JSONException from put is only printed,
        // and the object is returned without the key.
        JSONObject jsonObject = super.getStateFromStore();

        try {
            jsonObject.put(Payload.Birthday.key, UserProfileStore.instance().getSelfProfileCopy().getBirthday());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Store changes are delivered only while subscribed, so any made while paused are missed;
        // calling onStateChanged at once catches up.
        UserProfileStore.instance().subscribe(this);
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
        // The text is refreshed only when DeepEquals finds the fresh store state different from
        // jsonObject.
        if (!DeepEquals.deepEquals(currentJsonObject, latestJsonObject)) {
            try {
                Log.d("calendar", "birthday " + latestJsonObject.get(Payload.Birthday.key));
                Calendar selectedCalendar = Calendar.getInstance();
                // get throws JSONException when the birthday key is absent. The exception is then
                // sent to Crashlytics and the text keeps its previous value.
                selectedCalendar.setTime((Date) latestJsonObject.get(Payload.Birthday.key));
                currentYear = selectedCalendar.get(Calendar.YEAR);
                // Example: a stored date in March gives Calendar.MONTH 2, so currentMonth becomes
                // 3.
                currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                currentDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

                input_birth.setText(DateUtil.formatSetupBirthdayDate(this, selectedCalendar.getTime()));
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
