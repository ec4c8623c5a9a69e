/*
 * Collects the user's display name as one step of profile setup. onCreate reads whether the user
 * is already registered, builds the toolbar and shows an information dialog. The toolbar's right
 * action validates the typed name; on success it dispatches the name to the flux dispatcher and
 * opens the gender step. While the screen is resumed it listens to UserProfileStore, and for
 * registered users only it copies the stored display name into the input whenever the store's
 * state snapshot changes. Screen views, clicks and focus changes are reported to Google Analytics.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import com.pelraro.hehahealth.ui.validation.UserNameValidation;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetupNameActivity extends BaseActivity implements Store.StateChangeListener {
    EditText     input_name;

    CustomizeToolBar toolbar;
    /**
     * Used for the screen-view hit in init and as category and action of every event this screen
     * logs, except the dialog's confirm event.
     */
    private String screenName = "profile_pre_input_alert";
    /**
     * Set from the launching intent; when false the stored display name is never copied into the
     * input, so new users start with an empty field.
     */
    boolean isRegistered = false;
    /**
     * Last store snapshot applied to the screen; it is null until the first onStateChanged, so
     * that first call always counts as a change.
     */
    JSONObject jsonObject = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_profile_input_name);

        if (getIntent() != null) {
            isRegistered = getIntent().getBooleanExtra("IS_REGISTERED_KEY", false);
        }

        // Both fields point at the same view, and initToolBar below reads toolbar, so these
        // assignments must come before it.
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        toolbar = base_toolbar;
        input_name = (EditText) findViewById(R.id.input_name);

        initStatusBar();
        init();
        initToolBar();
        initEditText();
        // The prompt dialog is shown on every onCreate, including when the activity is recreated
        // after a configuration change.
        initPromptMessage();
    }

    protected void onHomeClick() {
        this.finish();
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
        boolean result = true;
        int item_id = item.getItemId();
        // The home button finishes the screen; the right title action acts as the Next button.
        if (item_id == android.R.id.home) {
            onHomeClick();
        } else if (item_id == R.id.action_right_title) {
            onClickSettingButton();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title);
        toolbar.setLeftButtonEnabled(false);
    }

    protected void initPromptMessage() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.setup_profile_pre_input_alert_dialog_information_enter_information_enter_title)
            .setMessage(R.string.setup_profile_pre_input_alert_dialog_information_enter_please_enter_personal_information_content)
            .setPositiveButton(
                    R.string.setup_profile_pre_input_alert_dialog_information_enter_confirm_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GoogleAnalyticsHandler handler = GoogleAnalyticsHandler.instance();
                            handler.logEvent("profile_name", "profile_name", "click", "confirm");
                        }
        }).show();
    }

    protected void initEditText() {
        input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Logged both on gaining and on losing focus, because hasFocus is not checked.
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "name");
            }
        });
    }

    protected void onClickSettingButton() {
        UserNameValidation userNameValidation = new UserNameValidation();
        // Validation runs on the raw text; any result other than SUCCESS shows that result's own
        // text as a toast and keeps the user on this screen.
        UserNameValidation.Result result = userNameValidation.isValidUserName(input_name.getText().toString());
        if(result == UserNameValidation.Result.SUCCESS)
            goToNextPage();
        else
            Toast.makeText(mContext, result.getText(), Toast.LENGTH_SHORT).show();
        // The next click is logged whether or not the name was valid.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");
    }

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();

        try {
            // Adds the current display name to the base state so that onStateChanged can detect a
            // change to it; org.json drops the key when the value is null.
            jsonObject.put(Payload.DisplayName.key, UserProfileStore.instance().getSelfProfileCopy().getDisplayName()  );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void goToNextPage() {
        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_DISPLAY_NAME);
        action.addPayload(Payload.DisplayName, input_name.getText().toString());
        // The name is dispatched with IgnoreAPICall set to true, then the gender step is started;
        // this screen is not finished, so it stays on the back stack.
        action.addPayload(Payload.IgnoreAPICall, true);

        Dispatcher.instance().dispatch(action);

        Intent intent = new Intent(this, SetupGenderActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits store callbacks to the time the
        // screen is in the foreground; the direct call syncs the input with any change made while
        // paused.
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

        JSONObject prevState = this.jsonObject;
        JSONObject classState = getStateFromStore();

        // DeepEquals compares the snapshots by content, so a notification that leaves the state
        // unchanged does not overwrite what the user is typing.
        if (!DeepEquals.deepEquals(prevState,classState))
        {
            this.jsonObject = classState;
            try {
                if (isRegistered) {
                    // If the profile has no display name, the key is absent and get throws
                    // JSONException; the input then keeps its text and the exception goes to
                    // Crashlytics.
                    String displayName = (String) classState.get(Payload.DisplayName.key);
                    input_name.setText(displayName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
