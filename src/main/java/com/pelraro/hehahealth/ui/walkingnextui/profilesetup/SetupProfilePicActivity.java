/*
 * Lets the user choose a profile picture during profile setup, either from the gallery or from the
 * camera, and crop it to a square. Each source hands an image URI to cropImage, which has the
 * cropper write its result to a fixed JPEG path on external storage. onActivityResult then decodes
 * that file, shows it masked to a circle and uploads it through APIManager, and a successful
 * upload dispatches the returned location into the user profile store. The camera path checks
 * camera and storage permissions first and retries after each grant. The toolbar's right action
 * saves the current profile and moves on to the friend screen.
 */
package com.pelraro.hehahealth.ui.walkingnextui.profilesetup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.friend.FriendActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.PermissionUtils;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.core.APICallback;
import com.pelraro.sdk.core.APIException;
import com.pelraro.sdk.core.APIManager;
import com.pelraro.sdk.core.APIResponseTask;
import com.pelraro.sdk.data.FileData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SetupProfilePicActivity extends BaseActivity {
    private static final String TAG = "SetupProfilePic";
    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha/";
    /**
     * The camera and the crop activity both write to this one file, so each new capture or crop
     * replaces the previous picture.
     */
    private static final String PROFILE_PICTURE_LOCATION = HEHA_FOLDER + "/profile.jpg";
    /**
     * Request codes for startActivityForResult; CROP_RESULT and CAPTURE_IMAGE also serve as
     * permission request codes in captureProfilePicture.
     */
    private static final int SELECT_PHOTO = 1;
    private static final int CROP_RESULT = 3;
    private static final int CAPTURE_IMAGE = 4;

    TextView camera_btn, gallery_btn;
    RelativeLayout profile_confirm;
    LinearLayout select_camera_layout;
    ImageView profile_pic;

    CustomizeToolBar toolbar;
    /**
     * Refers to the same view as toolbar; both are set from base_toolbar in onCreate.
     */
    CustomizeToolBar toolBar;

    /**
     * Edge length in pixels passed to the crop activity as outputX and outputY; it is zero until
     * initCropSize runs in onCreate.
     */
    private int CROP_IMAGE_SIZE;
    RelativeLayout profile_load_file;
    RelativeLayout result_photo_layout;
    ImageView       profile_border;
    private String  screenName = "profile_picture";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setup_profile_input_propic);

        base_toolbar = (CustomizeToolBar) findViewById(R.id.toolbar);
        profile_load_file = (RelativeLayout) findViewById(R.id.profile_load_file);
        result_photo_layout = (RelativeLayout) findViewById(R.id.result_photo_layout);
        profile_border = (ImageView) findViewById(R.id.profile_pic_border);
        gallery_btn = (TextView) findViewById(R.id.gallery_btn);
        select_camera_layout = (LinearLayout) findViewById(R.id.select_camera_layout);
        profile_confirm = (RelativeLayout) findViewById(R.id.profile_confirm);
        toolbar = base_toolbar;
        toolBar = base_toolbar;
        profile_pic = (ImageView) findViewById(R.id.profile_pic);
        camera_btn = (TextView) findViewById(R.id.camera_btn);

        // Each listener is attached only when the layout contains that view; a layout without the
        // button leaves it without a handler.
        if (gallery_btn != null) {
            gallery_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGalleryBtnClick();
                }
            });
        }

        View confirm_btn = findViewById(R.id.confirm_btn);
        if (confirm_btn != null) {
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onConfirmBtn();
                }
            });
        }

        if (camera_btn != null) {
            camera_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCameraBtnClick();
                }
            });
        }

        initStatusBar();
        // initToolBar runs before customizeView, which sets the background on the same toolbar.
        initToolBar();
        init();
        initCropSize();
        customizeView();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();

        toolbar.setBarTitle(R.string.setup_profile_input_name_input_personal_info_title );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setup_right_bar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int item_id = item.getItemId();
        if (item_id == android.R.id.home) {
            onHomeClick();
        } else if (item_id == R.id.action_right_title) {
            onClickSettingButton();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onHomeClick() {
        this.finish();
    }

    @Override
    protected void init() {
        super.init();
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * getDimensionPixelSize already returns pixels, scaled by density once. For example, 100dp at
     * density 2 gives CROP_IMAGE_SIZE 200 px.
     */
    protected void initCropSize() {
        CROP_IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.setup_profile_crop_size);
    }

    protected void customizeView() {
        Drawable actionBarBackgroundDrawable = new ColorDrawable(getResources().getColor(R.color.setup_profile_pic_actionbar_background));
        toolbar.setBarBackground(actionBarBackgroundDrawable);
    }

    protected void onCameraBtnClick() {
        captureProfilePicture();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "take_picture");
    }

    protected void onGalleryBtnClick() {
        Intent i = getPhotoPickerIntent();
        startActivityForResult(i, SELECT_PHOTO);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "set_picture");
    }

    /**
     * Opens the main screen without finishing this one.
     */
    protected void onConfirmBtn() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void captureProfilePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File folder = new File(HEHA_FOLDER);
        // mkdir creates only the last folder and its result is not checked; the camera app is told
        // to write the full-size capture to the fixed file.
        folder.mkdir();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PROFILE_PICTURE_LOCATION)));

        // Capture starts only when both permissions are held. Otherwise only the first missing one
        // is requested, camera before storage, and onRequestPermissionsResult calls this method
        // again after a grant so the next missing one is requested in turn. Example: with neither
        // granted, the camera grant leads to a storage request, and that grant starts the capture.
        if (PermissionUtils.check(this, Manifest.permission.CAMERA)
                && PermissionUtils.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivityForResult(intent, CAPTURE_IMAGE);
        } else {
            if (!PermissionUtils.check(this, Manifest.permission.CAMERA)) {
                System.out.println("No Manifest.permission.CAMERA");
                PermissionUtils.request(this, Manifest.permission.CAMERA, CAPTURE_IMAGE);
            } else if (!PermissionUtils.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                System.out.println("No Manifest.permission.WRITE_EXTERNAL_STORAGE");
                PermissionUtils.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, CROP_RESULT);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Both codes come from captureProfilePicture. A denial, or an empty result when the
        // request is cancelled, is only logged, so the user must press the camera button again.
        switch (requestCode) {
            case CROP_RESULT:
            case CAPTURE_IMAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "onRequestPermissionsResult: Success");
                    captureProfilePicture();
                } else {
                    Log.d(TAG, "onRequestPermissionsResult: Fail");
                }
                return;
            }
        }
    }

    private Intent getPhotoPickerIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        return photoPickerIntent;
    }

    private Intent getCropImageIntent() {
        // An implicit action with no guaranteed handler; cropImage checks for one before starting
        // it.
        Intent cropPhotoIntent = new Intent("com.android.camera.action.CROP");
        cropPhotoIntent.setType("image/*");
        return cropPhotoIntent;
    }

    public void cropImage(Uri imageUri) {
        Intent intent = getCropImageIntent();
        // The intent is resolved with only its action and type set, before the image data is
        // attached.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        File folder = new File(HEHA_FOLDER);
        folder.mkdir();

        // only start cropping when some app can handle the crop intent
        int size = list.size();
        // With no handler nothing starts and no result arrives, so the shown picture stays as
        // before.
        if (size >= 1) {
            intent.setDataAndType(imageUri, "image/*");
            // Equal outputX and outputY with a 1:1 aspect ask for a square of CROP_IMAGE_SIZE
            // pixels; return-data false together with EXTRA_OUTPUT has the cropper write a JPEG to
            // the fixed file instead of returning a bitmap in the result intent.
            intent.putExtra("outputX", CROP_IMAGE_SIZE);
            intent.putExtra("outputY", CROP_IMAGE_SIZE);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PROFILE_PICTURE_LOCATION)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, CROP_RESULT);
        }
    }

    public void setImage(Uri selectedImageURI) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half the width and half the height, a quarter of the
            // pixels; for example 4000 by 3000 becomes 2000 by 1500.
            options.inSampleSize = 2;

            InputStream imageStream = getContentResolver().openInputStream(selectedImageURI);
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // Orientation is read from the URI's path as a file path. If that fails, the orientation
            // stays normal. Any value other than 90, 180 or 270 leaves the matrix as identity.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            try {
                ExifInterface ei = new ExifInterface(selectedImageURI.getPath());
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }

            // For a 90 or 270 rotation width and height swap, so 2000 by 1500 becomes 1500 by
            // 2000; the filter flag smooths the resampled pixels.
            selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, selectedImage.getWidth(), selectedImage.getHeight(), matrix, true);
            profile_pic.setImageBitmap(selectedImage);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks the bitmap to a filled ellipse inscribed in its bounds, which is a circle when the
     * bitmap is square, as the crop output is. The ellipse is drawn opaque onto a transparent
     * canvas, then SRC_IN keeps the picture's pixels only where the ellipse was drawn. Only the
     * paint's alpha matters for the mask; its grey never shows.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // Clearing to transparent makes everything outside the ellipse transparent in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawArc(rectF, 0, 360, true, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery and camera results both go through cropImage; only a crop result is shown and
        // uploaded, so an image whose cropping never completes is not uploaded.
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    cropImage(data.getData());
                }

                break;
            case CROP_RESULT:

                if (resultCode == RESULT_OK) {

                    File file = new File(PROFILE_PICTURE_LOCATION);
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // Decodes the file the cropper wrote; the result is null when the file is
                    // missing or not an image, and then nothing is shown or uploaded.
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
                    Logger.log("crop_result ok");
                    if (bmp != null) {
                        profile_pic.setImageBitmap(getRoundedCornerBitmap(bmp));
                        // The circle is only for display; the upload sends the square JPEG file as
                        // written.
                        uploadImage(file);
                    }
                }

                break;
            case CAPTURE_IMAGE: {
                if (resultCode == RESULT_OK) {
                    cropImage(Uri.fromFile(new File(PROFILE_PICTURE_LOCATION)));
                }
                break;
            }
        }
    }

    /**
     * Saves the profile and opens the friend screen right away, without waiting for any upload;
     * REQUEST_FLAG 101 is passed to FriendActivity as an extra.
     */
    protected void onClickSettingButton() {
        updateUserProfile();

        // jump to next activity
        Intent intent = new Intent(this, FriendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("REQUEST_FLAG", 101);
        intent.putExtras(bundle);
        startActivity(intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "next");
    }

    void updateUserProfile() {
        // Works on a copy of the stored profile: the unit preferences are stored locally first,
        // then the whole copy is dispatched back as a profile update.
        UserProfile self = UserProfileStore.instance().getSelfProfileCopy();
        PrefsHandler.instance().setHeightUnit(self.getHeightUnit());
        PrefsHandler.instance().setWeightUnit(self.getWeightUnit());

        Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_USER_PROFILE);
        action.addPayload(Payload.UserProfile, self);
        Dispatcher.instance().dispatch(action);
    }

    void uploadImage(File file) {
        Log.d(TAG, "uploadImage");
        // On success the returned Location is dispatched as the profile image with IgnoreAPICall
        // set to true; on failure the exception is passed to the base class's onHehaApiError.
        APIManager.getInstance().uploadFile(file, new APIResponseTask<FileData>(new APICallback<FileData>() {
            @Override
            public void onSuccess(FileData fileData) {
                System.out.println("uploadImage onSuccess" + fileData.toString());
                System.out.println("uploadImage url" + fileData.Location);

                Action action = new Action(Action.ActionType.UPDATE_SELF_USER_PROFILE_PROFILE_IMAGE);

                action.addPayload(Payload.ProfileImage, fileData.Location);
                action.addPayload(Payload.IgnoreAPICall, true);

                Dispatcher.instance().dispatch(action);
            }

            @Override
            public void onFail(APIException apiException) {
                apiException.printStackTrace();
                onHehaApiError(apiException);
            }
        }));
    }
}
