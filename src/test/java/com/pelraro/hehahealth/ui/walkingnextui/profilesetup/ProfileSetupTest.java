/*
 * Registers an account and walks the profile wizard from SetupNameActivity to
 * SetupProfilePicActivity, each screen built from the intent its menu action started. On the
 * picture screen it answers the gallery and crop requests, writing a JPEG to the crop's output
 * path, and waits for the upload. It then checks that the name, gender, picture URL and height
 * unit reach the server. The two next helpers press the right-title menu item and take the started
 * intent; one form also checks the target class and builds that screen.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.widget.EditText;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.walkingnextui.friend.FriendActivity;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A new member walks through the profile wizard (name, gender, birthday, weight, height, picture);
 * the picture is uploaded and the profile is saved to the server before the friend screen opens.
 */
public class ProfileSetupTest extends ServerTestBase {
    @Test
    public void wizardSavesProfileAndPicture() throws Exception {
        StandInServer.Account account = register("852", "61234567", "abc123");
        // The extra marks the member as newly registered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupNameActivity.class).putExtra("IS_REGISTERED_KEY", true);
        SetupNameActivity name = Robolectric.buildActivity(SetupNameActivity.class, intent).setup().get();
        ((EditText) name.findViewById(R.id.input_name)).setText("Alex");
        SetupGenderActivity gender = next(name, SetupGenderActivity.class);
        gender.findViewById(R.id.input_gender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Nested calls run innermost first: birth, weight, height, then picture, each reached
        // through the menu action.
        SetupProfilePicActivity picture = next(next(next(next(gender, SetupBirthActivity.class), SetupWeightActivity.class),
                SetupHeightActivity.class), SetupProfilePicActivity.class);

        // gallery, then the crop app (one is installed) writes the square picture where the screen asked
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "crop";
        cropApp.activityInfo.name = "Crop";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(crop, cropApp);
        picture.findViewById(R.id.gallery_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(picture).getNextStartedActivityForResult();
        // The gallery answers with a content URI, and the screen then starts the crop for a
        // result.
        shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult cropping = shadowOf(picture).getNextStartedActivityForResult();
        // The crop request names the file to write in EXTRA_OUTPUT; the test writes there a 40x40
        // JPEG at quality 90.
        Uri output = cropping.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picture).receiveResult(cropping.intent, Activity.RESULT_OK, new Intent());
        // Waits until the store's self profile has an image URL; the server then holds exactly one
        // uploaded file.
        String url = await(() -> UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl());
        assertEquals(1, server.files.size());

        // The picture screen's menu action opens the friend screen.
        Intent last = next(picture);
        assertEquals(FriendActivity.class.getName(), last.getComponent().getClassName());
        // profile_img stays JSON null on the server until the profile is saved.
        await(() -> account.member.get("profile_img").isJsonNull() ? null : true);
        assertEquals(url, account.member.get("profile_img").getAsString());
        assertEquals("Alex", account.member.get("display_name").getAsString());
        assertEquals("male", account.member.get("gender").getAsString());
        await(() -> account.settings.isEmpty() ? null : true);
        // The saved settings carry the height unit "CM".
        assertEquals("CM", account.settings.get("height_unit"));
    }

    private static Intent next(Activity screen) throws Exception {
        // Every wizard screen moves on through the same right-title menu item.
        shadowOf(screen).clickMenuItem(R.id.action_right_title);
        Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
        return next;
    }

    private static <T extends Activity> T next(Activity screen, Class<T> nextScreen) throws Exception {
        Intent next = next(screen);
        assertEquals(nextScreen.getName(), next.getComponent().getClassName());
        // Builds the next screen from the intent that was started, after checking that it targets
        // the expected class.
        return Robolectric.buildActivity(nextScreen, next).setup().get();
    }
}
