/*
 * Hosts the add-friend screens. On start it either opens the user's own QR code screen and closes
 * itself, or places FriendInviteFragment as the first back-stack entry. When launched with a
 * request flag of 101 and not being recreated, it also shows a non-cancelable reminder dialog.
 * That dialog's later button opens DeviceActivity with the same extras. A QR scan result comes
 * back through onActivityResult, where the scanned link's user id is sent as an add-friend
 * request.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.friend.AddFriendRequest;
import com.pelraro.hehahealth.api.task.friend.AddFriendTask;
import com.pelraro.hehahealth.deeplink.DeepLinkManager;
import com.pelraro.hehahealth.deeplink.config.DeepLinkConfig;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.device.DeviceActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.libcore.Logger;

public class FriendActivity extends BaseActivity {
    public static final String EXTRA_OPEN_MY_QR_CODE = "open_my_qr_code";

    QRCodeManager qrCodeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_main);
        // Created before init, which uses it to build the QR payload.
        qrCodeManager = QRCodeManager.getInstance(this);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        initStatusBar();

        init();

        initToolBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onHomeClick();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    protected void init() {
        super.init();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // not added again and the reminder dialog is not shown again.
        boolean restored = fragmentManager.findFragmentByTag("addFriendMethod") != null;

        if (getIntent().getExtras() != null && getIntent().getBooleanExtra(EXTRA_OPEN_MY_QR_CODE, false)) {
            Intent intent = new Intent(FriendActivity.this, MyQRActivity.class);
            Bundle bundle = new Bundle();
            // The QR payload holds the current user's profile id with scan type FRIEND; this
            // activity then finishes, so it never shows its own fragment.
            bundle.putString("REQUEST_QR_KEY", qrCodeManager.generate(new QRCodeManager.ScannedInfo(UserProfileStore.instance().getSelfProfileCopy().getId(), QRCodeManager.ScanType.FRIEND)));
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (!restored) {
            BaseFragment fragment = new FriendInviteFragment();

            fragment.setArguments(getIntent().getExtras());
            String fragmentTag = "addFriendMethod";
            // Added to the back stack, so with only this fragment the count is 1, which
            // onBackPressed relies on.
            fragmentManager.beginTransaction().replace(R.id.main_fragment, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
        }

        //Invite Friend Remind Dialog
        if (!restored && getIntent().hasExtra("REQUEST_FLAG")) {
            // The default 100 is never used, because hasExtra was checked first; only the value
            // 101 shows the dialog.
            int flag = getIntent().getIntExtra("REQUEST_FLAG", 100);
            if (flag == 101) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setTitle(R.string.search_friends_invite_friend_alert_dialog_play_with_friend_play_with_friend_title);
                builder.setMessage(R.string.search_friends_invite_friend_alert_dialog_play_with_friend_join_by_qr_code_content);
                builder.setPositiveButton(R.string.search_friends_invite_friend_alert_dialog_play_with_friend_good_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GoogleAnalyticsHandler.instance().logEvent("invite_friend_alert", "invite_friend_alert", "click", "go_invite");
                    }
                });
                builder.setNegativeButton(R.string.search_friends_invite_friend_alert_dialog_play_with_friend_later_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(FriendActivity.this, DeviceActivity.class);
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        // This activity is not finished, so it stays on the back stack behind
                        // DeviceActivity.
                        startActivity(intent);
                        GoogleAnalyticsHandler.instance().logEvent("invite_friend_alert", "invite_friend_alert", "click", "later");
                    }
                });
                builder.show();
                GoogleAnalyticsHandler.instance().visitScreen("invite_friend_alert");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // With only the initial fragment left, popping it would leave an empty container, so the
        // activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not from the scanner, and those go
        // to super below.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was cancelled, and nothing is sent.
            if (result.getContents() == null) {
                Logger.log("Cancelled scan");
            } else {
                // The scanned text is a QR user link (QRCodeManager); its user id is sent in an add-friend request.
                AddFriendRequest addFriendRequest = new AddFriendRequest(new DeepLinkManager().parseDeepLink(Uri.parse(result.getContents())).getIdMap().get(DeepLinkConfig.USER_ID));
                AddFriendTask addFriendTask = new AddFriendTask(this);
                addFriendTask.setRequest(addFriendRequest);
                ApiManager.instance().addRequest(addFriendTask);
                Logger.log("Add memeber request sent: " + result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
