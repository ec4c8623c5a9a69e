/*
 * Keeps guest users out of member-only features: each isAccessible overload returns true for a
 * non-guest, and for a guest it shows an alert dialog and returns false. The shorter overloads
 * pass null for the dialog parts they lack and delegate down to the seven-argument version, which
 * adds only the title, message and buttons that are non-null. The one-argument form offers a
 * register button that wipes the session state and restarts at the login screen through
 * loginOrRegister.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginActivity;

public class UserAccessUtil {

    public static boolean isAccessible(final Context context) {
        // The title is null, so the registered-members-only string appears as the dialog message,
        // with register-now and later buttons.
        return isAccessible(context, null,
                context.getString(R.string.dashboard_dashboard_register_alert_dialog_registered_member_only_registered_member_only_title),
                context.getString(R.string.dashboard_dashboard_register_alert_dialog_registered_member_only_register_now_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        loginOrRegister(context);
                    }
                },
                context.getString(R.string.dashboard_dashboard_register_alert_dialog_registered_member_only_later_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
    }

    public static boolean isAccessible(final Context context, String dialogTitle, String dialogContent) {
        return isAccessible(context, dialogTitle, dialogContent,
                null ,null);
    }


    public static boolean isAccessible(Context context, String dialogTitle, String dialogContent, String positiveButton, DialogInterface.OnClickListener positiveButtonCallback) {
        return isAccessible(context, dialogTitle, dialogContent,
                positiveButton, positiveButtonCallback, null, null);
    }

    public static boolean isAccessible(Context context, String dialogTitle, String dialogContent, String positiveButton, DialogInterface.OnClickListener positiveButtonCallback, String negativeButton, DialogInterface.OnClickListener negativeButtonCallback) {

        // The dialog does not block, so false is returned at once and the caller should stop its
        // action; any follow-up happens in the button callbacks.
        if(WalkingManager.getInstance().isGuest()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (null != dialogTitle)
                builder.setTitle(dialogTitle);

            if (null != dialogContent)
                builder.setMessage(dialogContent);

            if (null != positiveButton) {
                builder.setPositiveButton(positiveButton, positiveButtonCallback);
            }

            if (null != negativeButton) {
                builder.setNegativeButton(negativeButton, negativeButtonCallback);
            }

            builder.create().show();
            return false;
        } else{
            return true;
        }

    }

    public static void loginOrRegister(Context context) {
        // Status is cleared before login starts, and CLEAR_TASK with NEW_TASK drops the existing
        // activity stack so the guest screens cannot be returned to; NEW_TASK also lets a
        // non-activity Context start the activity.
        WalkingManager.getInstance().clearAllStatus(context);
        final Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_from_guest", true);
        context.startActivity(intent);
    }
}
