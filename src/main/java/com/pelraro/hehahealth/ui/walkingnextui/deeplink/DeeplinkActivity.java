/*
 * An entry activity for deep link URIs that handles the launching intent in onCreate and later
 * intents in onNewIntent. DeepLinkManager parses each URI into a DeepLinkInfo, and DeepLinkTask
 * packs it with intent extras into a Bundle and processes it, after which the result callback
 * finishes the activity. The task and manager are created in onCreate before getIntentData,
 * because getScannedInfo uses both. The private request helpers queue API tasks on the ApiManager
 * singleton, passing this activity to each task.
 */
package com.pelraro.hehahealth.ui.walkingnextui.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ProfileRequest;
import com.pelraro.hehahealth.api.request.chat.GetGroupInfoRequest;
import com.pelraro.hehahealth.api.request.chat.GetGroupMembersRequest;
import com.pelraro.hehahealth.api.task.ProfileApiTask;
import com.pelraro.hehahealth.api.task.chat.GetGroupInfoApiTask;
import com.pelraro.hehahealth.api.task.chat.GetGroupMembersApiTask;
import com.pelraro.hehahealth.deeplink.DeepLinkInfo;
import com.pelraro.hehahealth.deeplink.DeepLinkManager;
import com.pelraro.hehahealth.deeplink.DeepLinkTask;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.libcore.Logger;

public class DeeplinkActivity extends BaseActivity {
    DeepLinkTask deepLinkTask;
    DeepLinkManager deepLinkManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        deepLinkTask = new DeepLinkTask();
        deepLinkManager = new DeepLinkManager();

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);

        initStatusBar();
        initToolBar();

        init();

        // This runs last so the toolbar and both deep link helpers exist before the link is
        // handled.
        getIntentData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent still returns the launching intent, so the URI comes from
        // the new intent while the extras read in getScannedInfo come from the original one.
        this.getScannedInfo(intent.getData());
    }

    protected void getIntentData() {
        this.getScannedInfo(this.getIntent().getData());
    }

    private void getScannedInfo(Uri data) {

        // data must not be null, because an intent without a URI throws here before any parsing.
        Logger.log("deeplink received link = " + data.toString());

        DeepLinkInfo deepLinkInfo = deepLinkManager.parseDeepLink(data);

        // Only a default branch exists, so every link type takes the same path.
        switch (deepLinkInfo.getType()) {
            default:
                Bundle bundle = deepLinkTask.setDeepLinkBundle(getIntent().getExtras(), deepLinkInfo);
                deepLinkTask.process(this, bundle, new DeepLinkTask.DeepLinkAnalysisResult() {
                    @Override
                    public void postProcess(Activity activity, boolean isDeepLinkProcessed) {
                        // isDeepLinkProcessed is ignored, so the activity closes in both cases.
                        activity.finish();
                    }

                    @Override
                    public boolean preProcess(DeepLinkInfo deepLinkInfo, Intent intent) {
                        // Returns false for every link and never reads the intent.
                        return false;
                    }
                });
        }

    }

    private void getMemberInfo(String memberId) {
        ProfileRequest request = new ProfileRequest();
        request.setMemberId(memberId);
        ProfileApiTask task = new ProfileApiTask(this);
        task.setRequest(request);
        ApiManager.instance().addRequest(task);
    }

    private void getGroupInfo(String groupId) {
        GetGroupInfoRequest getGroupInfoRequest = new GetGroupInfoRequest(groupId);
        GetGroupInfoApiTask getGroupInfoApiTask = new GetGroupInfoApiTask(this);
        getGroupInfoApiTask.setRequest(getGroupInfoRequest);
        ApiManager.instance().addRequest(getGroupInfoApiTask);
    }

    private void getGroupMembers(String groupId) {
        GetGroupMembersRequest getGroupMembersRequest = new GetGroupMembersRequest(groupId);
        GetGroupMembersApiTask mGetGroupMembersApiTask = new GetGroupMembersApiTask(this);
        mGetGroupMembersApiTask.setRequest(getGroupMembersRequest);
        ApiManager.instance().addRequest(mGetGroupMembersApiTask);
    }

    private void getSelfFriends() {
        FriendListStore.instance().getSelfFriendsCopy(true);
    }

}
