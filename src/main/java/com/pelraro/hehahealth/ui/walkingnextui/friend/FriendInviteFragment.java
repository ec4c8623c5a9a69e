/*
 * Wires the invite screen: three cells pass their InviteType through bindInvite into one
 * onInviteClick switch, and the footer button opens a plain-text share sheet. The address-book
 * choice swaps in a fragment on the activity's back stack, the own-code choice opens MyQRActivity
 * with a freshly generated code, and the scan choice starts the QR scanner. Every action, leaving
 * through home included, logs a click event under the same screen name. The toolbar is found
 * before the status bar and action bar are set up at the end of onViewCreated.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.integration.android.IntentIntegrator;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.device.DeviceActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.viewholder.FooterInviteButton;

/**
 * The first page of FriendActivity: add friends from the address book, show the own QR code, scan
 * a friend's code, or invite someone to install the app. Its arguments are FriendActivity's
 * launch extras; with "REQUEST_FLAG" 101 (the profile set-up) home goes on to DeviceActivity.
 */
public class FriendInviteFragment extends BaseFragment {

    /**
     * Serves both as the visited screen name and as category and action of every event logged
     * here.
     */
    private String screenName = "add_friend";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply a view; the invite layout is inflated only when it returns
        // null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_friend_invite, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar is not declared in this class; it is looked up here, ahead of the
        // initStatusBar and initActionBar calls that close this method.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // Adding a row means a new InviteType constant, a bindInvite call and a matching case in
        // onInviteClick.
        bindInvite(view.findViewById(R.id.cell_invite_address_book), InviteType.ADDRESS_BOOK);
        bindInvite(view.findViewById(R.id.cell_invite_my_qr_code), InviteType.MY_QR_CODE);
        bindInvite(view.findViewById(R.id.cell_invite_scan_qr_code), InviteType.SCAN_QR_CODE);

        FooterInviteButton footer = (FooterInviteButton) view.findViewById(R.id.footer_invite_install);
        footer.setButtonTitle(R.string.search_friends_matched_friends_from_phone_book_invite_friends_to_install_HeHa_button);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallInviteClick();
            }
        });

        initStatusBar();
        initActionBar();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * The final parameter is captured by the anonymous listener, giving each cell its own
     * listener.
     */
    private void bindInvite(View cell, final InviteType inviteType) {
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInviteClick(inviteType);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.add_friend_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed here; any other item goes to the base class.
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

    /**
     * During the profile set-up, leaving goes on like the reminder dialog's "later" button.
     */
    @Override
    protected void onHomeClick() {
        Bundle arguments = getArguments();
        // A missing REQUEST_FLAG reads as 100, so only an explicit 101 starts DeviceActivity,
        // which receives the same arguments; null arguments skip this too.
        if (arguments != null && arguments.getInt("REQUEST_FLAG", 100) == 101) {
            Intent intent = new Intent(getActivity(), DeviceActivity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        }
        // Runs in both cases, so the base home handling follows the DeviceActivity start rather
        // than replacing it.
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void onInviteClick(InviteType inviteType) {
        switch (inviteType) {
            case ADDRESS_BOOK:
                // Opened inside FriendActivity, on its back stack, so back returns here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, new AddressBookFriendFragment(), "addressBook")
                        .addToBackStack("addressBook").commit();
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "phone_book");
                break;

            case MY_QR_CODE:
                Intent intent = new Intent(getActivity(), MyQRActivity.class);
                // The code is generated from the signed-in user's id with ScanType FRIEND and
                // handed over under EXTRA_QR_KEY.
                intent.putExtra(MyQRActivity.EXTRA_QR_KEY, QRCodeManager.getInstance(getActivity()).generate(
                        new QRCodeManager.ScannedInfo(UserProfileStore.instance().getSelfProfileCopy().getId(), QRCodeManager.ScanType.FRIEND)));
                startActivity(intent);
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "my_qr_code");
                break;

            case SCAN_QR_CODE:
                // Started for the activity, so FriendActivity.onActivityResult gets the scan and
                // sends the friend request.
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
                integrator.setCaptureActivity(ScanQRActivity.class);
                // Empty prompt and beep turned off keep the scan screen free of text and sound.
                integrator.setPrompt("");
                integrator.setBeepEnabled(false);
                integrator.initiateScan();
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "scan_qr_code");
                break;
        }
    }

    protected void onInstallInviteClick() {
        // Wrapped in a chooser below, so the user picks the sharing app each time; message and
        // subject come from string resources.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.search_friends_invite_friends_message));
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.search_friends_search_friends_invite_friend_to_join_HeHa_table_cell_title_label));
        getActivity().startActivity(Intent.createChooser(sharingIntent,
                getString(R.string.search_friends_invite_friends_share_dialog_title)));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "invite_installation");
    }
}
