package com.pelraro.hehahealth.utility.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 34: a screen coming to the front asks the server for update info; a forced update shows a
 * dialog without a skip button whose confirm opens the store page.
 */
public class AppUpdateTest extends ServerTestBase {
    @Test
    public void forcedUpdateOpensStorePage() throws Exception {
        signIn("852", "61294001", "abc123");
        JsonObject update = new JsonObject();
        update.addProperty("bundle", RuntimeEnvironment.getApplication().getPackageName());
        update.addProperty("os_type", 2);
        update.addProperty("latest_app_version", "99.0.0");
        update.addProperty("latest_build_version", 99999);
        update.addProperty("min_force_version", 99999);
        update.addProperty("update_description", "New version");
        update.addProperty("update_url", "https://store.example/heha");
        server.appUpdates.add(update);

        ProfileDetailActivity screen = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent()).setup().get();
        Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("https://store.example/heha", store.getDataString());
    }
}
