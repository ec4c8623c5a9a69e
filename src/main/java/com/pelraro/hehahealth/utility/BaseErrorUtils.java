/*
 * Process-wide holder that turns queued API errors from APIStore into UI. The two token error
 * codes produce a forced-logout alert; other errors produce a dialog or a toast, depending on
 * ErrorHandlingManager's display mode. getInstance swaps in the caller's context on every call, so
 * later dialogs attach to whichever screen asked last. Open dialogs and the current toast are
 * tracked so destroy can dismiss them when that screen goes away. Confirming the logout alert
 * tears down the XMPP link, the API queue, the devices and the session, then restarts at
 * WelcomeActivity.
 */
package com.pelraro.hehahealth.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.error.APIError;
import com.pelraro.hehahealth.api.error.ErrorHandlingManager;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.APIStore;
import com.pelraro.hehahealth.flux.store.DeviceStoreHandler;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;

import java.util.ArrayList;
import java.util.List;

public class BaseErrorUtils {
    private Context mContext;

    private static BaseErrorUtils _instance;

    private BaseErrorUtils(Context context){
        mContext = context;
    }

    /**
     * Each call replaces the stored context, so the instance holds on to the most recent caller's
     * context until the next call.
     */
    public static BaseErrorUtils getInstance(Context context) {
        if (_instance == null) {
            _instance = new BaseErrorUtils(context);
        }
        else {
            _instance.mContext = context;
        }

        return _instance;
    }

    /**
     * Drains the whole queue, relying on each getExceptionMessageAndHandle call to take one error
     * off it. After a logout alert, showAPIError empties the rest of the queue at once, which ends
     * the loop.
     */
    public synchronized void showAPIErrorsIfNecessary() {
        Logger.error("hasExceptionMessage = " + APIStore.instance().hasExceptionMessage());
        while (APIStore.instance().hasExceptionMessage()) {
            APIError apiError = APIStore.instance().getExceptionMessageAndHandle();
            Logger.error("apiError = " + apiError);
            showAPIError(apiError);
        }
    }

    /**
     * Created lazily for the first dialog. Each OK tap removes its own dialog, so only dialogs
     * that are still open stay listed.
     */
    private List<AlertDialog> apiErrorDialogs;
    private Toast currentToast = null;

    /**
     * Call when the current screen goes away so no tracked dialog or toast outlives it. The logout
     * alert is not in this list and is not dismissed here.
     */
    public void destroy() {
        if (apiErrorDialogs != null && !apiErrorDialogs.isEmpty()) {
            for (AlertDialog alertDialog : apiErrorDialogs) {
                alertDialog.dismiss();
            }
            apiErrorDialogs.clear();
        }

        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    private void showAPIError (APIError apiError) {

        if (apiError != null) {

            Logger.error("error = " + apiError.getCode());

            // Token errors force a logout only for a logged-in, non-guest user. For a guest or a
            // logged-out user they fall through to the normal dialog or toast.
            if (WalkingManager.getInstance().isLoggedIn &&
                    !WalkingManager.getInstance().isGuest() &&
                    apiError.getCode() != null &&
                    (apiError.getCode().equals("err_token_invalid") ||
                            apiError.getCode().equals("err_auth_token"))) {

                popupLogoutAlert();

                // Discard the remaining queued errors once the logout alert is shown
                while (APIStore.instance().hasExceptionMessage()) {
                    APIStore.instance().getExceptionMessageAndHandle();
                }
            }
            else if (ErrorHandlingManager.instance().displayMode() == ErrorHandlingManager.DisplayMode.DIALOG) {
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setMessage(apiError.getMessage())
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.dismiss();
                                        if (apiErrorDialogs != null) {
                                            apiErrorDialogs.remove(dialog);
                                        }
                                    }
                                }
                        )
                        .show();

                if (apiErrorDialogs == null) {
                    apiErrorDialogs = new ArrayList<>();
                }

                apiErrorDialogs.add(alertDialog);
            }
            else if (ErrorHandlingManager.instance().displayMode() == ErrorHandlingManager.DisplayMode.TOAST) {
                // Cancelling the previous toast first keeps a burst of errors from stacking up, so
                // only the newest message stays on screen.
                if (currentToast != null) {
                    currentToast.cancel();
                }

                currentToast = Toast.makeText(mContext, apiError.getMessage(), Toast.LENGTH_SHORT);
                currentToast.show();
            }
        }
    }

    /**
     * The isShowingLogoutAlert flag on WalkingManager keeps a second alert from opening while one
     * is up. Every path that does not end with a visible dialog clears the flag again, and the
     * non-cancelable dialog clears it once its button is tapped.
     */
    private synchronized void popupLogoutAlert() {
        Logger.log("popupLogoutAlert");

        if (!WalkingManager.getInstance().isShowingLogoutAlert) {
            WalkingManager.getInstance().isShowingLogoutAlert = true;

            String msg = mContext.getString(R.string.account_is_login_on_other_devices_force_logout_alert_dialog_account_is_login_on_other_devices_force_logout_account_is_login_on_other_devices_force_logout_title);
            String btn = mContext.getString(R.string.account_is_login_on_other_devices_force_logout_alert_dialog_account_is_login_on_other_devices_force_logout_confirm_button);
            try {
                // mContext must be an Activity here. A failed cast lands in the catch below, which
                // resets the flag.
                if (!((Activity) mContext).isFinishing()) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    goWelcome();
                                    dialog.dismiss();
                                    WalkingManager.getInstance().isShowingLogoutAlert = false;
                                }
                            })
                            .show();
                } else {
                    Logger.log("Activity in Finishing");
                    WalkingManager.getInstance().isShowingLogoutAlert = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                WalkingManager.getInstance().isShowingLogoutAlert = false;
            }
        }
    }

    private void goWelcome() {
        Logger.log("goWelcome");
        HehaXMPPManager.instance().disconnect();
        ApiManager.instance().clearQueue();
        DeviceStoreHandler.instance().stopDevices();
        // The callback resets app data on both success and failure, so a failed server logout
        // still clears local data.
        HeHaManager.getInstance().logout(new APIResponseTask(new APICallback() {
            @Override
            public void onSuccess() {
                WalkingManager.getInstance().resetAppData();
            }

            @Override
            public void onFail(APIException exception) {
                exception.printStackTrace();

                WalkingManager.getInstance().resetAppData();
            }
        }));

        WalkingManager.getInstance().clearAllStatus(mContext);

        Intent welcomeIntent = new Intent(mContext, WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so Back
        // cannot return to signed-in screens.
        welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(welcomeIntent);

        if (!((Activity) mContext).isFinishing())
            ((Activity) mContext).finish();
    }
}
