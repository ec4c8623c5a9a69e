/*
 * Shows the signed-in user's own profile screen: name, profile and blurred images, friend count
 * and step totals, plus entry points to a friend list and to the settings screen. onCreate wires
 * the views, then queues a step-statistics request and a profile request through ApiManager. While
 * the screen is resumed it is subscribed to UserProfileStore. Each state change goes through
 * onStateChanged, which reads the self profile from getStateFromStore and pushes its fields into
 * the friend and step views.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ProfileRequest;
import com.pelraro.hehahealth.api.request.step.GetStepStatisticsRequest;
import com.pelraro.hehahealth.api.task.ProfileApiTask;
import com.pelraro.hehahealth.api.task.step.GetListStepStatApiTask;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting.ProfileSettingActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.profiledetail.ProfileDetailFriendView;
import com.pelraro.hehahealth.ui.walkingnextview.profiledetail.ProfileDetailStepsView;
import com.pelraro.hehahealth.utility.UserProfileUtils;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.ViewUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDetailActivity extends BaseActivity implements Store.StateChangeListener {
    /**
     * Friend-count row. A click opens the find-friend screen; onStateChanged turns its
     * clickability and disclosure indicator on or off through hasFriend.
     */
    private ProfileDetailFriendView friend_reocrd;
    private ProfileDetailStepsView total_step_record;
    /**
     * Profile last read in onStateChanged. It is null until a state containing the profile key
     * arrives, which hasFriend relies on.
     */
    private UserProfile mUserProfile;

    private ImageView userprofile_pro_image;
    private ImageView userprofile_blur_icon;
    private TextView profileUserName;
    private UserProfileUtils userProfileUtils;
    /**
     * Read by onStateChanged as the previous state that the new store snapshot is compared
     * against.
     */
    JSONObject jsonObject = null;
    /**
     * Screen name reported to Google Analytics at the end of onCreate.
     */
    private static String screenName = "account_my_profile";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userprofile_self);
        userProfileUtils = UserProfileUtils.getInstance(this);
        // base_toolbar is an inherited field and must be assigned before initToolBar runs, since
        // that method calls setEnableToolBar on it.
        base_toolbar = (CustomizeToolBar) ViewUtil.findViewById(this, R.id.toolbar);
        friend_reocrd = (ProfileDetailFriendView) ViewUtil.findViewById(this, R.id.friend_reocrd);

        friend_reocrd.setColorThemeType(getActivityThemeType());
        friend_reocrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileDetailActivity.this, UserProfileFindFriendActivity.class);
                // The member id is read from a store copy at click time, not at creation, so it
                // reflects the profile as it is when tapped.
                intent.putExtra("REQUEST_MEMBER_ID", UserProfileStore.instance().getSelfProfileCopy().getId());
                startActivity(intent);
            }
        });

        userprofile_pro_image = (ImageView) ViewUtil.findViewById(this, R.id.userprofile_pro_image);
        userProfileUtils.setProfileImage(this, userprofile_pro_image);

        total_step_record = (ProfileDetailStepsView) ViewUtil.findViewById(this, R.id.total_step_record);
        // Starts empty; onStateChanged later sets it from the profile's start-walking date, or the
        // current date when there is none.
        total_step_record.setStepSinceTime(null);
        total_step_record.setColorThemeType(getActivityThemeType());

        //user name
        profileUserName = (TextView) ViewUtil.findViewById(this, R.id.userprofile_name);
        // A caller-supplied "user_name" extra wins over the store's display name. Once a profile
        // arrives, onStateChanged overwrites the name with the profile's display name.
        if(getIntent().getStringExtra("user_name") != null) {
            profileUserName.setText(getIntent().getStringExtra("user_name"));
        }else {
            profileUserName.setText(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
        }

        //profile blur image
        userprofile_blur_icon = (ImageView) ViewUtil.findViewById(this, R.id.userprofile_blur_icon);
        userProfileUtils.setProfileBlurImage(this, userprofile_blur_icon);

        //edit btn
        ViewUtil.findViewById(this, R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileDetailActivity.this, ProfileSettingActivity.class);
                startActivity(intent);
            }
        });

        // Order matters: initToolBar runs after init and relies on base_toolbar, which was
        // assigned above.
        this.initStatusBar();
        this.init();
        this.initToolBar();

        // Both tasks receive this activity and are queued on the shared ApiManager; no result is
        // read back in this method.
        GetStepStatisticsRequest getStepStatisticsRequest = new GetStepStatisticsRequest();
        GetListStepStatApiTask getListStepStatApiTask = new GetListStepStatApiTask(ProfileDetailActivity.this);
        getListStepStatApiTask.setRequest(getStepStatisticsRequest);
        ApiManager.instance().addRequest(getListStepStatApiTask);

        ProfileRequest profileRequest = new ProfileRequest();
        ProfileApiTask profileApiTask = new ProfileApiTask(ProfileDetailActivity.this);
        profileApiTask.setRequest(profileRequest);
        ApiManager.instance().addRequest(profileApiTask);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * Runs the base toolbar setup first, then hides the custom toolbar for this screen.
     */
    protected void initToolBar() {
        super.initToolBar();
        base_toolbar.setEnableToolBar(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfileStore.instance().subscribe(this);
        // Calling onStateChanged right after subscribing draws the store's current state at once,
        // for example edits made on the settings screen while this one was paused, instead of
        // waiting for the next change.
        onStateChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with subscribe in onResume, so the listener stays registered only between resume
        // and pause.
        UserProfileStore.instance().unsubscribe(this);
    }

    /**
     * Adds the self-profile copy under Payload.UserProfile.key to the base state. If put throws,
     * the trace is printed and the state comes back without that key, which onStateChanged checks
     * with has().
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject storeState = super.getStateFromStore();

        try {
            storeState.put(Payload.UserProfile.key, UserProfileStore.instance().getSelfProfileCopy());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return storeState;
    }

    /**
     * The views are refreshed only when DeepEquals finds the new snapshot different from the
     * previous one; the base onStateChanged runs first, before the fields are copied into the
     * views.
     */
    public void onStateChanged() {
        JSONObject previousState = jsonObject;
        JSONObject currentState = getStateFromStore();
        Logger.log("friend profile" + currentState);
        if (!DeepEquals.deepEquals(previousState, currentState)) {
            super.onStateChanged();
            try {
                Logger.log("friend profile get latest "+ currentState );
                if(currentState.has(Payload.UserProfile.key)) {
                    // The JSON value is the UserProfile object itself, not serialized text, so it
                    // is cast straight back.
                    final UserProfile userProfile = (UserProfile) currentState.get(Payload.UserProfile.key);
                    mUserProfile = userProfile;
                    friend_reocrd.setFriendNumber(String.valueOf(mUserProfile.getFriendNumber()));
                    profileUserName.setText(String.valueOf(mUserProfile.getDisplayName()));
                    total_step_record.setSteps(String.valueOf(mUserProfile.getTotalSteps()));
                    // A profile without a start-walking date shows the current date as its
                    // since-time.
                    if (mUserProfile.getStartWalkingDate() != null) {
                        total_step_record.setStepSinceTime(mUserProfile.getStartWalkingDate());
                    }
                    else {
                        total_step_record.setStepSinceTime(new Date());
                    }
                    total_step_record.setBanner(mUserProfile.getTimesOfDescriptions());
                    total_step_record.setUnit(mUserProfile.getUnitOfDescriptions());

                    // With a friend count of 3 the row shows its indicator and accepts taps. With
                    // 0 the indicator is hidden but keeps its space (INVISIBLE), and taps are
                    // ignored.
                    if(hasFriend()){
                        friend_reocrd.setDisclosureIndicatorVisibility(View.VISIBLE);
                        friend_reocrd.setClickable(true);
                    }else {
                        friend_reocrd.setDisclosureIndicatorVisibility(View.INVISIBLE);
                        friend_reocrd.setClickable(false);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * True only after a profile has been loaded and its friend count is at least 1.
     */
    private boolean hasFriend()
    {
        return mUserProfile != null && mUserProfile.getFriendNumber() > 0;
    }
}
