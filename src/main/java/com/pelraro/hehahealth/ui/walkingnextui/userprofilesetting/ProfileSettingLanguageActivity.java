/*
 * Lists the languages from LocaleUtils and applies the one the user taps. A tap updates the app
 * locale, dispatches an UPDATE_SELF_USER_PROFILE_USER_LANGUAGE action, returns RESULT_OK and
 * closes the screen. While the screen is resumed it subscribes to UserProfileStore. Each state
 * change builds a snapshot with getStateFromStore and compares it with the cached one in
 * jsonObject. Only when the two differ does it move the checked row to the profile's language and
 * replace the cache.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.utility.LocaleUtils;
import com.pelraro.libcore.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileSettingLanguageActivity extends BaseActivity implements Store.StateChangeListener  {
    private ListView languageListView;

    private String screenName = "account_language";

    /**
     * Last snapshot applied to the list. It starts null, so the first comparison in onResume finds
     * a difference and checks the stored language.
     */
    JSONObject jsonObject =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_setting_language);
        base_toolbar = ViewUtil.findViewById(this, R.id.toolbar);
        base_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

        languageListView = ViewUtil.findViewById(this, R.id.language_list);
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this,
                R.layout.listview_cell_language, LocaleUtils.instance().getLocaleDisplayText());
        languageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageListView.setAdapter(languageAdapter);
        // Row 0 is only a placeholder selection; onResume calls onStateChanged, which checks the
        // row for the profile's stored language.
        languageListView.setItemChecked(0, true);
        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                languageListViewItemClicked(position);
            }
        });

        initToolBar();
        initStatusBar();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        base_toolbar.setBarTitle(R.string.account_edit_language_language_title);
    }

    private void languageListViewItemClicked(int index) {
        Log.d("language ", "language " + index);
        // The locale is applied locally before the action is dispatched, so the change does not
        // wait for the store to update.
        LocaleUtils.instance().updateLocale(LocaleUtils.instance().getLanguage(index));
        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_LANGUAGE);
        action.addPayload(Payload.Language, LocaleUtils.instance().getLanguage(index));
        Dispatcher.instance().dispatch(action);
        // RESULT_OK tells the launching screen that a language was picked. The analytics call
        // below still runs after finish() because finish() does not end the method.
        setResult(Activity.RESULT_OK);
        finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "language", null, "language", LocaleUtils.instance().getLanguage(index).toString());
    }

    @Override
    protected JSONObject getStateFromStore() {
        // Extends the base snapshot with SDK status, push flag, language and display name. A
        // change in any of them counts as a state change, even though only the language is used
        // here. A JSONException is only printed, so a failed put returns a partial snapshot.
        JSONObject jsonObject = super.getStateFromStore();
        try {
            jsonObject.put(Payload.WristbandSDKStatus.key, DeviceStore.instance().getSdkStatus(Device.DeviceType.DAO));
            jsonObject.put(Payload.UserPush.key, UserProfileStore.instance().getSelfProfileCopy().isUserPush());
            jsonObject.put(Payload.Language.key, UserProfileStore.instance().getSelfProfileCopy().getUserLanguage());
            jsonObject.put(Payload.DisplayName.key, UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Subscribing in onResume and unsubscribing in onPause limits store updates to the visible
        // screen. The immediate onStateChanged call picks up changes made while the screen was
        // paused.
        UserProfileStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        UserProfileStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
         JSONObject currentState = jsonObject;
         JSONObject latestState = getStateFromStore();
        // DeepEquals compares the snapshots by content, so a fresh object holding the same values
        // skips the list update.
        if(!DeepEquals.deepEquals(currentState, latestState)) {
            super.onStateChanged();


            try {
                // The Language object is put into the JSON as is, so get returns it unchanged for
                // the cast. get throws JSONException when the key is missing, for example after a
                // failed put.
                UserProfile.Language language = (UserProfile.Language) latestState.get(Payload.Language.key);
                languageListView.setItemChecked(LocaleUtils.instance().getLanguageSettingPosition(language), true);
                // The cache is replaced only after the row is checked. If an exception occurs, the
                // old snapshot stays and the next call tries again.
                jsonObject = latestState;
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

        }
    }
}
