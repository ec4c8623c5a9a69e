/*
 * Shows the signed-in user's profile (name, gender, birthday, weight, height, country, phone,
 * picture) and lets the user edit several of those fields in place. onResume subscribes to
 * UserProfileStore and calls onStateChanged, which builds a JSON snapshot with getStateFromStore,
 * compares it to the cached jsonProfileObject and, when they differ, refreshes the rows and caches
 * a fresh UserProfile copy. The gender, birthday, weight and height handlers read their starting
 * values from that snapshot, write the picked value into the cached copy, update the row, and call
 * saveData, which dispatches an update action whose store change comes back through
 * onStateChanged. The picture flow goes from choosing or capturing a photo to cropping it into the
 * shared profile-picture file, then showing that file and uploading it, and the upload's returned
 * URL is dispatched as another action. The edit handlers depend on onStateChanged having run
 * first, which onResume guarantees.
 */
package com.pelraro.hehahealth.ui.walkingnextui.userprofilesetting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.ui.walkingnextview.picker.GenderPicker;
import com.pelraro.hehahealth.ui.walkingnextview.picker.HeightPickerDialog;
import com.pelraro.hehahealth.ui.walkingnextview.picker.TwoLevelPickerDialog;
import com.pelraro.hehahealth.ui.walkingnextview.picker.WeightPickerDialog;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileSubTitleItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileSwitchItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileTextWithoutArrowItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileUserView;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.UserProfileUtils;
import com.pelraro.libcore.Logger;
import com.pelraro.libcore.ViewUtil;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIManager;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.FileData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to UserProfileStore while resumed; the profile rows are custom views whose subtitles
 * carry the current values.
 */
public class ProfileSettingActivity extends BaseActivity implements Store.StateChangeListener {

    private CustomizeToolBar toolbar;
    private ImageView userprofile_pro_image;
    private ProfileUserView header;
    private ProfileSubTitleItemView subtitle_others;
    private ProfileTextWithoutArrowItemView gender, phonenumber, country, weight, birth, password,
            height;
    private ProfileTextItemView user_name, language;
    private ProfileSwitchItemView push;
    /**
     * Passed as both screen and category to every analytics event logged here.
     */
    private String screenName = "account_edit_my_profile";

    /**
     * Width and height in pixels requested from the crop activity, with a 1:1 aspect ratio.
     */
    private final int CROP_IMAGE_SIZE = 300;

    /**
     * Request codes for the picture flow; onActivityResult branches on them, so each must differ
     * from the others and from REQUEST_EDIT_PROFILE_NAME.
     */
    private static final int SELECT_PHOTO = 9001;
    private static final int CROP_RESULT = 9003;
    private static final int CAPTURE_IMAGE = 9004;

    /**
     * Request code that onNameClick passes as the literal 0, so the two values must stay equal.
     */
    public static final int REQUEST_EDIT_PROFILE_NAME = 0;

    /**
     * Extra key used both to send the current name to the edit screen and to read the edited name
     * back from its result.
     */
    public static final String REQUEST_NAME_EDIT_KEY = "requestNameEditKey";
    public static final int REQUEST_NAME_EDIT_CODE = 101;

    /**
     * Reset in onResume and cleared in onStateChanged.
     */
    private boolean isUpdateApi = false;
    /**
     * Last store snapshot applied to the views. It is null until the first onStateChanged, and the
     * edit handlers read their starting values from it.
     */
    JSONObject jsonProfileObject = null;

    /**
     * Copy taken from the store in onStateChanged; pickers mutate it and saveData sends it whole.
     */
    private UserProfile userProfile;

    private UserProfileUtils userProfileUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each row is looked up, titled, and given a click handler where it is editable; country,
        // phone, password and language get no click listener here.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userprofile_setting);
        userProfileUtils = UserProfileUtils.getInstance(this);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        this.base_toolbar = (CustomizeToolBar) ViewUtil.findViewById(this, R.id.toolbar);
        // toolbar aliases base_toolbar and must be assigned before initToolBar runs below, because
        // initToolBar calls methods on it.
        toolbar = base_toolbar;

        weight = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.weight);
        weight.setTitle(R.string.profile_edit_edit_my_profile_weight_table_cell_title_label);
        weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeightClick();
            }
        });

        password = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.password);
        password.setTitle(R.string.profile_setting_password);
        // The password row masks its subtitle.
        password.maskPassword(true);

        birth = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.birth);
        birth.setTitle(R.string.profile_edit_edit_my_profile_birthday_table_cell_title_label);
        birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBirthClick();
            }
        });

        height = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.height);
        height.setTitle(R.string.profile_edit_edit_my_profile_height_table_cell_title_label);
        height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeightClick();
            }
        });

        country = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.country);
        country.setTitle(R.string.profile_edit_edit_my_profile_country_table_cell_title_label);

        userprofile_pro_image = (ImageView) ViewUtil.findViewById(this, R.id.userprofile_pro_image);

        header = (ProfileUserView) ViewUtil.findViewById(this, R.id.header);
        header.updateProfileImage();

        subtitle_others = (ProfileSubTitleItemView) ViewUtil
                .findViewById(this, R.id.subtitle_others);
        subtitle_others.setTitle(R.string.profile_setting_title_others);

        gender = (ProfileTextWithoutArrowItemView) ViewUtil.findViewById(this, R.id.gender);
        gender.setTitle(R.string.profile_edit_edit_my_profile_gender_table_cell_title_label);
        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGenderClick();
            }
        });

        phonenumber = (ProfileTextWithoutArrowItemView) ViewUtil
                .findViewById(this, R.id.phonenumber);
        phonenumber.setTitle(R.string.profile_edit_edit_my_profile_phone_number_table_cell_title_label);

        user_name = (ProfileTextItemView) ViewUtil.findViewById(this, R.id.user_name);
        user_name.setTitle(R.string.profile_edit_edit_my_profile_name_table_cell_title_label);
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNameClick();
            }
        });

        push = (ProfileSwitchItemView) ViewUtil.findViewById(this, R.id.push);
        push.setTitle(R.string.account_account_main_push_notification_table_cell_title_label);
        push.setOnCheckedChangeListener(new ProfileSwitchItemView.OnCheckedChangeListener() {
            // The push switch only logs its new state; no profile field or action changes here.
            @Override
            public void onSwitchChanged(boolean isChecked) {
                Log.d("notification check", "" + isChecked);
            }
        });

        language = (ProfileTextItemView) ViewUtil.findViewById(this, R.id.language);
        language.setTitle(R.string.account_edit_language_language_title);

        ViewUtil.findViewById(this, R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCameraButton();
            }
        });

        GoogleAnalyticsHandler.instance().visitScreen(screenName);

        // Toolbar and status bar setup run after every view is bound.
        initToolBar();
        initStatusBar();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home/up button is consumed here so onHomeClick can log the back event; all
        // other items go to the base class.
        if (menuItem.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title);

        // The toolbar colour comes from the primary colour of the theme registered for this
        // activity's theme type.
        toolbar.setBackgroundColor(
                this.getResources().getColor(
                        ThemeManager.getInstance(getActivityThemeType())
                                .getColorPrimaryResId()
                )
        );
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * Opens the weight picker at the stored weight and unit. org.json's get throws JSONException
     * for a missing key, so a profile without weight or unit logs the exception and shows no
     * picker.
     */
    private void onWeightClick() {
        try {
            WeightPickerDialog weightPicker = new WeightPickerDialog(
                    ProfileSettingActivity.this, ProfileSettingActivity.this,
                    (double) jsonProfileObject.get(Payload.Weight.key),
                    getPickerWeightUnit((UserProfile.WeightUnit) jsonProfileObject.get(Payload.WeightUnit.key)));

            weightPicker.setOnButtonCLickListener(new TwoLevelPickerDialog.
                    OnButtonClickListener() {
                @Override
                public void onPositiveClick(int selectedValue,
                                            TwoLevelPickerDialog.PickerUnit
                                                    selectedWeightUnit) {
                    // The picker yields a whole number; any unit other than UNIT_KG is stored as
                    // POUND.
                    userProfile.setWeight(selectedValue);
                    userProfile.setWeightUnit(
                            (selectedWeightUnit == TwoLevelPickerDialog.PickerUnit.UNIT_KG) ?
                                    UserProfile.WeightUnit.KG : UserProfile.WeightUnit.POUND);
                    String unit;
                    if (userProfile.getWeightUnit() == UserProfile.WeightUnit.KG) {
                        unit = getString(R.string.setup_profile_input_weight_kg_picker_label);
                    } else {
                        unit = getString(R.string.setup_profile_input_weight_pound_picker_label);
                    }
                    // %.0f rounds to a whole number, so a weight of 65.4 shows as "65" followed by
                    // the kg label.
                    weight.setSubTitle(String.format("%.0f", userProfile.getWeight()) + " " + unit);
                    // The row is updated immediately and then saveData dispatches; the store's
                    // later change notification re-renders the same value.
                    ProfileSettingActivity.this.saveData();
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_weight", null, "weight",
                            selectedValue + " " + ((selectedWeightUnit == TwoLevelPickerDialog.PickerUnit.UNIT_KG) ?
                                    UserProfile.WeightUnit.KG : UserProfile.WeightUnit.POUND));
                }
            });
            weightPicker.show();
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "weight");
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Mirrors onWeightClick for height; the stored height is cast to int, and a missing key ends
     * in the JSONException branch without a dialog.
     */
    private void onHeightClick() {
        try {

            HeightPickerDialog heightPicker = new HeightPickerDialog(
                    ProfileSettingActivity.this, ProfileSettingActivity.this,
                    (int) jsonProfileObject.get(Payload.Height.key),
                    getPickerHeightUnit((UserProfile.HeightUnit) jsonProfileObject.get(Payload.HeightUnit.key)));

            heightPicker.setOnButtonCLickListener(new TwoLevelPickerDialog.
                    OnButtonClickListener() {
                @Override
                public void onPositiveClick(int selectedValue,
                                            TwoLevelPickerDialog.PickerUnit
                                                    selectedHeightUnit) {
                    // The unit is set before the value, and any unit other than UNIT_CM becomes
                    // INCH.
                    userProfile.setHeightUnit(
                            selectedHeightUnit == TwoLevelPickerDialog.PickerUnit.UNIT_CM
                                    ? UserProfile.HeightUnit.CM : UserProfile.HeightUnit.INCH);
                    userProfile.setHeight(selectedValue);

                    String tempUserHeight;
                    if (userProfile.getHeightUnit() == UserProfile.HeightUnit.CM) {
                        tempUserHeight = Integer.toString(userProfile.getHeight());
                    } else {
                        // Inch heights are shown as feet and inches, so 70 becomes 5'10" followed
                        // by the inch label, while 180 in cm stays "180".
                        int tempUserHeightInt = (int) userProfile.getHeight();
                        tempUserHeight = displayInFeet(tempUserHeightInt);
                    }

                    String unit;
                    if (userProfile.getHeightUnit() == UserProfile.HeightUnit.CM) {
                        unit = getString(R.string.setup_profile_input_height_cm_picker_label);
                    } else {
                        unit = getString(R.string.setup_profile_input_height_inch_picker_label);
                    }
                    height.setSubTitle(tempUserHeight + " " + unit);
                    ProfileSettingActivity.this.saveData();
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_height", null, "height",
                            selectedValue + " " + (selectedHeightUnit == TwoLevelPickerDialog.PickerUnit.UNIT_CM
                                    ? UserProfile.HeightUnit.CM : UserProfile.HeightUnit.INCH));
                }
            });
            heightPicker.show();
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "height");
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void onBirthClick() {
        try {
            Calendar cal = Calendar.getInstance();
            // Starts the picker from the stored birthday, or from today when none is stored.
            if (jsonProfileObject.has(Payload.Birthday.key)) {
                // The stored birthday must be a java.util.Date for this cast to succeed.
                cal.setTime((Date) jsonProfileObject.get(Payload.Birthday.key));
            }
            // The picker's month is zero-based like Calendar's, so the values pass straight
            // through without adjustment.
            DatePickerDialog dialog = new DatePickerDialog(this, 3, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    // Only year, month and day are set, so the saved Date keeps the current time
                    // of day from Calendar.getInstance.
                    calendar.set(year, month, day);
                    userProfile.setBirthday(calendar.getTime());
                    birth.setSubTitle(DateUtil.formatProfileSettingBirthdayDate(ProfileSettingActivity.this, calendar.getTime()));
                    ProfileSettingActivity.this.saveData();
                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_birthday", null, "birthday", DateUtil.formatProfileSettingBirthdayDate(ProfileSettingActivity.this, calendar.getTime()));
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Capping the picker at the current moment keeps future birthdays from being selected.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "birthday");

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void onGenderClick() {
        try {
            // With no stored gender, getGender(null) returns WOMEN, so the picker then opens on
            // WOMEN.
            GenderPicker genderPicker
                    = new GenderPicker(this,
                    getGender(jsonProfileObject.has(Payload.Gender.key)
                            ? (UserProfile.Gender) jsonProfileObject.get(Payload.Gender.key) : null));
            genderPicker.setOnButtonClickListener(new GenderPicker.OnButtonClickListener() {
                @Override
                public void onDoneCLick(GenderPicker.Gender _gender) {
                    UserProfile.Gender gender;
                    // Any choice other than MEN is saved as FEMALE.
                    if (_gender == GenderPicker.Gender.MEN) {
                        gender = UserProfile.Gender.MALE;
                    } else {
                        gender = UserProfile.Gender.FEMALE;
                    }

                    userProfile.setGender(gender);
                    // The row text comes from mapping the saved gender back to the picker enum's
                    // text resource.
                    ProfileSettingActivity.this.gender.setSubTitle(getGender(gender).getTextResourceID());
                    ProfileSettingActivity.this.saveData();

                    GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "select_gender", null, "gender", gender.value);
                }
            });
            genderPicker.show();
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "gender");

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Only MALE maps to MEN; FEMALE, null or any other value maps to WOMEN.
     */
    public GenderPicker.Gender getGender(UserProfile.Gender _gender) {
        return _gender == UserProfile.Gender.MALE ? GenderPicker.Gender.MEN : GenderPicker.Gender.WOMEN;
    }

    /**
     * Only KG maps to UNIT_KG; anything else, including null, maps to UNIT_POUNDS.
     */
    public TwoLevelPickerDialog.PickerUnit getPickerWeightUnit(UserProfile.WeightUnit _weightUnit) {
        return _weightUnit == UserProfile.WeightUnit.KG ? TwoLevelPickerDialog.PickerUnit.UNIT_KG : TwoLevelPickerDialog.PickerUnit.UNIT_POUNDS;
    }

    /**
     * Only CM maps to UNIT_CM; anything else, including null, maps to UNIT_INCH.
     */
    public TwoLevelPickerDialog.PickerUnit getPickerHeightUnit(UserProfile.HeightUnit _heightUnit) {
        return _heightUnit == UserProfile.HeightUnit.CM ? TwoLevelPickerDialog.PickerUnit.UNIT_CM : TwoLevelPickerDialog.PickerUnit.UNIT_INCH;
    }

    /**
     * The camera app is asked to write its full photo to the profile-picture file, and the
     * CAPTURE_IMAGE result then crops that same file.
     */
    private void captureProfilePicture() {
        Intent captureintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureintent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(
                        new File(userProfileUtils.getProfilePictureLocation())
                ));
        startActivityForResult(captureintent, CAPTURE_IMAGE);
    }

    private Intent getPhotoPickerIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        return photoPickerIntent;
    }

    /**
     * Uses the "com.android.camera.action.CROP" action string; cropImage checks that some
     * installed activity handles it.
     */
    private Intent getCropImageIntent() {
        Intent cropImageIntent = new Intent("com.android.camera.action.CROP");
        cropImageIntent.setType("image/*");
        return cropImageIntent;
    }

    /**
     * When no installed activity handles the crop action, the method does nothing and the picture
     * flow stops without any message.
     */
    private void cropImage(Uri photoUri) {
        Intent cropImageIntent = getCropImageIntent();
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(cropImageIntent, 0);
        int size = resInfoList.size();
        if (size != 0) {
            // The crop output is 300x300 with a 1:1 aspect ratio, written as JPEG to the
            // profile-picture file. Because return-data is false, the result arrives as that file
            // and not as a bitmap in the result intent.
            cropImageIntent.setDataAndType(photoUri, "image/*");
            cropImageIntent.putExtra("outputX", CROP_IMAGE_SIZE);
            cropImageIntent.putExtra("outputY", CROP_IMAGE_SIZE);
            cropImageIntent.putExtra("aspectX", 1);
            cropImageIntent.putExtra("aspectY", 1);
            cropImageIntent.putExtra("scale", true);
            cropImageIntent.putExtra("return-data", false);
            // When the source is a camera capture, the input and output are the same file, so the
            // crop overwrites the uncropped photo.
            cropImageIntent.putExtra("output", Uri.fromFile(
                    new File(userProfileUtils.getProfilePictureLocation())));
            cropImageIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            if (size >= 1) {
                startActivityForResult(cropImageIntent, CROP_RESULT);
            }
        }
    }

    /**
     * Decodes the image, rotates it upright using its EXIF orientation, and shows it in
     * userprofile_pro_image.
     */
    private void setImage(Uri photoUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes to 2000x1500 and
            // uses about a quarter of the memory.
            options.inSampleSize = 2;
            InputStream inputStream = getContentResolver().openInputStream(photoUri);
            Bitmap selectedImage = BitmapFactory.decodeStream(inputStream, null, options);

            // ExifInterface is built from the URI's path string, so it reads the orientation as a
            // local file path.
            ExifInterface exif = new ExifInterface(photoUri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // 6, 3 and 8 are the standard EXIF orientation codes (ExifInterface
            // ORIENTATION_ROTATE_90, _180 and _270); other values leave the matrix unrotated.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            // The bitmap is redrawn through the rotation matrix with filtering; for 90 and 270
            // degrees its width and height swap.
            selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.getWidth(),
                    selectedImage.getHeight(), matrix, true); // rotating bitmap
            userprofile_pro_image.setImageBitmap(selectedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Every branch acts only on RESULT_OK; a cancelled picker, camera, crop or name edit
        // changes nothing.
        switch (requestCode) {
            case REQUEST_EDIT_PROFILE_NAME:
                if (resultCode == RESULT_OK) {
                    // The edited name is shown, stored in the cached profile, and saved through
                    // the store.
                    String username = imageReturnedIntent.getStringExtra(REQUEST_NAME_EDIT_KEY);

                    user_name.setSubTitle(username);
                    userProfile.setDisplayName(username);
                    ProfileSettingActivity.this.saveData();
                }
                break;

            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // A picked gallery image goes to cropping first; it is displayed and uploaded
                    // only after the crop succeeds.
                    Uri selectedImage = imageReturnedIntent.getData();
                    cropImage(selectedImage);
                }
                break;
            case CROP_RESULT:
                Log.e("RESULT", "result:" + resultCode);
                if (resultCode == RESULT_OK) {

                    // The crop wrote to the profile-picture file, so that file is loaded, masked
                    // to a circle by Picasso, and then uploaded.
                    File profileImageFile = new File(userProfileUtils.getProfilePictureLocation());
                    Picasso.with(this)
                            .load(profileImageFile)
                            .transform(new CircleTransform())
                            .into(userprofile_pro_image);

                    uploadImage(profileImageFile);
                }
                break;
            case CAPTURE_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the same profile-picture file, so its file URI is handed
                    // to cropping.
                    Uri photoUri = Uri.fromFile(
                            new File(userProfileUtils.getProfilePictureLocation())
                    );
                    cropImage(photoUri);
                }
                break;

            default:
                break;
        }

    }

    private void onClickCameraButton() {
        // Index 0 of this list opens the gallery picker and index 1 opens the camera, matching the
        // check in the click handler.
        final CharSequence[] items = {
                getString(R.string.setup_profile_setup_profile_picture_choose_from_my_photo_button),
                getString(R.string.setup_profile_setup_profile_picture_take_photo_button)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                if (item == 0) {
                    Intent photoPickerIntent = getPhotoPickerIntent();
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                } else {
                    captureProfilePicture();
                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "profile_picture");
    }

    private void onNameClick() {
        Intent intent = new Intent(this, ProfileSettingEditNameActivity.class);

        // The name currently shown is passed so the edit screen can start from it; request code 0
        // equals REQUEST_EDIT_PROFILE_NAME.
        intent.putExtra(REQUEST_NAME_EDIT_KEY, user_name.getSubTitle());
        startActivityForResult(intent, 0);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "name");
    }

    /**
     * Extends the base snapshot with the profile fields compared in onStateChanged. org.json's put
     * removes a key when the value is null, so unset fields are absent rather than null, which is
     * why readers check has() first.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();
        try {
            // Each field calls getSelfProfileCopy separately, so the values come from separate
            // copies of the store's profile.
            jsonObject.put(Payload.CountryCode.key, UserProfileStore.instance().getSelfProfileCopy().getCountryCode());
            jsonObject.put(Payload.Mobile.key, UserProfileStore.instance().getSelfProfileCopy().getMobile());
            jsonObject.put(Payload.DisplayName.key, UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
            jsonObject.put(Payload.Gender.key, UserProfileStore.instance().getSelfProfileCopy().getGender());
            jsonObject.put(Payload.Birthday.key, UserProfileStore.instance().getSelfProfileCopy().getBirthday());
            jsonObject.put(Payload.Weight.key, UserProfileStore.instance().getSelfProfileCopy().getWeight());
            jsonObject.put(Payload.WeightUnit.key, UserProfileStore.instance().getSelfProfileCopy().getWeightUnit());
            jsonObject.put(Payload.Height.key, UserProfileStore.instance().getSelfProfileCopy().getHeight());
            jsonObject.put(Payload.HeightUnit.key, UserProfileStore.instance().getSelfProfileCopy().getHeightUnit());
            jsonObject.put(Payload.ProfileImage.key, UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing and then calling onStateChanged directly renders the current store state at
        // once, including changes made while paused when no listener was registered.
        isUpdateApi = false;
        UserProfileStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing pairs with the subscribe in onResume so the store never notifies a paused
        // activity.
        UserProfileStore.instance().unsubscribe(this);
    }

    @Override
    public void onStateChanged() {
        // On the first call jsonProfileObject is null, so the comparison always differs and every
        // row gets populated.
        JSONObject currentState = jsonProfileObject;
        JSONObject latestState = getStateFromStore();

        // The rows are refreshed only when the deep comparison finds a change, so repeated
        // notifications with identical data do no view work.
        if (!DeepEquals.deepEquals(currentState, latestState)) {
            super.onStateChanged();
            try {
                //Get from Store, Update to View
                Logger.log("return success");
                if (isUpdateApi) {
                    isUpdateApi = false;
                }
                if (latestState.has(Payload.ProfileImage.key)) {
                    header.setProfileImage((String) latestState.get(Payload.ProfileImage.key));
                }
                if (latestState.has(Payload.CountryCode.key)) {
                    country.setSubTitle((String) latestState.get(Payload.CountryCode.key));
                }
                if (latestState.has(Payload.Mobile.key)) {
                    phonenumber.setSubTitle((String) latestState.get(Payload.Mobile.key));
                }
                if (latestState.has(Payload.DisplayName.key)) {
                    user_name.setSubTitle((String) latestState.get(Payload.DisplayName.key));
                }
                if (latestState.has(Payload.Gender.key)) {
                    gender.setSubTitle(getGender((UserProfile.Gender) latestState.get(Payload.Gender.key)).getTextResourceID());
                }
                if (latestState.has(Payload.Birthday.key)) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime((Date) latestState.get(Payload.Birthday.key));
                    birth.setSubTitle(DateUtil.formatProfileSettingBirthdayDate(ProfileSettingActivity.this, cal.getTime()));
                }
                if (latestState.has(Payload.Weight.key)) {
                    // Weight only checks its own key, but its unit is read with get, so a missing
                    // unit throws JSONException and skips the rest of this update.
                    weight.setSubTitle(String.format("%.0f", latestState.get(Payload.Weight.key)) + " " + getString(getPickerWeightUnit((UserProfile.WeightUnit) latestState.get(Payload.WeightUnit.key)).getTextResourceID()));
                }
                // Height needs both value and unit; 70 in inches shows as 5'10" and 180 in cm
                // shows as "180", each followed by the unit label.
                if (latestState.has(Payload.Height.key) && latestState.has(Payload.HeightUnit.key)) {
                    String user_height_displayed = Integer.toString((int) latestState.get(Payload.Height.key));
                    if (getPickerHeightUnit((UserProfile.HeightUnit) latestState.get(Payload.HeightUnit.key)) == TwoLevelPickerDialog.PickerUnit.UNIT_INCH) {
                        user_height_displayed = displayInFeet((int) latestState.get(Payload.Height.key));
                    }
                    height.setSubTitle(user_height_displayed + " " + getString(getPickerHeightUnit((UserProfile.HeightUnit) latestState.get(Payload.HeightUnit.key)).getTextResourceID()));
                }
                // userProfile and the cached snapshot are replaced only after all rows update. If
                // a get throws earlier, both keep their old values, so the next notification
                // compares against the old snapshot and tries again.
                userProfile = UserProfileStore.instance().getSelfProfileCopy();
                jsonProfileObject = latestState;
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

    }

    private void saveData() {
        // The chosen units are also kept in preferences, and then the whole cached profile is
        // dispatched as one update action.
        PrefsHandler.instance().setHeightUnit(userProfile.getHeightUnit());
        PrefsHandler.instance().setWeightUnit(userProfile.getWeightUnit());

        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
        action.addPayload(Payload.UserProfile, userProfile);
        Dispatcher.instance().dispatch(action);
    }

    // Formats a height given in inches as feet'inches"
    private String displayInFeet(int heightValue) {
        // Integer division gives whole feet and the remainder gives inches, so 70 becomes 5'10"
        // and 59 becomes 4'11".
        String conversionString = String.format("%d'%d\"", heightValue / 12, heightValue % 12);
        return conversionString;
    }

    /**
     * Uploads the cropped picture. On success, the returned Location is dispatched as the new
     * profile-image URL, and the store's change then reaches onStateChanged, which sets the header
     * image.
     */
    private void uploadImage(File profileImage) {
        Logger.log("uploadImage");
        APICallback callback = new APICallback() {

            @Override
            public void onSuccess(FileData response) {
                System.out.println("uploadImage onSuccess" + response.toString());
                System.out.println("uploadImage url" + response.Location);
                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_PROFILE_IMAGE);
                action.addPayload(Payload.ProfileImage, response.Location);
                Dispatcher.instance().dispatch(action);

            }

            @Override
            public void onFail(APIException error) {
                // Upload failures are passed to the shared onHehaApiError handler; the circle
                // image already shown from the local file stays in place.
                error.printStackTrace();
                onHehaApiError(error);
            }
        };
        APIManager.getInstance().uploadFile(profileImage, new APIResponseTask(callback));
    }
}
