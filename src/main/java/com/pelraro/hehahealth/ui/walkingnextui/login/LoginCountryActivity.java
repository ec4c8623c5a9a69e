/*
 * Shows a searchable list of countries from CountryManager and returns the tapped one to the
 * caller. The adapter is created first in onCreate, filled in initAdapter and filtered on every
 * change in the search field. A tap puts the CountryData under COUNTRY_DATA_EXTRA, sets RESULT_OK
 * and finishes, and LoginActivity reads it in onActivityResult. Leaving with back sets no result,
 * so the caller keeps its current country.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.sdk.core.CountryManager;
import com.pelraro.sdk.data.CountryData;

import java.util.List;

public class LoginCountryActivity extends BaseActivity {
    private static final String TAG = "LoginCountryActivity";

    CustomizeToolBar toolbar;

    ListView countryList;
    EditText edit_search;

    CountryListAdapter adapter;

    private String screenName = "country_code";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is built before anything else in onCreate; initAdapter and the search
        // TextWatcher both rely on it existing.
        initData();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_countrycode);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        edit_search = (EditText) findViewById(R.id.edit_search);
        toolbar = base_toolbar;
        countryList = (ListView)findViewById(R.id.list_country_code);
        if (countryList != null)
            countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The clicked row's item is taken by position from the ListView's own adapter
                    // and cast to CountryData.
                    LoginCountryActivity.this.countryListItemClicked((CountryData) parent.getAdapter().getItem(position));
                }
            });

        init();
        initStatusBar();
        initToolBar();
        initAdapter();
        initEditText();
    }

    private void initData() {
        adapter = new CountryListAdapter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        toolbar.setBarTitle(R.string.authentication_select_country_selection_country_title);
        toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
    }

    protected void initAdapter(){
        // The list comes from CountryManager using the application context and is handed to the
        // adapter before the adapter is attached to the ListView.
        adapter.setCountryData(getCountryData());

        countryList.setAdapter(adapter);
        // Text filtering is enabled on the ListView, while the search field drives the same
        // adapter's Filter directly through its TextWatcher.
        countryList.setTextFilterEnabled(true);
    }

    protected List<CountryData> getCountryData(){
        List<CountryData> data = CountryManager.getInstance().getCountryList(this.getApplicationContext());
        return data;
    }

    protected void initEditText(){
        edit_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Analytics is logged only when the search field gains focus, not when it loses
                // it.
                if (hasFocus){
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "country_name");
                }
            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change, including clearing the field, passes the whole current text to
                // the adapter's Filter, which filters asynchronously and then updates the list.
                if (adapter!=null)
                    adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}
        });
    }


    /**
     * The CountryData goes into an Intent under COUNTRY_DATA_EXTRA with RESULT_OK, then the
     * activity finishes; the analytics call after finish() still runs, because finish only
     * schedules the close.
     */
    void countryListItemClicked(CountryData codeData){

        // Debug log with the dialling code as the tag and the country name as the message.
        Log.d(codeData.getCode(), codeData.getCountry());

        Intent intent = new Intent();
        intent.putExtra(LoginActivity.COUNTRY_DATA_EXTRA, codeData);
        setResult(Activity.RESULT_OK, intent);
        finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "country_code", null, "country_id", codeData.getCode());
    }

}
