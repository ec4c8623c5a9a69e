package com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginConstant;
import com.pelraro.hehahealth.ui.walkingnextui.login.LoginSetPasswordActivity;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.userprofile.UserProfileFragment;
import com.pelraro.hehahealth.ui.walkingnextui.userprofiledetail.ProfileDetailActivity;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextItemView;
import com.pelraro.sdk.data.CountryData;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The member edits the name and a measure on the profile setting screen and the server holds
 * them; measures in pounds and inches reach the server in kilograms and centimetres; the Me tab's
 * push switch and language choice are applied and saved to the server settings; units saved on the
 * server come back when the member signs in.
 */
public class ProfileSettingTest extends ServerTestBase {
    @Test
    public void editNameAndWeight() throws Exception {
        StandInServer.Account me = signIn("852", "61295001", "abc123");
        // Goes through the own profile's edit button, the way the member reaches this screen.
        ProfileSettingActivity screen = openSettings();

        screen.findViewById(R.id.user_name).performClick();
        // The name editor is started for a result, and its intent feeds a second built activity.
        Intent editIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        ProfileSettingEditNameActivity edit = Robolectric.buildActivity(ProfileSettingEditNameActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.inputname_view).findViewById(R.id.edit_text)).setText("Sam Lee");
        edit.findViewById(R.id.done_btn).performClick();
        assertTrue(edit.isFinishing());
        // The lambda stays null until the name row's subtitle reads the new name.
        await(() -> "Sam Lee".equals(((ProfileTextItemView) screen.findViewById(R.id.user_name)).getSubTitle()) ? true : null);

        // The value expression puts position 1 at 30 kg, so 72 kg is position 72 - 30 + 1 = 43;
        // unit 1 is kilograms.
        pick(screen, R.id.weight, 1, 72 - 30 + 1);   // 72 kg
        await(() -> "Sam Lee".equals(me.displayName()) && me.member.get("weight").getAsDouble() == 72.0 ? true : null);
    }

    @Test
    public void poundsAndInchesReachServerInKgAndCm() throws Exception {
        StandInServer.Account me = signIn("852", "61295002", "abc123");
        ProfileSettingActivity screen = openSettings();

        // Position 154 - 66 + 1 = 89 on the pound wheel; choosing pounds also saves LB as the
        // weight unit.
        pick(screen, R.id.weight, 2, 154 - 66 + 1);  // 154 lb (wheel starts at 66 lb)
        await(() -> "LB".equals(me.settings.get("weight_unit")) ? true : null);
        pick(screen, R.id.height, 2, 70 - 35 + 1);   // 70 in = 5'10" (wheel starts at 35 in)
        // 70 in × 2.54 = 177.8 cm, and the server is expected to hold 177.
        await(() -> me.member.get("height").getAsInt() == 177 ? true : null);
        // The weight picked in pounds, 154 lb, must have reached the server as 70 kg to within
        // 0.001.
        assertEquals(70.0, me.member.get("weight").getAsDouble(), 0.001);
        assertEquals("FEET_INCH", me.settings.get("height_unit"));
    }

    @Test
    public void pushAndLanguageFromMeTab() throws Exception {
        StandInServer.Account me = signIn("852", "61295003", "abc123");
        // Set before MainActivity is built, so the flag already reads true when the Me tab's
        // fragment starts.
        UserProfileFragment.isNoStepCounterDialogDisplayed = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(3).select();
        // Runs the work the tab switch queued on the main looper, so the tab's views exist before
        // the lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        // One click turns the push switch off, which the server stores as the string false.
        main.findViewById(R.id.push).findViewById(R.id.setting_switch).performClick();
        await(() -> "false".equals(me.settings.get("push_notification")) ? true : null);

        main.findViewById(R.id.language).performClick();
        Intent languageIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ProfileSettingLanguageActivity language = Robolectric.buildActivity(ProfileSettingLanguageActivity.class, languageIntent).setup().get();
        ListView list = (ListView) language.findViewById(R.id.language_list);
        // Row 0's own view is passed, so the list's click listener sees the first row.
        list.performItemClick(list.getChildAt(0), 0, 0);   // Simplified Chinese, the first row
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        // The choice also changes the default Locale of the whole test process.
        assertEquals(Locale.CHINA, Locale.getDefault());
        await(() -> "zh-Hans".equals(me.settings.get("language")) ? true : null);
        // Saving the language leaves the push setting made before unchanged.
        assertEquals("false", me.settings.get("push_notification"));
    }

    @Test
    public void signInTakesTheUnitsSavedOnTheServer() throws Exception {
        // The account is only registered, not signed in; the test signs in through the login
        // screen below.
        StandInServer.Account me = register("852", "61295004", "abc123");
        me.settings.put("height_unit", "FEET_INCH");
        me.settings.put("weight_unit", "LB");
        // This phone still shows centimetres and kilograms, as after a new install.
        PrefsHandler.instance().setHeightUnit(UserProfile.HeightUnit.CM);
        PrefsHandler.instance().setWeightUnit(UserProfile.WeightUnit.KG);
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Hong Kong");
        parcel.writeString(null);
        parcel.writeString("852");
        // Rewinds the parcel so createFromParcel reads the three strings from the start, in the
        // order they were written.
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSetPasswordActivity.class)
                .putExtra(LoginConstant.COUNTRY_CODE_KEY, "852").putExtra(LoginConstant.PHONE_KEY, "61295004")
                .putExtra(LoginConstant.COUNTRY_CODE_DATA_KEY, CountryData.CREATOR.createFromParcel(parcel))
                .putExtra(LoginConstant.IS_FROM_GUEST, false).putExtra(LoginConstant.IS_OLD_APP_USER, false);
        LoginSetPasswordActivity login = Robolectric.buildActivity(LoginSetPasswordActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.password_view).findViewById(R.id.edit_text)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        // The lambda gives null until the login screen has started another activity.
        Intent home = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        settle();

        // The member's 170 cm and 60 kg are shown in the units saved on the server.
        UserProfile self = UserProfileStore.instance().getSelfProfileCopy();
        assertEquals(UserProfile.HeightUnit.INCH, self.getHeightUnit());
        // 170 cm / 2.54 = 66.9 in, which is shown as 66.
        assertEquals(66, self.getHeight());
        assertEquals(UserProfile.WeightUnit.POUND, self.getWeightUnit());
        // 60 kg comes back as 132 lb, within 0.01.
        assertEquals(132.0, self.getWeight(), 0.01);
    }

    private static ProfileSettingActivity openSettings() {
        ProfileDetailActivity own = Robolectric.buildActivity(ProfileDetailActivity.class, new Intent()).setup().get();
        // The edit button only records the start; the next line builds the settings screen from
        // that recorded intent.
        own.findViewById(R.id.edit_btn).performClick();
        return Robolectric.buildActivity(ProfileSettingActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
    }

    /** Opens the row's two-wheel picker, sets its unit (1 kg/cm, 2 lb/in) and value position, and confirms. */
    private static void pick(Activity screen, int row, int unit, int value) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.unit_picker)).setValue(unit);
        ((NumberPicker) dialog.findViewById(R.id.value_picker)).setValue(value);
        // Confirming applies the two wheel positions set above.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
