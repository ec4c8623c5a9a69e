/*
 * Lets the user take a photo or pick one from the gallery, crops it to a 300x300 square and gives
 * the resulting file and decoded bitmap to a listener. The host activity must forward its
 * onActivityResult and onRequestPermissionsResult calls to this object. startRequest first makes
 * sure the camera, read and write permissions are held, then shows a two-item dialog. The choice
 * starts the camera or the gallery, and its result goes to cropImage, whose own result reaches the
 * listener. The camera output, the crop output and the final read all use the one fileLocation
 * path, and analytics events are logged under screenName.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;

import java.io.File;
import java.util.List;

public class TakePhotoHandler {

    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha/";

    /**
     * Permission request codes, matched both in askPermission's toast switch and in
     * onRequestPermissionsResult.
     */
    private static final int ASK_CAMERA_PERMISSION_REQUEST_CODE = 2000;
    private static final int ASK_READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2001;
    private static final int ASK_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2002;

    /**
     * Activity request codes, matched in onActivityResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1000;
    private static final int FROM_GALLERY_REQUEST_CODE = 1001;
    private final static int CROP_IMAGE_REQUEST_CODE = 1002;


    /**
     * Positions of the two dialog items; they must follow the order of the items array in
     * startRequest.
     */
    private final static int DIALOG_TAKE_PHOTO_POS = 0;
    private final static int DIALOG_FROM_GALLARY_POS = 1;

    /**
     * One path used as the camera output and the crop output, and read back after a crop.
     */
    private final String fileLocation;

    private final Activity activity;
    private final TakePhotoHandlerListener listener;

    /**
     * Label for analytics events until setTrackingScreenName replaces it.
     */
    private String screenName = "chat_select_group_picture";

    /**
     * The filename is placed under the app folder, so "group.jpg" gives HEHA_FOLDER +
     * "/group.jpg".
     */
    public TakePhotoHandler(Activity context, TakePhotoHandlerListener listener, String filename) {
        this.activity = context;
        this.listener = listener;
        this.fileLocation = HEHA_FOLDER + "/" + filename;
    }

    public void setTrackingScreenName(String screenName) {

        this.screenName = screenName;
    }

    /**
     * Permissions are checked in the order camera, read, write, stopping at the first one not
     * granted. A grant calls startRequest again, so the dialog appears only once all three are
     * held. When a rationale is due, a toast is shown along with the request.
     */
    public void startRequest() {

        if (!askPermission(Manifest.permission.CAMERA, ASK_CAMERA_PERMISSION_REQUEST_CODE)) {
            return ;
        }
        if (!askPermission(Manifest.permission.READ_EXTERNAL_STORAGE, ASK_READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)) {
            return ;
        }
        if (!askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, ASK_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)) {
            return ;
        }

        // The order here sets the positions that the click handler compares with the DIALOG_
        // constants.
        final CharSequence[] items = {activity.getString(R.string.chat_select_group_photo_take_photo_button), activity.getString(R.string.chat_select_group_photo_choose_from_my_photo_button)};
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                switch (pos) {
                    case DIALOG_TAKE_PHOTO_POS:
                        startTakePhotoActivity();
                        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "take_picture");
                        break;
                    case DIALOG_FROM_GALLARY_POS:
                        startGetPhotoFromGalleryActivity();
                        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "set_picture");
                        break;
                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when the dialog is dismissed without choosing an item; choosing an item
                // does not log this event.
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
            }
        });
        builder.show();

        // Logged every time the dialog is shown, which happens only once all three permissions are
        // held.
        GoogleAnalyticsHandler.instance().visitScreen(this.screenName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes from other screens fall to the default case and are ignored.
        switch (requestCode){
         case CROP_IMAGE_REQUEST_CODE :
             {
                 // The listener is called only when the crop succeeded. The image is null if the
                 // file cannot be decoded.
                 if (resultCode != Activity.RESULT_OK) {
                     break;
                 }
                 // The crop wrote its output here through EXTRA_OUTPUT, because return-data is
                 // false.
                 File imageFile = new File(this.fileLocation);
                 Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                 if (listener != null) {
                     listener.takePhotoSuccess(imageFile, image);
                 }
                 break;
             }
            case TAKE_PHOTO_REQUEST_CODE :
                 switch (resultCode){
                     case Activity.RESULT_OK:{
                         // The camera wrote to fileLocation through EXTRA_OUTPUT, so the crop
                         // reads that file and writes its result back over it.
                         Uri uri = Uri.fromFile(new File(this.fileLocation));
                         cropImage(uri);
                         break;
                     }
                     // A cancelled or failed capture ends the flow without telling the listener.
                     case Activity.RESULT_CANCELED:
                         break;
                     default:
                         break;
                 }
                break;
            case FROM_GALLERY_REQUEST_CODE :

                // The gallery returns the picked image's URI in the data intent; a result with no
                // data is ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    // Any exception while reading the URI or starting the crop is printed and
                    // dropped, so the listener is not called.
                    try {
                        Uri uri = data.getData();
                        cropImage(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startTakePhotoActivity() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File hehaFolder = new File(HEHA_FOLDER);
        // Creates the folder before the camera app is asked to write into it.
        hehaFolder.mkdir();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.fileLocation)));

        // If no app handles image capture, nothing happens and the user gets no feedback.
        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            this.activity.startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    private void startGetPhotoFromGalleryActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
            this.activity.startActivityForResult(intent, FROM_GALLERY_REQUEST_CODE);
        }
    }

    /**
     * Returns true only if the permission is already held. Otherwise it starts a system request,
     * after showing a toast if a rationale is due.
     */
    private boolean askPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this.activity, permission)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?

            if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {

                // Show an explanation to the user
                switch (requestCode) {
                    // The read and write cases show the same storage message.
                    case ASK_CAMERA_PERMISSION_REQUEST_CODE:{
                        Toast toast = Toast.makeText(this.activity, R.string.chat_msg_warning_camera_required_label, Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }
                    case ASK_READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                        Toast toast = Toast.makeText(this.activity, R.string.chat_msg_warning_storage_required_label, Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }
                    case ASK_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                        Toast toast = Toast.makeText(this.activity, R.string.chat_msg_warning_storage_required_label, Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }
                    default:
                        break;
                }

            }

            // Request the permission, after any explanation.
            ActivityCompat.requestPermissions(this.activity,
                    new String[]{permission},
                    requestCode);

            // false makes startRequest stop; the flow resumes through onRequestPermissionsResult.
            return false;
        }

        return true;
    }

    public void cropImage(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // Checks whether any app handles the crop action; if none does, the photo is dropped and
        // neither listener method is called.
        List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, 0);

        File hehaFolder = new File(HEHA_FOLDER);
        hehaFolder.mkdir();

        if (!list.isEmpty()) {
            intent.setDataAndType(imageUri, "image/*");
            // Asks for a 300x300 output with a 1:1 aspect ratio, scaled, written as JPEG to
            // fileLocation rather than returned inside the result intent.
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.fileLocation)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The listener is told before the crop activity starts, so it runs even if the user
            // later cancels the crop.
            listener.willCropPhoto();
            activity.startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);

        }
    }

    /**
     * Each request asks for a single permission, so only the first result is checked. A grant
     * calls startRequest again, which moves on to the next missing permission or shows the dialog.
     * A denial ends the flow silently.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode == ASK_CAMERA_PERMISSION_REQUEST_CODE) ||
                (requestCode == ASK_READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) ||
                (requestCode == ASK_WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE)){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                startRequest();
            }
        }
    }

    /**
     * willCropPhoto comes just before the crop starts; takePhotoSuccess comes only after a
     * successful crop.
     */
    public interface TakePhotoHandlerListener{
        void takePhotoSuccess(File imageFile, Bitmap image);
        void willCropPhoto();
    }
}
