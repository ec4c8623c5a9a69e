/*
 * Runs the account data-migration step around login. It fetches the server's migration status,
 * then lets login continue, asks the user to start migrating, or shows a progress dialog while
 * polling until the status changes. The initial check and the polling callbacks share
 * checkMigrationStatusTimer, whose null value marks polling as stopped. They also share
 * migrationInProgressDialog, which is created and dismissed on the main thread through mHandler.
 * Outcomes that let login continue call loginDidSuccess, either directly or from a dialog button.
 * Each status received is saved through PrefsHandler.
 */
package com.pelraro.hehahealth.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse;
import com.pelraro.hehahealth.api.response.migration.StartMigrationResponse;
import com.pelraro.hehahealth.api.task.ProfileExtraInfoApiTask;
import com.pelraro.hehahealth.api.task.migration.StartMigrationApiTask;
import com.pelraro.hehahealth.wbh.migrationrequest.MigrationApiUtils;
import com.pelraro.libcore.Logger;

import io.swagger.client.ApiException;

import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

public class MigrationUtils {

    /**
     * Non-null only while polling runs; pingMigrationStatusTask reads it to drop late answers.
     */
    private Timer checkMigrationStatusTimer = null;

    /**
     * Timer ticks run on the Timer's own thread, so every dialog is created and dismissed by
     * posting to this main-looper handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    private MigrationUtilsListener mListener;

    private ProgressDialog migrationInProgressDialog;

    /**
     * In milliseconds: the first ping fires 5000 ms after polling starts, then every 5000 ms.
     */
    private static final int MIGRATION_STATUS_PING_INTERVAL = 5 * 1000;

    private MigrationUtils(){

    }

    public MigrationUtils(Context context, MigrationUtilsListener listener){
        mContext = context;
        mListener = listener;
    }

    /**
     * Mapping: MIGRATED_SUCCEEDED and NA continue login. NOT_MIGRATED asks whether to start.
     * MIGRATING shows progress and starts polling. MIGRATE_FAILED shows the failure dialog. Other
     * values only get saved.
     */
    public void checkAndHandleMigrationStatus(){
        MigrationApiUtils.getMigrationStatus(mContext, new ProfileExtraInfoApiTask.ProfileExtraInfoApiTaskListener() {
            @Override
            public void onGetAction(ProfileExtraInfoResponse response) {
                final ProfileExtraInfoResponse.MigrationStatus status = response.getMigrationStatus();

                Logger.log(""+status);
                if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATED_SUCCEEDED){
                    mListener.loginDidSuccess();
                }else if (status == ProfileExtraInfoResponse.MigrationStatus.NA){
                    mListener.loginDidSuccess();
                }else if (status == ProfileExtraInfoResponse.MigrationStatus.NOT_MIGRATED){
                    showStartMigrationConfirmDialog(new Runnable(){
                        @Override
                        public void run() {
                            doMigration();
                        }
                    });
                }else if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATING){
                    showMigratingInProgressDialog();
                    startCheckMigrationStatusTaskTimer();
                }else if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATE_FAILED){
                    showMigrationFailDialog();
                }
                PrefsHandler.instance().setMigrationStatus(status);
            }
        });

        // Called once getMigrationStatus returns; nothing here ties it to onGetAction having run.
        if (mListener!=null)
            mListener.onMigrationStatusChecked();
    }

    /**
     * Asks the server to start migrating. On acceptance it switches to progress plus polling and
     * saves MIGRATING locally before the first poll answers. A network or API error shows the
     * failure dialog instead.
     */
    private void doMigration(){
        MigrationApiUtils.goMigration(mContext, new StartMigrationApiTask.StartMigrationApiTaskListener() {
            @Override
            public void onGetAction(StartMigrationResponse response) {
                showMigratingInProgressDialog();
                startCheckMigrationStatusTaskTimer();
                PrefsHandler.instance().setMigrationStatus(ProfileExtraInfoResponse.MigrationStatus.MIGRATING);
            }

            @Override
            public void onUnknownHostException(UnknownHostException e) {
                showMigrationFailDialog();
            }

            @Override
            public void onApiException(ApiException e) {
                showMigrationFailDialog();
            }
        });

    }

    /**
     * Also called by the host screen when it is destroyed, so polling does not outlive it.
     */
    public void stopCheckMigrationStatusTaskTimer() {
        Logger.log("stopCheckMigrationStatusTaskTimer");
        if (checkMigrationStatusTimer != null) {
            checkMigrationStatusTimer.cancel();
            checkMigrationStatusTimer = null;
        }
    }

    private void startCheckMigrationStatusTaskTimer() {
        Logger.log("startCheckMigrationStatusTaskTimer");
        // Cancelling any running timer first keeps a single poller, so a second start does not
        // stack timers.
        stopCheckMigrationStatusTaskTimer();

        checkMigrationStatusTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                pingMigrationStatusTask();
            }
        };
        // Both the delay and the period are MIGRATION_STATUS_PING_INTERVAL.
        checkMigrationStatusTimer.schedule(timerTask, MIGRATION_STATUS_PING_INTERVAL, MIGRATION_STATUS_PING_INTERVAL);
    }

    /**
     * Runs on the Timer thread at each tick.
     */
    private void pingMigrationStatusTask() {
        Logger.log("pingMigrationStatusTask");

        MigrationApiUtils.getMigrationStatus(mContext, new ProfileExtraInfoApiTask.ProfileExtraInfoApiTaskListener() {
            @Override
            public void onGetAction(ProfileExtraInfoResponse response) {
                // An answer that arrives after polling stopped (an earlier answer ended it, or the
                // host screen was destroyed) is dropped.
                if (checkMigrationStatusTimer == null) {
                    return;
                }
                final ProfileExtraInfoResponse.MigrationStatus status = response.getMigrationStatus();

                Logger.log(""+status);
                // Only MIGRATING keeps polling. Every other status stops the timer.
                if (status != ProfileExtraInfoResponse.MigrationStatus.NA) {
                    if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATE_FAILED) {
                        // The failure dialog also dismisses the progress dialog, and its button
                        // continues login.
                        showMigrationFailDialog();
                        stopCheckMigrationStatusTaskTimer();
                    } else if (status == ProfileExtraInfoResponse.MigrationStatus.NOT_MIGRATED) {
                        // Polling stops before the prompt so no pings run while the user decides;
                        // confirming restarts polling through doMigration.
                        stopCheckMigrationStatusTaskTimer();
                        showStartMigrationConfirmDialog(new Runnable(){
                            @Override
                            public void run() {
                                doMigration();
                            }
                        });
                    } else if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATED_SUCCEEDED) {
                        showMigrationSuccessDialog();
                        stopCheckMigrationStatusTaskTimer();
                    } else if (status == ProfileExtraInfoResponse.MigrationStatus.MIGRATING) {
                        //do nothing, waiting for status change
                    }
                } else {
                    // NA ends polling, closes the progress dialog and continues login at once,
                    // without the success dialog.
                    stopCheckMigrationStatusTaskTimer();
                    dismissMigratingInProgressDialog();
                    mListener.loginDidSuccess();
                }
                // Also runs for MIGRATING, so the saved status is refreshed on every tick.
                PrefsHandler.instance().setMigrationStatus(status);
            }
        });
    }

    /**
     * Any progress dialog is closed first. Cancel only closes this dialog and triggers no listener
     * call, while continue runs the given action.
     */
    private void showStartMigrationConfirmDialog(final Runnable startMigrationAction){
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                dismissMigratingInProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.authentication_input_password_confirm_login_alert_dialog_confirm_login_confirm_login_title)
                        .setMessage(R.string.authentication_input_password_confirm_login_alert_dialog_confirm_login_login_upgrade_version_content)
                        .setNegativeButton(R.string.authentication_input_password_confirm_login_alert_dialog_confirm_login_cancel_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(R.string.authentication_input_password_confirm_login_alert_dialog_confirm_login_continue_login_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startMigrationAction.run();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void showMigratingInProgressDialog(){
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                // Indeterminate, with an empty message. The reference is kept so
                // dismissMigratingInProgressDialog can close it.
                migrationInProgressDialog = ProgressDialog.show(mContext, mContext.getString(R.string.authentication_input_password_data_migrating_alert_dialog_data_migrating_data_migrating_title),"", true);
            }
        });
    }

    private void dismissMigratingInProgressDialog(){
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                if (migrationInProgressDialog != null) {
                    migrationInProgressDialog.dismiss();
                }
            }
        });
    }

    private void showMigrationSuccessDialog(){
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                // This posts another message, so the progress dialog closes only after this dialog
                // has been shown.
                dismissMigratingInProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.authentication_input_password_migration_completed_alert_dialog_migration_completed_migration_completed_title)
                        .setMessage(R.string.authentication_input_password_migration_completed_alert_dialog_migration_completed_migration_your_data_has_successfully_migrate_content)
                        .setPositiveButton(R.string.authentication_input_password_migration_completed_alert_dialog_migration_completed_confirm_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mListener.loginDidSuccess();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Shared by start-request errors, an initial MIGRATE_FAILED and a failed poll. Its only button
     * continues login.
     */
    private void showMigrationFailDialog(){
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                dismissMigratingInProgressDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.authentication_input_password_server_busy_alert_dialog_server_busy_server_busy_title)
                        .setNegativeButton(R.string.authentication_input_password_server_busy_alert_dialog_server_busy_confirm_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mListener.loginDidSuccess();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }

    /**
     * onMigrationStatusChecked follows the initial status request; loginDidSuccess means login may
     * proceed.
     */
    public interface MigrationUtilsListener {
        void onMigrationStatusChecked();
        void loginDidSuccess();
    }
}
