/*
 * Lets the user schedule a single-day battle with either a group chat or one friend, depending on
 * the relation type in the launching intent. onCreate resolves the target from GroupChatListStore
 * or FriendListStore into the external id, battle name and member list. It then binds the views
 * and click handlers. The date picker writes selectedDate, and confirmButton packs these fields
 * into a Battle and queues a CreateBattleApiTask through ApiManager. A successful create closes
 * the screen, and a failure is turned into one of three dialogs by handleCreateFailed.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.CreateBattleRequest;
import com.pelraro.hehahealth.api.task.battle.CreateBattleApiTask;
import com.pelraro.hehahealth.api.task.battle.CreateBattleApiTaskListener;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.BattleStore;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.WebBrowserUtil;

import io.swagger.client.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback of its own date picker dialog and is registered as a BattleStore listener
 * while resumed.
 */
public class ChatNewBattleActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, Store.StateChangeListener {


    /**
     * Intent extra keys: the group id is read when the relation type is 1 and the friend id when
     * it is 2. A missing relation type reads as 0.
     */
    public static final String REQUEST_KEY_GROUP_ID = "group_id";
    public static final String REQUEST_KEY_FRIEND_ID = "friend_id";
    public static final String REQUEST_KEY_RELATION_TYPE = "relation_type";
    /**
     * Only inserted into the dialog text for the too-late-today error; no local check compares the
     * selected time against it.
     */
    final String lastCreateTimeString = "18:00";
    /**
     * Number of days past the current moment that the date picker allows, e.g. 7 *
     * DateUtils.DAY_IN_MILLIS = 604,800,000 ms added to the minimum.
     */
    final int maxReservationDays = 7;


    protected TextView textViewSelectedDate;
    protected TextView goTutorial;
    protected RelativeLayout selectType;
    protected Toolbar my_toolbar;


    private String screenName;


    /**
     * Starts at the moment the activity is created, so confirming without opening the picker
     * creates a battle for today.
     */
    private Date selectedDate = new Date();

    private BattleType type = BattleType.SINGLE_DAY;
    private GroupChat groupChat;
    private String groupId;
    private String friendId;
    private String externalId;
    private String battleName;
    private int relationType;
    /**
     * Ids sent with the create request; for a one-to-one battle this holds only the friend's id,
     * because the creator is set as owner on the Battle instead.
     */
    private List<String> membersId;
    private Battle createdBattle;
    private Friend friend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_new_battle);

        // The relation type selects the target: 1 is a group and 2 a single friend; any other
        // value leaves the target fields and screenName unset.
        relationType = getIntent().getIntExtra(REQUEST_KEY_RELATION_TYPE, 0);

        switch (relationType) {
            // group battle
            case 1:
                groupId = getIntent().getStringExtra(REQUEST_KEY_GROUP_ID);
                groupChat = GroupChatListStore.instance().getChatByIdCopy(groupId);
                externalId = groupId;
                // For example, a group named Runners yields "Runners's battle".
                battleName = groupChat.getName() + "'s battle";
                membersId = groupChat.getMemberIds();
                screenName = "create_group_battle";
                break;
            // one-to-one battle
            case 2:
                friendId = getIntent().getStringExtra(REQUEST_KEY_FRIEND_ID);
                friend = FriendListStore.instance().getByIdCopy(friendId);
                externalId = friendId;
                battleName = friend.getName() + "'s battle";
                membersId = new ArrayList<String>();
                ((ArrayList<String>) membersId).add(friendId);
                screenName = "create_1to1_battle";
                break;
        }

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
        // Views are bound only after the fields above are filled, because initView and the click
        // handlers read them.
        onViewChanged();
    }

    private enum BattleType {
        SINGLE_DAY,

    }


    /**
     * Binds the views and attaches click handlers only to the views present in the layout. It then
     * runs toolbar, status-bar and base init before initView, which needs textViewSelectedDate and
     * my_toolbar to be bound already.
     */
    private void onViewChanged() {
        this.base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        this.textViewSelectedDate = (TextView) findViewById(R.id.textViewSelectedDate);
        this.goTutorial = (TextView) findViewById(R.id.goTutorial);
        this.selectType = (RelativeLayout) findViewById(R.id.selectType);
        this.my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        View rootview4 = findViewById(R.id.selectDate);
        if (rootview4 != null) {
            rootview4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate();
                }
            });
        }
        View rootview3 = findViewById(R.id.confirmButton);
        if (rootview3 != null) {
            rootview3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmButton();
                }
            });
        }
        View rootview1 = findViewById(R.id.backButton);
        if (rootview1 != null) {
            rootview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton();
                }
            });
        }
        if (goTutorial != null) {
            this.goTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTutorial();
                }
            });
        }
        if (selectType != null) {
            this.selectType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType();
                }
            });
        }

        this.initToolBar();
        this.initStatusBar();

        this.init();

        initView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Shows the initial selectedDate and tints the toolbar and tutorial link with colours from the
     * activity's theme.
     */
    protected void initView() {
        this.textViewSelectedDate.setText(getDateString(selectedDate));
        this.my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        this.goTutorial.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription lasts only from onResume to onPause, so store changes are not delivered
        // while the screen is in the background.
        BattleStore.instance().subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BattleStore.instance().unsubscribe(this);
    }

    public void backButton() {
        finish();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * Takes a snapshot of the current fields into a new Battle (type 1, empty description, owner
     * set to the signed-in user's id) that covers the selected day, then queues the create
     * request.
     */
    public void confirmButton() {

        Battle battle = new Battle();

        battle.setDescription("");
        battle.setType(1);
        battle.setExternalId(externalId);
        battle.setName(battleName);
        battle.setOwner(UserProfileStore.instance().getSelfProfileCopy().getId());
        battle.setRelationType(relationType);
        // Start and end come from DateUtil's day-boundary helpers applied to selectedDate.
        battle.setStartTime(DateUtil.getStartOfDay(selectedDate));
        battle.setEndTime(DateUtil.getEndOfDay(selectedDate));

        CreateBattleApiTask task = new CreateBattleApiTask(this);
        task.setRequest(new CreateBattleRequest(battle, membersId));

        // Success closes the screen; failure goes to handleCreateFailed, which picks a dialog from
        // the server's error code.
        task.setListener(new CreateBattleApiTaskListener() {
            @Override
            public void onCreateBattleGotSuccess() {
                finish();
            }

            @Override
            public void onCreateBattleGotFailed(ApiException e) {
                handleCreateFailed(e);
            }
        });

        createdBattle = battle;

        ApiManager.instance().addRequest(task);

        // Logged as soon as the request is queued, before its outcome is known.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "confirm");
    }


    public void selectType() {

    }


    /**
     * Opens a picker that starts at today and is limited to the range from now to now plus
     * maxReservationDays; the chosen date arrives in onDateSet.
     */
    public void selectDate() {

        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);

        DatePickerDialog dpd = new DatePickerDialog(this, this,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // Both bounds are computed from the current moment, not from midnight; e.g. if the picker
        // is opened at 10:00, the latest allowed instant is 10:00 seven days later.
        dpd.getDatePicker().setMinDate(cal.getTimeInMillis());
        dpd.getDatePicker().setMaxDate(cal.getTimeInMillis() + (maxReservationDays * DateUtils.DAY_IN_MILLIS));

        dpd.show();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "battle_date");
    }


    public void goTutorial() {

        WebBrowserUtil.openUrlWithInAppBrowser(this, getString(R.string.chat_new_battle_webview_url_tutorial), getString(R.string.battle_battle_tutorial_heha_battle_tutorial_title));

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "battle_tutorial");
        GoogleAnalyticsHandler.instance().visitScreen("battle_tutorial");
    }


    /**
     * Calendar.set changes only the year, month and day, so selectedDate keeps the current clock
     * time. monthOfYear is zero-based, which matches Calendar.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);

        selectedDate = cal.getTime();
        this.textViewSelectedDate.setText(getDateString(cal.getTime()));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_battle_date", null, "date", getDateString(cal.getTime()));
    }

    /**
     * Formats the date in the device locale with an abbreviated month, the day and the year.
     */
    private String getDateString(Date date) {
        String displayDate = DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        return displayDate;
    }

    /**
     * The exception message is expected to be JSON shaped like {"errors":[{"status_code":"..."}]},
     * and only the first error is read. A message that is not JSON gets the generic dialog; a
     * missing key or empty array shows no dialog at all.
     */
    private void handleCreateFailed(ApiException e) {
        try {
            JSONObject JSONMessage = new JSONObject(e.getMessage());
            if (JSONMessage.has("errors")) {
                if (JSONMessage.getJSONArray("errors").length() > 0) {
                    if (JSONMessage.getJSONArray("errors").getJSONObject(0).has("status_code")) {
                        String statusCode = JSONMessage.getJSONArray("errors").getJSONObject(0).getString("status_code");

                        // Maps the upper-cased code to a dialog: 0 for the battle-count limit, 1
                        // for the too-late-today limit and -1 for anything else, which falls
                        // through to the generic dialog. Upper-casing lets a lower-case code from
                        // the server still match.
                        int type = -1;
                        switch (statusCode.toUpperCase()) {
                            case "ERR_BATTLE_COUNT_LIMIT":
                                type = 0;
                                break;
                            case "ERR_BATTLE_TODAY_STARTTIME_LIMIT":
                                type = 1;
                                break;
                        }

                        switch (type) {
                            case 0:
                                new AlertDialog.Builder(this)
                                        .setMessage(R.string.battle_creat_battle_alert_dialog_cannot_create_Single_Day_Battle_this_time_content)
                                        .setCancelable(false)
                                        .setPositiveButton(
                                                R.string.battle_create_battle_alert_dialog_heha_battle_reminder_confirm_button,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .show();
                                break;
                            // The message template receives lastCreateTimeString as its
                            // placeholder.
                            case 1:
                                new AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.battle_creat_battle_alert_dialog_cannot_create_Single_Day_Battle_after_placeholder_content, lastCreateTimeString))
                                        .setCancelable(false)
                                        .setPositiveButton(
                                                R.string.battle_create_battle_alert_dialog_heha_battle_reminder_confirm_button,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                        .show();
                                break;
                            default:
                                showCreateBattleErrorDialog();
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            showCreateBattleErrorDialog();
        }
    }

    /**
     * Fallback dialog with a fixed English message. It cannot be cancelled by back or by touching
     * outside, so its button is the only way to dismiss it.
     */
    private void showCreateBattleErrorDialog() {
        new AlertDialog.Builder(this)
                .setMessage("Create Battle Error")
                .setCancelable(false)
                .setPositiveButton(
                        R.string.battle_create_battle_alert_dialog_heha_battle_reminder_confirm_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }
}
