/*
 * Shows a form for editing the user's display name, prefilled from the launching intent. On the
 * done button, the text is checked with UserNameValidation. A valid name is sent as an
 * UPDATE_SELF_USER_PROFILE_DISPLAY_NAME action through the Dispatcher and the screen closes. An
 * invalid name leaves the screen open and shows the validation result's text as a toast. Analytics
 * events record the screen visit, focusing the field, going back and each save attempt.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.validation.UserNameValidation;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileClearableEditTextItemView;
import com.pelraro.libcore.ViewUtil;

public class ProfileSettingEditNameActivity extends BaseActivity {
    public final static String KEY_USER_NAME = "keyUserName";

    private ProfileClearableEditTextItemView inputname_view;

    private TextView done_btn;
    private CustomizeToolBar toolbar;

    private String screenName = "account_edit_my_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_edit_name);
        // base_toolbar must be set before initToolBar runs below, because the override calls
        // setBarTitle on it; toolbar refers to the same object.
        base_toolbar = ViewUtil.findViewById(this, R.id.toolbar);
        toolbar = base_toolbar;
        toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

        inputname_view = ViewUtil.findViewById(this ,R.id.inputname_view);
        inputname_view.setTitle(R.string.profile_edit_edit_my_name_name_table_cell_title_label);
        inputname_view.setHint(R.string.profile_edit_edit_my_name_please_enter_your_name_table_cell_content_label);

        // The prefill comes from the "requestNameEditKey" extra; when it is absent, the field
        // stays empty and shows the hint instead.
        final String input_name = getIntent().getStringExtra("requestNameEditKey");
        if(input_name != null) {
            inputname_view.setSubtitle(input_name);
        }

        inputname_view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is logged; losing focus fires this listener too but records
                // nothing.
                if(hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "name");
                }
            }
        });

        done_btn = ViewUtil.findViewById(this, R.id.done_btn);
        done_btn.setBackgroundResource(ThemeManager.getInstance(getActivityThemeType()).getButtonDrawableResId());
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick();
            }
        });

        // initToolBar is called after base_toolbar is assigned above, so the title set by the
        // override has a toolbar to land on.
        initToolBar();
        initStatusBar();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Consuming the up/home item here and returning true routes it through onHomeClick so the
        // back event is logged; other items fall through to the base class.
        if (id == android.R.id.home) {
            onHomeClick();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void init(){
        super.init();
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        base_toolbar.setBarTitle(R.string.profile_edit_edit_my_name_edit_name_title);
    }

    private void onDoneClick(){
        UserNameValidation userNameValidation = new UserNameValidation();

        // The subtitle text is validated and then read again for the payload, so both reads see
        // the same text as long as nothing edits the field in between.
        UserNameValidation.Result result = userNameValidation.isValidUserName(inputname_view.getSubTitle());
        if(result == UserNameValidation.Result.SUCCESS) {
            Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_DISPLAY_NAME);
            action.addPayload(Payload.DisplayName, inputname_view.getSubTitle());
            Dispatcher.instance().dispatch(action);
            // Closing only on success keeps the screen open after a failed check so the user can
            // correct the name.
            finish();
        }else{
            Toast.makeText(mContext, result.getText(), Toast.LENGTH_SHORT).show();
        }
        // The save event is logged on both branches; finish() does not end this method, so it
        // still runs after a successful save.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "save");
    }


}
