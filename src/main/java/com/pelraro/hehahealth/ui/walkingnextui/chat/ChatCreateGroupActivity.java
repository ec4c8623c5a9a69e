/*
 * Lets the user name a new group chat, pick friends for it and optionally add a group photo, then
 * sends the create request. The header view supplies the group name and search text, and the
 * adapter supplies the selected friends. The photo flow runs through TakePhotoHandler and an S3
 * upload that leaves its URI in avatarUri. After the done button queues the request and shows a
 * loading dialog, store notifications are posted twice onto the main looper. When
 * GroupChatListStore yields a created chat, the group's message screen opens and the dialog is
 * hidden.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.HeHaActivityLifecycleHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.chat.CreateGroupChatRequest;
import com.pelraro.hehahealth.api.task.chat.CreateGroupChatApiTask;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.GroupChatListStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.chat.adapters.ChatCreateGroupListAdapter;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.chat.ChatCreateGroupHeaderView;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.S3Util;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ChatCreateGroupActivity extends BaseActivity implements Store.StateChangeListener, ChatCreateGroupListAdapter.ChatCreateGroupListAdapterListener, ChatCreateGroupHeaderView.ChatCreateGroupHeaderViewListener, TakePhotoHandler.TakePhotoHandlerListener, HeHaActivityLifecycleHandler.AppLifecycleListener {

    /**
     * File name handed to TakePhotoHandler for the captured image.
     */
    private static final String FILENAME = "group_avatar.jpg";

    protected RecyclerView listView;
    protected ChatCreateGroupHeaderView headerView;
    protected EditText groupNameEditText;
    protected EditText searchEditText;
    protected TextView doneButton;
    protected Toolbar my_toolbar;

    private ChatCreateGroupListAdapter adapter;

    private String screenName = "chat_create_group";

    /**
     * Null until an upload succeeds. Whatever it holds when done is tapped is sent, so tapping
     * before the upload finishes sends no photo, or the earlier one.
     */
    private String avatarUri = null;

    /**
     * Uses this activity as both context and listener. The permission and activity results below
     * must be forwarded to it.
     */
    private final TakePhotoHandler takeImageHandler = new TakePhotoHandler(
            ChatCreateGroupActivity.this, this,FILENAME);

    /**
     * True from the photo request until onActivityResult, and again after willCropPhoto.
     * shouldCallApplicationDidEnterBackground reads it.
     */
    private boolean isTakingPhoto = false;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_create_group);
        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        listView = (RecyclerView) findViewById(R.id.listView);
        headerView = (ChatCreateGroupHeaderView) findViewById(R.id.headerView);
        groupNameEditText = (EditText) findViewById(R.id.groupNameEditText);
        doneButton = (TextView) findViewById(R.id.doneButton);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        searchEditText = (EditText) findViewById(R.id.searchEditText);

        // The done and back buttons are looked up as optional; if either is missing, no click
        // handler is attached.
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doneButtonClicked();
                }
            });
        }

        View backButtonView = findViewById(R.id.backButton);
        if (backButtonView != null) {
            backButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backButton();
                }
            });
        }

        initStatusBar();
        initToolBar();

        // Runs after the views are looked up, because initView uses them.
        init();
        initView();
    }

    @Override
    protected void init() {
        super.init();

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initView() {
        // The toolbar color comes from the theme for this activity's theme type.
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));

        adapter = new ChatCreateGroupListAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setListener(this);

        headerView.setListener(this);

        groupNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName,
                            screenName,
                            "onfocus",
                            "group_name");
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GoogleAnalyticsHandler.instance().logEvent(screenName,
                            screenName,
                            "onfocus",
                            "search");
                }
            }
        });

        // Posts a first fill of the friend list from whatever the store already holds, even before
        // onResume subscribes.
        onStateChanged();
    }

    public void backButton() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so this
        // screen is closed rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "back");
    }

    public void doneButtonClicked() {
        ArrayList<String> selectedFriendIds = new ArrayList<>();

        // Selected friends are sent by server id, not by local id.
        ArrayList<Friend> friends = adapter.getSelectedFriends();
        for (Friend friend : friends) {
            selectedFriendIds.add(friend.getServerDbId());
        }

        // A name that is empty after trimming only shows a warning. Otherwise the untrimmed name
        // is what gets sent.
        if (headerView.getGroupName().trim().isEmpty()) {
            DialogUtil.showToast(this, R.string.chat_creat_group_warning_no_group_name);
        }
        else {
            CreateGroupChatApiTask task = new CreateGroupChatApiTask(this);
            task.setRequest(new CreateGroupChatRequest(headerView.getGroupName(), selectedFriendIds, avatarUri));
            ApiManager.instance().addRequest(task);

            // The loading dialog is hidden only in onStateChangedFunction, once a created chat
            // appears.
            DialogUtil.showLoading(this);
        }

        // The "complete" click is logged whether or not a request was sent.
        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "complete");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribed only while resumed. The copy returned by the call with true is discarded;
        // onStateChangedFunction reads the list with false.
        FriendListStore.instance().subscribe(this);
        GroupChatListStore.instance().subscribe(this);

        FriendListStore.instance().getSelfFriendsCopy(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        FriendListStore.instance().unsubscribe(this);
        GroupChatListStore.instance().unsubscribe(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // Two posts put onStateChangedFunction behind the work already in the main queue and on
        // the UI thread, whichever thread notified.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                handler_.post(new Runnable() {
                    @Override
                    public void run() {
                        onStateChangedFunction();
                    }
                });
            }
        });
    }

    @Override
    public void onStateChangedFunction() {
        // Each pass replaces the adapter's data with the current friend list.
        adapter.updateData(FriendListStore.instance().getSelfFriendsCopy(false));

        GroupChat chat = GroupChatListStore.instance().popCreatedChat();
        // A non-null chat opens the new group under "group_id" and hides the loading dialog shown
        // in doneButtonClicked.
        if (chat != null) {
            Intent intent = new Intent(this, ChatGroupMessageActivity.class);
            intent.putExtra("group_id", chat.getServerDbId());
            startActivity(intent);

            DialogUtil.hideLoading(this);
        }
    }

    @Override
    public void selectedFriendsCountUpdated(int count) {
        // For example, a count of 3 fills the button string's placeholder with "3".
        doneButton.setText(getString(R.string.chat_creat_group_finish_button, String.valueOf(count)));
    }

    @Override
    public void searchTextChanged(String text) {
        adapter.setSearchText(text);
    }

    @Override
    public void onClickAddGroupPhoto() {
        // Set before starting, so the lifecycle handler already sees it while the camera or picker
        // is in front.
        isTakingPhoto = true;
        takeImageHandler.startRequest();

        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "add_group_picture");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the handler can continue its request once the permission is answered.
        takeImageHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before forwarding. If the handler then calls willCropPhoto, the flag is set
        // again and stays set until the next result.
        isTakingPhoto = false;
        takeImageHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void willCropPhoto() {
        isTakingPhoto = true;
    }

    @Override
    public void takePhotoSuccess(final File strFlileName, Bitmap bitmap) {
        // Uploads under "group/images/" plus a random UUID and the file's name, for example
        // "group/images/<uuid>_group_avatar.jpg" for group_avatar.jpg, so each upload gets its own
        // key.
        S3Util.upload(this, strFlileName, "group/images/" + UUID.randomUUID().toString() + "_" + strFlileName.getName(), new S3Util.S3UploadListener() {
            @Override
            public void uploadSuccess(final String uri) {
                // avatarUri is set inside the callback itself; only the header update is moved
                // onto the UI thread.
                avatarUri = uri;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headerView.updateGroupPhoto(uri);
                    }
                });
            }

            @Override
            public void uploadFailed(final Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows a toast, and avatarUri keeps its previous value.
                        DialogUtil.showToast(ChatCreateGroupActivity.this, exception.getLocalizedMessage());
                    }
                });
            }
        });

    }

    @Override
    public boolean shouldCallApplicationDidEnterBackground() {
        // Returns false while a photo is being taken or cropped, so leaving for the camera does
        // not count as the app entering the background.
        return !isTakingPhoto;
    }

    @Override
    public void runWhenAppDidEnterForeground() {

    }
}
