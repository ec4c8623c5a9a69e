package com.pelraro.hehahealth.utility.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.flux.store.AppStateStore;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * A screen coming to the front asks the server for update info, at most once in eight hours.
 * A soft update has a skip button and stays skipped until the next check; a forced update shows a
 * dialog without a skip button whose confirm opens the store page.
 */
public class AppUpdateTest extends ServerTestBase {
    @Test
    public void softUpdateSkippedForEightHoursThenForcedUpdateOpensStorePage() throws Exception {
        signIn("852", "61294001", "abc123");
        server.appUpdates.add(update(0));
        show();
        AlertDialog soft = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        skip(soft);

        // Within eight hours no screen asks again, so the skipped update stays away.
        server.appUpdates.set(0, update(99999));
        show();
        settle();
        assertSame(soft, ShadowDialog.getLatestDialog());

        // Eight hours on, the next screen asks again and offers the skipped update again; the answer is now forced.
        Field lastCheck = AppUpdateUtil.class.getDeclaredField("_lastCheckTime");
        lastCheck.setAccessible(true);
        ((Calendar) lastCheck.get(null)).add(Calendar.HOUR, -8);
        show();
        AlertDialog again = await(() -> ShadowDialog.getLatestDialog() != soft ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        skip(again);
        await(() -> AppStateStore.instance().getLastUpdateInfoCopy().getIsForce() == 1 ? true : null);

        // A forced update has no skip button; its confirm opens the store page.
        ProfileDetailActivity screen = show();
        AlertDialog forced = await(() -> ShadowDialog.getLatestDialog() != again ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("https://store.example/heha", store.getDataString());
    }

    private static void skip(AlertDialog soft) {
        assertEquals(View.VISIBLE, soft.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        soft.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(soft.isShowing());
    }

    private ActivityController<ProfileDetailActivity> shown;

    /** Brings a screen to the front, as the user moving on from the one shown before. */
    private ProfileDetailActivity show() {
        if (shown != null) shown.pause().stop();
        shown = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent()).setup();
        return shown.get();
    }

    private static JsonObject update(int minForceVersion) {
        JsonObject update = new JsonObject();
        update.addProperty("bundle", RuntimeEnvironment.getApplication().getPackageName());
        update.addProperty("os_type", 2);
        update.addProperty("latest_app_version", "99.0.0");
        update.addProperty("latest_build_version", 99999);
        update.addProperty("min_force_version", minForceVersion);
        update.addProperty("update_description", "New version");
        update.addProperty("update_url", "https://store.example/heha");
        return update;
    }
}
