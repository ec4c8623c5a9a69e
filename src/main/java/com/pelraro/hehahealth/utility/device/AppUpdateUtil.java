/*
 * Checks whether a newer build of the app is published and, if so, shows an update dialog.
 * checkAppVersion queues a GetAppUpdateInfoApiTask at most once per eight hours, and only while an
 * API token exists. checkUpdateInfo takes an UpdateInfo, filters it, and builds either a forced
 * dialog with only a confirm button or a soft dialog that can be skipped. Static fields carry the
 * throttle time, the skip flag and the current dialog across calls.
 */
package com.pelraro.hehahealth.utility.device;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.forceupdate.GetAppUpdateInfoRequest;
import com.pelraro.hehahealth.api.task.forceupdate.GetAppUpdateInfoApiTask;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.libcore.AppInfoUtil;

import io.swagger.client.model.UpdateInfo;

import java.lang.ref.WeakReference;
import java.util.Calendar;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtil {
    /**
     * Null until the first check, so the first call is never throttled.
     */
    private static Calendar _lastCheckTime = null;
    /**
     * Set when a soft update is skipped, and cleared again by the next check that actually runs.
     */
    private static boolean _ignoredUpdate = false;
    private static boolean _showingDialog = false;
    /**
     * A weak reference, so this field does not keep a dialog alive after its Activity is gone.
     */
    private static WeakReference<AlertDialog> _dialogRef = null;

    public static synchronized void checkAppVersion(Context context) {
        // With no token, the throttle time is left unchanged, so the first call after a token
        // appears can check at once.
        if(TextUtils.isEmpty(ApiUtils.instance().getApiToken())) {
            return;
        }

        if(_lastCheckTime != null) {
            Calendar currentTime = Calendar.getInstance();
            // Throttle example: with the last check at 09:00 and now 15:00, the cutoff is 07:00;
            // 09:00 is after it, so the method returns. At 17:30 the cutoff is 09:30, so the check
            // goes ahead.
            currentTime.add(Calendar.HOUR, -8);
            if(_lastCheckTime.after(currentTime)) {
                return;
            }
        }
        // A check that runs clears any earlier skip, so a skipped soft update can appear again
        // after the window.
        _ignoredUpdate = false;
        _lastCheckTime = Calendar.getInstance();
        GetAppUpdateInfoApiTask apiTask = new GetAppUpdateInfoApiTask(context);
        GetAppUpdateInfoRequest request = new GetAppUpdateInfoRequest();
        apiTask.setRequest(request);
        ApiManager.instance().addRequest(apiTask);
    }

    public static synchronized void checkUpdateInfo(final Context context, final UpdateInfo updateInfo) {
        if( updateInfo == null ) {
            return;
        }
        if( !hasUpdate(updateInfo) ) {
            return;
        }
        // A skipped soft update stays hidden, but a forced update (isForce 1) ignores the skip
        // flag.
        if(updateInfo.getIsForce().intValue() != 1 && _ignoredUpdate) {
            return;
        }
        // The flag alone can be stale if the last dialog's window was torn down, so a new dialog
        // opens unless the old one is still attached.
        if(_showingDialog && isDialogAttached()) {
            return;
        }
        _showingDialog = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_update_dialog_force_update_title_label);
        String updateMsg = updateInfo.getUpdateDescription();
        // The description may be a JSON object keyed by the user's language value. If parsing
        // fails or the key is missing, the raw text is shown, because updateMsg is only reassigned
        // after getString succeeds.
        try {
            JSONObject updateMsgJSON = new JSONObject(updateMsg);
            String languageStr = UserProfileStore.instance().getSelfProfileCopy().getUserLanguage().value;
            updateMsg = updateMsgJSON.getString(languageStr);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        builder.setMessage(updateMsg);
        // The dialog is not cancelable, so only its buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.app_update_dialog_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _showingDialog = false;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(updateInfo.getUpdateUrl()));
                context.startActivity(intent);
                if(updateInfo.getIsForce().intValue() == 1) {
                    GoogleAnalyticsHandler.instance().logEvent("app_forced_update_alert", "app_forced_update_alert", "click", "go_update");
                    // _showingDialog is already false at this point, so this call opens the dialog
                    // again and a forced update stays on screen.
                    checkUpdateInfo(context, updateInfo);
                } else {
                    GoogleAnalyticsHandler.instance().logEvent("app_noforced_update_alert", "app_noforced_update_alert", "click", "go_update");
                }
            }
        });
        // Only isForce 0 gets the soft title and a skip button; any other value keeps the forced
        // title and the confirm button alone.
        if(updateInfo.getIsForce().intValue() == 0) {
            builder.setTitle(R.string.app_update_dialog_soft_update_title_label);
            builder.setNegativeButton(R.string.app_update_dialog_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    _showingDialog = false;
                    _ignoredUpdate = true;
                    GoogleAnalyticsHandler.instance().logEvent("app_noforced_update_alert", "app_noforced_update_alert", "click", "skip");
                }
            });
        }
        _dialogRef = new WeakReference<>(builder.show());
    }

    private static boolean isDialogAttached() {
        AlertDialog dialog = _dialogRef == null ? null : _dialogRef.get();
        // The dialog counts as attached only if it is still referenced, is showing, and its decor
        // view still holds a window token.
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && dialog.getWindow().getDecorView().getWindowToken() != null;
    }

    private static boolean hasUpdate(UpdateInfo updateInfo) {
        // An update counts only if the bundle matches this package name, hasNewVersion is 1,
        // osType is 2, and either the app version or the build number is newer than the installed
        // one.
        return updateInfo.getBundle().equals(AppInfoUtil.instance().getAppPackageName())
                && updateInfo.getHasNewVersion().intValue() == 1
                && updateInfo.getOsType().intValue() == 2
                && (AppInfoUtil.instance().isNewerVersion(updateInfo.getLatestAppVersion())
                    || AppInfoUtil.instance().isNewerBuild(updateInfo.getLatestBuildVersion()));
    }



}
