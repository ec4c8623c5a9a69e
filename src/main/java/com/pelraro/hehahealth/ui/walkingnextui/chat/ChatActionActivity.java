/*
 * Presents a menu of chat shortcuts (new message, new group, add friend, scan a QR code) and
 * closes itself once the chosen action is done. Each shortcut either opens its screen for a result
 * with request code SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST or starts the ZXing scanner, which
 * uses its own request code. onActivityResult finishes this activity when either code comes back.
 * Every tap also logs an analytics click under the "chat_list" screen name. onCreate wires the
 * click targets first, then runs the inherited init, toolbar and status bar setup, and applies the
 * theme colours in initViews last.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.deeplink.DeeplinkActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.FriendActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.ScanQRActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.libcore.Logger;

public class ChatActionActivity extends BaseActivity
{
    /**
     * Toolbar whose background initViews paints with the theme's primary colour; it is looked up
     * separately from the inherited base_toolbar.
     */
    Toolbar my_toolbar;

    /**
     * Shortcut labels that initViews recolours, so the layout has to contain all four or initViews
     * fails on a null view.
     */
    TextView tv_add_friends,tv_scan_qr_code,tv_create_group,tv_new_chats;

    /**
     * Passed as both the screen and the category argument of every analytics event logged here.
     */
    private String screenName = "chat_list";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_action);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        tv_add_friends = (TextView) findViewById(R.id.tv_add_friends);
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        tv_scan_qr_code = (TextView) findViewById(R.id.tv_scan_qr_code);
        tv_create_group = (TextView) findViewById(R.id.tv_create_group);
        tv_new_chats = (TextView) findViewById(R.id.tv_new_chats);

        // Each click target is optional in the layout: a missing view just gets no listener,
        // unlike the views that initViews uses.
        View view = findViewById(R.id.new_friend_layout);
        if(view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNewFriend();
                }
            });
        }

        View view2 = findViewById(R.id.qr_code_layout);
        if(view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickQRCode();
                }
            });
        }

        // The backdrop around the menu; tapping it dismisses the menu as btnAdd does, but it also
        // logs a "shortcut" event.
        View view3 = findViewById(R.id.chat_action_layout);
        if(view3 != null)
        {
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOutside();
                }
            });
        }
        View view4 = findViewById(R.id.new_group_layout);
        if(view4 != null)
        {
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNewGroup();
                }
            });
        }

        View view5 = findViewById(R.id.btnAdd);
        if(view5 != null)
        {
            view5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnAdd();
                }
            });
        }

        View view6 = findViewById(R.id.new_message_layout);
        if(view6 != null)
        {
            view6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNewMessage();
                }
            });
        }

        // Setup runs after the listeners are wired, and initViews comes last because it reads the
        // views found above and the activity's theme type.
        init();

        initToolBar();

        initStatusBar();

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // The toolbar's home item is handled here and reported as consumed; every other item goes
        // to the base class.
        if (item.getItemId() == android.R.id.home)
        {
            onHomeClick();

            consumed = true;
        }
        else
        {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    protected ThemeManager.ThemeType getActivityThemeType() {
        return ThemeManager.ThemeType.GENERAL;
    }

    protected void initViews()
    {
        // Colours come from the GENERAL theme returned by getActivityThemeType: the primary colour
        // for the toolbar and the darker variant for every label.
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryResId()));
        tv_new_chats.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
        tv_create_group.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
        tv_add_friends.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
        tv_scan_qr_code.setTextColor(getResources().getColor(ThemeManager.getInstance(getActivityThemeType()).getColorPrimaryDark2ResId()));
    }

    /**
     * The add button closes the menu without logging anything, so it acts as a cancel.
     */
    public void btnAdd()
    {
        this.finish();
    }
    public void clickOutside()
    {
        this.finish();

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "shortcut");
    }
    public void clickNewMessage()
    {
        Intent intent = new Intent(this, ChatNewMessageActivity.class);
        // The request code ties the child's return back to onActivityResult, which finishes this
        // menu whatever the result code is.
        startActivityForResult(intent, SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST);

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "new_chat");
    }
    public void clickNewGroup()
    {
        Intent intent = new Intent(this, ChatCreateGroupActivity.class);
        startActivityForResult(intent, SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST);

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "new_group");
    }
    public void clickNewFriend()
    {
        Intent intent = new Intent(this, FriendActivity.class);
        // Flag 100 is passed here and again when opening the user's own QR code, so both paths
        // reach FriendActivity with the same flag.
        intent.putExtra("REQUEST_FLAG", 100);
        startActivityForResult(intent, SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST);
        Logger.log("clickNewFriend");

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "add_friend");
    }
    public void clickQRCode()
    {
        Logger.log("clickQRCode");
        // Configures the embedded scanner to accept QR formats only, use ScanQRActivity as the
        // capture screen, stay silent and keep the barcode image with the result. The outcome
        // comes back through onActivityResult under IntentIntegrator.REQUEST_CODE.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        integrator.setCaptureActivity(ScanQRActivity.class);
        integrator.setPrompt("");
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();

        //Ga
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "scan_qr_code");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ZXing returns null here for any request code other than its own, so a non-null result
        // means the scanner is what returned.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null)
        {
            // No contents means either a cancel or the capture screen's own button. The extras are
            // read only when the result is OK, because of short-circuit evaluation. Both boolean
            // flags must be true for the user's own QR code to open.
            if(scanResult.getContents() == null)
            {
                if(Activity.RESULT_OK == resultCode && data.getExtras().getBoolean("contains_extra_result", false)
                        && data.getExtras().getBoolean("button_click", false))
                {
                    Log.d("ChatActionActivity", "go to my QR code");
                    Intent intent = new Intent(this, FriendActivity.class);
                    intent.putExtra("REQUEST_FLAG", 100);
                    intent.putExtra("open_my_qr_code", true);
                    startActivity(intent);
                }
                else
                {
                    Log.d("ChatActionActivity", "Cancelled scan");
                }
            }
            else {
                // The scanned contents are a QR link (QRCodeManager), opened as DeeplinkActivity opens links.
                Log.d("ChatActionActivity", "Scanned");
                // The scanned text is parsed as a URI and sent as a VIEW intent addressed
                // explicitly to DeeplinkActivity.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scanResult.getContents()), this, DeeplinkActivity.class));
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs after every branch above, so the menu closes after a scan, a cancel, the own-QR
        // redirect, or the return of any child started with request code 0.
        if(requestCode == SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST || requestCode == IntentIntegrator.REQUEST_CODE) {
            this.finish();
        }
    }

    /**
     * Request code shared by all child screens. It must stay different from
     * IntentIntegrator.REQUEST_CODE so that parseActivityResult does not treat a child's result as
     * a scan.
     */
    static final int SHOULD_FINISH_ACTIVITY_AFTER_EXIT_REQUEST = 0;
}
