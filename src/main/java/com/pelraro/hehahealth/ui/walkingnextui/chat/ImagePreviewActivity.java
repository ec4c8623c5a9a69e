/*
 * Shows an image, named by a URI string in the launching intent, in a zoomable view and offers it
 * through a toolbar share action. Picasso loads the image into the activity itself, which acts as
 * its Target. Sharing needs both the loaded bitmap and the menu's ShareActionProvider, and either
 * may arrive first, so onBitmapLoaded and onCreateOptionsMenu both call setMenuIntent. A flag lets
 * only the first call that finds both go ahead. That call writes a JPEG copy on a background
 * thread and then sets the share intent on the UI thread.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.base.BaseActivity;
import com.pelraro.hehahealth.ui.walkingnextview.CustomizeToolBar;
import com.pelraro.hehahealth.utility.ImageUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BaseActivity implements Target {

    /**
     * Folder under the external storage root where share copies are written. The path is built
     * once, when the class loads.
     */
    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha/";

    /**
     * Intent extra key; its value is handed unchanged to Picasso as the URI to load.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";

    Toolbar toolbar;
    ImageViewTouch imageView;

    private Bitmap bitmap;
    private ShareActionProvider shareActionProvider;
    /**
     * Set once share work has started and never reset, so a second call does not write another
     * file.
     */
    private boolean menuIntentIsSet = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_preview);
        base_toolbar = (CustomizeToolBar)findViewById(R.id.toolbar);

        imageView = (ImageViewTouch)findViewById(R.id.imageViewTouch);
        toolbar = (Toolbar)findViewById(R.id.toolBar);

        initToolBar();
        initStatusBar();
        init();
        initViews();
    }

    protected void initViews() {

        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        loadImage();
    }

    private void loadImage() {

        String imageUri = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // The display type is set before loading so that the bitmap is fitted to the screen when
        // it arrives.
        this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // With a missing or empty extra nothing is loaded, bitmap stays null, and the share action
        // is never set up.
        if (!TextUtils.isEmpty(imageUri)) {
            Picasso.with(this).load(imageUri).into(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The Up arrow closes the preview.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar_image_preview, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        shareActionProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(item);

        // Covers the order where the bitmap loaded before the menu was created.
        setMenuIntent();

        return true;
    }

    /**
     * Writes the bitmap to a new file named with the current time in milliseconds, for example
     * share_image_<millis>.jpeg. Returns a file URI, or null if the write throws IOException.
     */
    private static Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(HEHA_FOLDER, "share_image_" + System.currentTimeMillis() + ".jpeg");
            ImageUtil.compressToJPEG(bmp, file);
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmpUri;
    }

    // Picasso Target
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // Covers the order where the menu already exists when the image arrives.
        setMenuIntent();
    }

    private void setMenuIntent() {

        // The flag is set before the thread starts so the other callback cannot start a second
        // write.
        if ((bitmap != null) && (this.shareActionProvider != null) && (!menuIntentIsSet)) {
            menuIntentIsSet = true;
            Thread thread = new Thread() {
                @Override
                public void run()
                {
                    final Uri imagePath = getLocalBitmapUri(bitmap);
                    // The flag stays set here, so a failed write is not retried and no share
                    // intent is set.
                    if (imagePath == null) {
                        return;
                    }
                    final Intent myShareIntent = new Intent(Intent.ACTION_SEND);
                    myShareIntent.setType("image/*");
                    // If writing the file failed, no share intent is set.
                    myShareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);

                    // create an intent to share image and update the shareActionProvider again
                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            shareActionProvider.setShareIntent(myShareIntent);
                        }
                    });
                }
            };

            thread.start();
        }
    }

    /**
     * The bitmap stays null after a failure, so setMenuIntent never shares anything.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Shows the error drawable, if any.
        imageView.setImageDrawable(errorDrawable);
    }

    /**
     * The placeholder is ignored; the view keeps its current content until the load ends.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
