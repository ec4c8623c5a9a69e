package com.pelraro.hehahealth.ui.walkingnextui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;

import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse.MigrationStatus;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.social.HeHaManager;
import com.pelraro.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The routes other than a fresh install: a member or a guest goes to the main screen, an old-app
 * member whose data was not yet migrated is checked with the server first, an expired token that can't
 * be refreshed goes back to the welcome screen, and one refreshed while the phone turns goes on to the main screen.
 */
public class SplashRouteTest extends ServerTestBase {
    @Before
    public void phone() {
        // the app's singletons outlive a test: what an earlier route left in the prefs is cleared
        PrefsHandler.instance().setExpiresIn(0);
        PrefsHandler.instance().setMigrationStatus(MigrationStatus.NA);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void memberAndGuestGoToMain() throws Exception {
        signIn("852", "61234567", "abc123");
        assertEquals(MainActivity.class, launch());

        HeHaManager.getInstance().getGuestToken(true, new APIResponseTask(failOnError()));
        await(() -> server.sessions.get(HeHaManager.getInstance().accessToken).account.guest ? true : null);
        WalkingManager.getInstance().setIsGuest(true);
        assertEquals(MainActivity.class, launch());
    }

    @Test
    public void notMigratedOldAppMemberIsCheckedWithServer() throws Exception {
        StandInServer.Account account = signIn("852", "62345678", "abc123");
        account.oldAppUser = true;
        account.migrationStatus = String.valueOf(MigrationStatus.MIGRATING.getValue());
        PrefsHandler.instance().setMigrationStatus(MigrationStatus.NOT_MIGRATED);
        assertEquals(WelcomeActivity.class, launch());

        account.migrationStatus = "1";
        assertEquals(MainActivity.class, launch());
        assertEquals(MigrationStatus.MIGRATED_SUCCEEDED, PrefsHandler.instance().getMigrationStatus());
    }

    @Test
    public void expiredTokenThatCannotBeRefreshedGoesToWelcome() throws Exception {
        signIn("852", "63456789", "abc123");
        // as on a phone, the stores have loaded from the database before the refresh fails (the reset
        // that follows drops database reads still queued)
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        PrefsHandler.instance().setExpiresIn(60);
        PrefsHandler.instance().setAccessTokenTimestamp(0);
        server.sessions.clear();
        assertEquals(WelcomeActivity.class, launch());
    }

    @Test
    public void expiredTokenStillBeingRefreshedWhenThePhoneTurnsGoesToMain() throws Exception {
        signIn("852", "64567890", "abc123");
        await(() -> Dispatcher.instance().isAllStoreReady() ? true : null);
        PrefsHandler.instance().setExpiresIn(60);
        PrefsHandler.instance().setAccessTokenTimestamp(0);
        // with the app token at hand the splash asks for the refresh as it is made
        HeHaManager.getInstance().getAPIToken(new APIResponseTask(failOnError()));
        await(() -> HeHaManager.getInstance().serverToken.isEmpty() ? null : true);
        // the phone turns before the server has answered: the splash made again asks again
        final ActivityController<SplashScreenActivity> splash;
        synchronized (server) {
            splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().recreate();
        }
        Intent next = await(() -> shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the splash on screen goes on too, and does not stay behind the main screen
        await(() -> splash.get().isFinishing() ? true : null);
    }

    /** The screen the launcher activity goes on to. */
    private static Class<?> launch() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        return Class.forName(next.getComponent().getClassName());
    }
}
