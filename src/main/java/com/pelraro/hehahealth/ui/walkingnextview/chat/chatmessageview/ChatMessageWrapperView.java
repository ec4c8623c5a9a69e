/*
 * Draws a chat bubble whose background is either the bubble's own nine-patch shape or a downloaded
 * image cut to that shape. The shape is copied from the inflated background in onFinishInflate.
 * setImageUri starts a Picasso load with this view as its Target, and onBitmapLoaded hands the
 * bitmap to updateWrapperImage, which scales it, clips it with the shape, resizes the view and
 * installs the result. The gray filter state is kept in a flag so that the overridden
 * setBackground can apply it to every drawable set later, including the clipped image.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ChatMessageWrapperView extends RelativeLayout implements Target{

    private Drawable wrapperMask;
    private Bitmap wrapperImage;
    private String imageUri;
    /**
     * True while the gray tint is on. setBackground reads it so that a background replaced after
     * addFilter is tinted as well.
     */
    private boolean filterAdded = false;

    public ChatMessageWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        // Requires the layout to give this view a background. A fresh copy from its constant state
        // is kept as the mask so that later background changes leave the inflated shape intact.
        this.wrapperMask = getBackground().getConstantState().newDrawable();
        updateWrapperImage();
    }

    public void addFilter(){
        filterAdded = true;
        Drawable background = getBackground();
        if(background != null){
            // Multiplying by gray darkens every channel, so the bubble looks dimmed rather than
            // recolored.
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    public void clearFilter(){
        filterAdded = false;
        Drawable background = getBackground();
        if(background != null){
            background.clearColorFilter();
        }
    }

    // Scales the image and clips it to the nine-patch mask shape
    private static Bitmap generateBackground(NinePatchDrawable mask, Bitmap image) {
        int width, height;
        // Landscape images get a width of 270 px, and portrait or square ones 200 px. The height
        // keeps the proportion by integer division, e.g. 540x360 gives 270x180 and 300x600 gives
        // 200x400.
        if (image.getWidth() > image.getHeight()) {
            width = 270;
            height = width * image.getHeight() / image.getWidth();
        } else {
            width = 200;
            height = width * image.getHeight() / image.getWidth();
        }
        // Make correct background
        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, width, height), null);
        NinePatchDrawable drawable = (NinePatchDrawable) mask.getConstantState().newDrawable();
        // DST_IN keeps the scaled image only where the mask is opaque, so the image takes the
        // bubble's outline as the nine-patch stretches to the full bitmap size.
        drawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        drawable.setBounds(new Rect(0, 0, width, height));
        drawable.draw(canvas);


        return background;
    }

    private void updateWrapperImage(){
        // The plain mask is set first, so the bubble shape shows whenever no loaded image is
        // waiting or the mask is not a nine-patch.
        this.setBackground(wrapperMask);
        if(wrapperImage != null && wrapperMask instanceof NinePatchDrawable)
        {
            Bitmap wrapperBitmap = generateBackground((NinePatchDrawable) wrapperMask, wrapperImage);

            if(wrapperBitmap != null) {
                // Assumes layout params are already set. The view is sized to the clipped bitmap
                // so that the image is not stretched to the inflated size.
                this.getLayoutParams().height = wrapperBitmap.getHeight();
                this.getLayoutParams().width = wrapperBitmap.getWidth();
                this.requestLayout();

                Drawable finalWrapperMask = new BitmapDrawable(null, wrapperBitmap);
                this.setBackground(finalWrapperMask);
                // Cleared after use so that a later call, such as from onBitmapFailed, does not
                // rebuild the old image.
                wrapperImage = null;
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

        this.wrapperImage = bitmap;

        updateWrapperImage();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

        // A failed load is not retried here. The uri is forgotten so that setting it again loads
        // it again, and the plain bubble shape is shown meanwhile.
        this.imageUri = null;
        updateWrapperImage();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    public void setImageUri(String imageUri) {
        // A null uri, or the one already set, is ignored, so binding the same message again does
        // not reload it. Otherwise the background is removed until the new image arrives.
        if(imageUri != null && !imageUri.equals(this.imageUri)) {

            this.setBackground(null);

            this.imageUri = imageUri;

            loadImage();
        }
    }

    private void loadImage(){
        if(!TextUtils.isEmpty(imageUri)) {
            Picasso.with(getContext())
                    .load(imageUri)
                    .resize(270, 0)
                    .into(this);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Reapplies the tint because each new drawable arrives without the filter that was set on
        // the previous one.
        if(filterAdded && background != null){
            background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        super.setBackground(background);

    }
}
