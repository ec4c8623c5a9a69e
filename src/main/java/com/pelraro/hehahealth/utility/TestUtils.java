/*
 * Keeps public static test switches and timing constants, plus two debug helpers: testKickUser
 * logs the current user out through HeHaManager five seconds later on a one-off background thread
 * and logs the outcome, and testCrash logs a marker and then triggers a Crashlytics test crash.
 */
package com.pelraro.hehahealth.utility;

import com.crashlytics.android.Crashlytics;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TestUtils {

    public static boolean isTestNewRegistration = true;
    public static boolean isTestKickUser = false;
    public static boolean isTestGuestBug = false;
    public static boolean isTestHRV = true;
    public static final boolean ENABLE_DEBUG_BT = true;
    public static final int BT_TIME = 45;
    public static final int HRV_TIME = 10;

    public static void testKickUser() {
        ScheduledExecutorService worker =
                Executors.newSingleThreadScheduledExecutor();
        Runnable task = new Runnable() {
            public void run() {
                HeHaManager.getInstance().logout(new APIResponseTask(new APICallback() {
                    @Override
                    public void onSuccess() {
                        Logger.log("test logout onSuccess");
                    }

                    @Override
                    public void onFail(APIException e) {
                        Logger.log("test logout onFail");
                    }
                }));
            }
        };
        // Shutting down right after scheduling still lets the delayed logout run, because a
        // scheduled executor by default keeps executing delayed tasks after shutdown; the thread
        // then ends instead of idling.
        worker.schedule(task, 5, TimeUnit.SECONDS);
        worker.shutdown();
    }

    public static void testCrash() {
        Logger.log("testCrash");
        Crashlytics.getInstance().crash();
    }

}
