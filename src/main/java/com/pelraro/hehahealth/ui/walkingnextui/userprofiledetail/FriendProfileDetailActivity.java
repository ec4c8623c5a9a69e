/*
 * Shows another member's profile, chosen by the FRIEND_ID extra, and lets the user add that member
 * as a friend or remove them. onCreate binds the views and wires the clicks; initFriendStatus then
 * stores the id, queues a step-statistics request and draws whatever the stores already hold.
 * onResume subscribes to the user-profile and battle stores and requests the profile. Each store
 * change calls onStateChanged, which reads both stores through getStateFromStore and redraws the
 * name, steps, images, battle counts and friend-status buttons. Requests are queued with
 * ApiManager from BackgroundExecutor tasks, and none of them return a result here.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ProfileRequest;
import com.pelraro.hehahealth.api.request.battle.GetBattleFriendStatRequest;
import com.pelraro.hehahealth.api.request.friend.AddFriendRequest;
import com.pelraro.hehahealth.api.request.friend.DeleteFriendRequest;
import com.pelraro.hehahealth.api.request.step.GetStepStatisticsRequest;
import com.pelraro.hehahealth.api.task.ProfileApiTask;
import com.pelraro.hehahealth.api.task.friend.AddFriendTask;
import com.pelraro.hehahealth.api.task.friend.DeleteFriendTask;
import com.pelraro.hehahealth.api.task.step.GetListStepStatApiTask;
import com.pelraro.hehahealth.flux.classes.BattleStat;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.profiledetail.ProfileDetailBattleRecord;
import com.pelraro.hehahealth.ui.walkingnextview.profiledetail.ProfileDetailFriendView;
import com.pelraro.hehahealth.ui.walkingnextview.profiledetail.ProfileDetailStepsView;
import com.pelraro.hehahealth.utility.BackgroundExecutor;
import com.pelraro.hehahealth.utility.UserProfileUtils;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendProfileDetailActivity extends BaseActivity implements Store.StateChangeListener {

    /**
     * Analytics screen name used for this screen's visit and its button-click events.
     */
    private String screenName = "friend_profile";

    /**
     * UI states for the relationship buttons, and setFriendStatus maps each one to a single
     * visible button. DELETE_FRIEND is reached only by tapping the current-friend button, never
     * from profile data.
     */
    public enum Friend_Status {
        ADD_FRIEND, FRIEND, WAITING_REQUEST, DELETE_FRIEND, PENDING_FRIEND_REQUEST
    }

    LinearLayout add_friend_btn;
    ProfileDetailBattleRecord battle_record;
    TextView current_friend_btn;
    ProfileDetailFriendView friend_reocrd;
    TextView remove_friend_btn;
    View mask;
    TextView profileUserName;
    ProfileDetailStepsView total_step_record;
    TextView waiting_request_btn;
    TextView pending_reply_request_btn;
    ImageView userprofile_blur_icon, userprofile_pro_image, self_user_icon;
    protected UserProfileUtils userProfileUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile_friend);

        userProfileUtils = UserProfileUtils.getInstance(this);

        base_toolbar = ViewUtil.findViewById(this, R.id.toolbar);
        profileUserName = ViewUtil.findViewById(this, R.id.userprofile_name);

        friend_reocrd = ViewUtil.findViewById(this, R.id.friend_reocrd);
        friend_reocrd.setColorThemeType(getActivityThemeType());
        friend_reocrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFriendSearch();
            }
        });
        remove_friend_btn = ViewUtil.findViewById(this, R.id.remove_friend_btn);
        remove_friend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveFriendClick();
            }
        });
        battle_record = ViewUtil.findViewById(this, R.id.battle_record);
        battle_record.setColorThemeType(getActivityThemeType());
        userprofile_blur_icon = ViewUtil.findViewById(this, R.id.userprofile_blur_icon);
        userprofile_pro_image = ViewUtil.findViewById(this, R.id.userprofile_pro_image);
        self_user_icon = ViewUtil.findViewById(this, R.id.self_user_icon);
        total_step_record = ViewUtil.findViewById(this, R.id.total_step_record);
        // The start date is unknown until the profile arrives, and onStateChanged later sets it
        // from getStartWalkingDate.
        total_step_record.setStepSinceTime(null);
        total_step_record.setColorThemeType(getActivityThemeType());
        waiting_request_btn = ViewUtil.findViewById(this, R.id.waiting_request_btn);
        add_friend_btn = ViewUtil.findViewById(this, R.id.add_friend_btn);
        add_friend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddFriendClick();
            }
        });
        mask = ViewUtil.findViewById(this, R.id.mask);
        current_friend_btn = ViewUtil.findViewById(this, R.id.current_friend_btn);
        current_friend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCurrentFriendClick();
            }
        });
        pending_reply_request_btn = ViewUtil.findViewById(this, R.id.pending_reply_request_btn);

        // initFriendStatus runs last because the onStateChanged it calls writes into all the views
        // bound above.
        initStatusBar();
        initToolBar();
        initFriendStatus();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int itemId = item.getItemId();
        // The toolbar's home item goes to onHomeClick, and every other item falls through to the
        // base class.
        if (itemId == android.R.id.home) {
            onHomeClick();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        base_toolbar.setEnableToolBar(false);
    }

    UserProfile mUserProfile;
    /**
     * Intent extra key that holds the id of the member whose profile is shown; initFriendStatus
     * reads it.
     */
    public static final String FRIEND_ID = "FRIEND_ID";
    public static final String FRIEND_RELATIONSHIP = "FRIEND_RELATIONSHIP";

    protected void initFriendStatus() {
        Friend_Status friend_status = Friend_Status.ADD_FRIEND;
        Bundle bundle = getIntent().getExtras();
        // Without extras, target_memberId stays empty and this method sends no statistics request
        // and does no first render.
        if (bundle != null) {
            target_memberId = getIntent().getExtras().getString(FRIEND_ID);

            getStepStatistics();
            // Draws from the stores' current contents at once, before any subscription exists, so
            // data already in the stores shows without waiting for a change event.
            onStateChanged();
        }
    }

    protected void setProfileImage(String url) {
        UserProfileUtils.getInstance(this).setProfileImage(this, userprofile_pro_image, url);
        UserProfileUtils.getInstance(this).setProfileBlurImage(this, userprofile_blur_icon, url);
    }

    protected void onFriendSearch() {
        Intent intent = new Intent(this, UserProfileFindFriendActivity.class);
        // Opens the friend search screen for the shown member and passes that member's id under
        // REQUEST_MEMBER_ID.
        intent.putExtra("REQUEST_MEMBER_ID", target_memberId);
        startActivity(intent);
    }

    public void getStepStatistics() {
        // Queues the request from a background task. Any Throwable goes to the default
        // uncaught-exception handler, as if it had escaped the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    getStepStatisticsFunction();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Runs on the executor thread and only queues the task with ApiManager; the target id must
     * already be set by initFriendStatus.
     */
    protected void getStepStatisticsFunction() {
        GetStepStatisticsRequest request = new GetStepStatisticsRequest();
        request.setMemberId(target_memberId);
        GetListStepStatApiTask apiTask = new GetListStepStatApiTask(this);
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    protected void onAddFriendClick() {
        // Sends the add request for the member on screen, then logs the click.
        addFriendRequest(target_memberId);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "add_friend");
    }

    public void addFriendRequest(final String memberId) {
        // Uses the same background pattern as getStepStatistics; memberId is final so the
        // anonymous task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    addFriendRequestFunction(memberId);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    protected void addFriendRequestFunction(String memberId) {
        AddFriendRequest request = new AddFriendRequest(memberId);
        AddFriendTask apiTask = new AddFriendTask(this);
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    protected void onCurrentFriendClick() {
        // Only switches the buttons locally to show the remove button and the mask. No request is
        // sent until the removal is confirmed in the dialog.
        setFriendStatus(Friend_Status.DELETE_FRIEND);
    }

    public void onFriendDelete(final String memberId, final String serverDBId) {
        // Queues the delete request on the background executor and reports failures the same way
        // getStepStatistics does.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    onFriendDeleteFunction(memberId, serverDBId);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    protected void onFriendDeleteFunction(String memberId, String serverDBId) {
        DeleteFriendRequest request = new DeleteFriendRequest(memberId);
        request.setServerDBId(serverDBId);
        DeleteFriendTask apiTask = new DeleteFriendTask(this);
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    protected void onRemoveFriendClick() {

        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
        // The message names the friend from mUserProfile, so onStateChanged must have drawn a
        // profile before this dialog can open.
        alert_dialog.setMessage(
            getString(R.string.friend_profile_delete_friend_confirm_alert_dialog_confirm_deleted_friend_confirm_delete_friend_title, mUserProfile.getDisplayName()));
        alert_dialog.setPositiveButton(R.string.friend_profile_delete_friend_confirm_alert_dialog_confirm_deleted_friend_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming passes the shown member id as both the member id and the server DB id
                // of the delete request.
                onFriendDelete(target_memberId, target_memberId);
                GoogleAnalyticsHandler.instance().logEvent("delete_friend_alert", "delete_friend_alert", "click", "confirm");
            }
        });
        alert_dialog.setNegativeButton(R.string.friend_profile_delete_friend_confirm_alert_dialog_confirm_deleted_friend_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GoogleAnalyticsHandler.instance().logEvent("delete_friend_alert", "delete_friend_alert", "click", "cancel");
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alert_dialog.setCancelable(false);
        alert_dialog.show();

        GoogleAnalyticsHandler.instance().visitScreen("delete_friend_alert");
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "delete_friend");
    }

    /**
     * Each branch sets the visibility of all five buttons, the mask and the battle record, so no
     * view keeps a state from the previous status. The battle record shows only for FRIEND and
     * DELETE_FRIEND, and whenever it is hidden the friend cell takes the top-cell background. A
     * status that matches no branch leaves every view unchanged.
     */
    protected void setFriendStatus(Friend_Status status) {
        if (status == Friend_Status.ADD_FRIEND) {
            add_friend_btn.setVisibility(View.VISIBLE);
            current_friend_btn.setVisibility(View.GONE);
            waiting_request_btn.setVisibility(View.GONE);
            remove_friend_btn.setVisibility(View.GONE);
            pending_reply_request_btn.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            battle_record.setVisibility(View.GONE);
            friend_reocrd.setBackgroundResource(R.drawable.friendprofile_cell_top);
        } else if (status == Friend_Status.FRIEND) {
            add_friend_btn.setVisibility(View.GONE);
            waiting_request_btn.setVisibility(View.GONE);
            current_friend_btn.setVisibility(View.VISIBLE);
            remove_friend_btn.setVisibility(View.GONE);
            pending_reply_request_btn.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            battle_record.setVisibility(View.VISIBLE);
            friend_reocrd.setBackgroundResource(R.drawable.friendprofile_cell);
        } else if (status == Friend_Status.DELETE_FRIEND) {
            add_friend_btn.setVisibility(View.GONE);
            waiting_request_btn.setVisibility(View.GONE);
            current_friend_btn.setVisibility(View.GONE);
            remove_friend_btn.setVisibility(View.VISIBLE);
            pending_reply_request_btn.setVisibility(View.GONE);
            mask.setVisibility(View.VISIBLE);
            battle_record.setVisibility(View.VISIBLE);
            friend_reocrd.setBackgroundResource(R.drawable.friendprofile_cell);
        } else if (status == Friend_Status.WAITING_REQUEST) {
            add_friend_btn.setVisibility(View.GONE);
            waiting_request_btn.setVisibility(View.VISIBLE);
            current_friend_btn.setVisibility(View.GONE);
            remove_friend_btn.setVisibility(View.GONE);
            pending_reply_request_btn.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            battle_record.setVisibility(View.GONE);
            friend_reocrd.setBackgroundResource(R.drawable.friendprofile_cell_top);
        } else if (status == Friend_Status.PENDING_FRIEND_REQUEST) {
            add_friend_btn.setVisibility(View.GONE);
            waiting_request_btn.setVisibility(View.GONE);
            current_friend_btn.setVisibility(View.GONE);
            remove_friend_btn.setVisibility(View.GONE);
            pending_reply_request_btn.setVisibility(View.VISIBLE);
            mask.setVisibility(View.GONE);
            battle_record.setVisibility(View.GONE);
            friend_reocrd.setBackgroundResource(R.drawable.friendprofile_cell_top);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // These subscriptions pair with the unsubscribes in onPause, so store changes reach
        // onStateChanged only between resume and pause.
        UserProfileStore.instance().subscribe(this);
        BattleStore.instance().subscribe(this);

        // The profile is requested on every resume with the id set during onCreate, which Android
        // runs before the first onResume.
        ProfileRequest request = new ProfileRequest();
        request.setMemberId(target_memberId);
        ProfileApiTask apiTask = new ProfileApiTask(this);
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    @Override
    public void onPause() {
        super.onPause();
        UserProfileStore.instance().unsubscribe(this);
        BattleStore.instance().unsubscribe(this);
    }

    /**
     * The previous state for the change check in onStateChanged. While it is null there is nothing
     * to compare, so any non-null latest state counts as different.
     */
    JSONObject jsonObject = null;
    String target_memberId = "";

    @Override
    protected JSONObject getStateFromStore() {
        JSONObject ret = super.getStateFromStore();
        try {
            ret.put(Payload.UserProfile.key, UserProfileStore.instance().getFriendProfileCopy(target_memberId));
            GetBattleFriendStatRequest param = new GetBattleFriendStatRequest();
            param.setFriendId(target_memberId);
            ret.put(Payload.BattleStatList.key, BattleStore.instance().getMemberStatsCopyByFriendId(target_memberId, false, param));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public void onStateChanged() {
        // Compares the previous state with a fresh one and redraws only when DeepEquals finds them
        // different. Each part is drawn only when its key is present.
        super.onStateChanged();
        JSONObject previousState = jsonObject;
        JSONObject latestState = getStateFromStore();
        Logger.log("friend profile" + latestState);
        boolean isDeepEqual = DeepEquals.deepEquals(previousState, latestState);
        try {
            if (!isDeepEqual) {
                Logger.log("friend profile get latest " + latestState);

                if (latestState.has(Payload.UserProfile.key)) {
                    UserProfile userProfile = (UserProfile) latestState.get(Payload.UserProfile.key);
                    mUserProfile = userProfile;

                    friend_reocrd.setFriendNumber(String.valueOf(userProfile.getFriendNumber()));
                    profileUserName.setText(String.valueOf(userProfile.getDisplayName()));
                    total_step_record.setSteps(String.valueOf(userProfile.getTotalSteps()));
                    total_step_record.setStepSinceTime(userProfile.getStartWalkingDate());
                    setProfileImage(userProfile.getProfileImgUrl());

                    // UNFRIEND and GROUP both show the add button, while WAITING_REQUEST and
                    // PENDING_REPLY_REQUEST each show their own button. A relationship with no
                    // case here leaves the buttons as they were.
                    switch (userProfile.getRelationShip()) {

                        case UNFRIEND:
                            setFriendStatus(Friend_Status.ADD_FRIEND);
                            break;
                        case FRIEND:
                            setFriendStatus(Friend_Status.FRIEND);
                            break;
                        case GROUP:
                            setFriendStatus(Friend_Status.ADD_FRIEND);
                            break;
                        case WAITING_REQUEST:
                            setFriendStatus(Friend_Status.WAITING_REQUEST);
                            break;
                        case PENDING_REPLY_REQUEST:
                            setFriendStatus(Friend_Status.PENDING_FRIEND_REQUEST);
                            break;
                    }
                    battle_record.setBattleUserIcon(userProfile.getProfileImgUrl());
                    // The battle record pairs the friend's image with the viewer's own profile
                    // image.
                    userProfileUtils.setProfileImage(FriendProfileDetailActivity.this, self_user_icon);
                    total_step_record.setBanner(userProfile.getTimesOfDescriptions());
                    total_step_record.setUnit(userProfile.getUnitOfDescriptions());

                    // A friend count of 1 hides the indicator and blocks the tap to the friend
                    // search; a count of 2 or more turns both on.
                    if (hasFriendOtherThanUser()) {
                        friend_reocrd.setDisclosureIndicatorVisibility(View.VISIBLE);
                        friend_reocrd.setClickable(true);
                    } else {
                        friend_reocrd.setDisclosureIndicatorVisibility(View.INVISIBLE);
                        friend_reocrd.setClickable(false);
                    }
                }

                if (latestState.has(Payload.BattleStatList.key)) {
                    BattleStat battleStat = (BattleStat) latestState.get(Payload.BattleStatList.key);
                    // The viewer's wins come from the stat's victory count, and the friend's wins
                    // from its failure count.
                    battle_record.setSelfVictoryCount(String.valueOf(battleStat.getVictoryCount()));
                    battle_record.setFriendVictoryCount(String.valueOf(battleStat.getFailureCount()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Reads mUserProfile, so it is called only after onStateChanged has assigned it.
     */
    private boolean hasFriendOtherThanUser() {
        return mUserProfile.getFriendNumber() > 1;
    }
}
