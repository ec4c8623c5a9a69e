/*
 * Loads the signed-in user's profile picture into ImageViews with Picasso and builds file paths
 * for local copies of that picture in a heha_3/profile folder on external storage. Each
 * getInstance call builds a new object and tries to create both folders. The paths and the default
 * image URL come from the self-profile copy held by UserProfileStore. When no URL exists, the
 * round avatar falls back to a placeholder and the blurred background is left empty.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.pelraro.hehahealth.ui.walkingnextview.ImageViewUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class UserProfileUtils {
    public static final int PROFILE_PLACEHOLDER_RES_ID = R.drawable.default_profile_pic;
    private static final String HEHA_FOLDER = Environment.getExternalStorageDirectory() + "/heha_3/";
    private static final String PROFILE_HEHA_FOLDER = HEHA_FOLDER + "/profile/";
    /**
     * The %s takes the self profile's id, so each user gets separate files named <id>.jpg and
     * <id>_compress.jpg.
     */
    private static final String PROFILE_PICTURE_LOCATION = PROFILE_HEHA_FOLDER + "/%s.jpg";
    private static final String PROFILE_PICTURE_COMPRESS_LOCATION = PROFILE_HEHA_FOLDER + "/%s_compress.jpg";
    protected Context context;

    private UserProfileUtils(Context context) {
        this.context = context;
        init();
    }

    public static UserProfileUtils getInstance(Context context) {
        return new UserProfileUtils(context);
    }

    /**
     * The parent folder is made first because mkdir does not create missing parents; both results
     * are ignored, so an existing folder causes no error.
     */
    void init() {
        File hehaFolder = new File(HEHA_FOLDER);
        hehaFolder.mkdir();
        File profileFolder = new File(PROFILE_HEHA_FOLDER);
        profileFolder.mkdir();
    }

    public String getProfilePictureLocation()
    {
        return String.format(PROFILE_PICTURE_LOCATION, UserProfileStore.instance().getSelfProfileCopy().getId());
    }

    public String getCompressProfilePictureLocation()
    {
        return String.format(PROFILE_PICTURE_COMPRESS_LOCATION, UserProfileStore.instance().getSelfProfileCopy().getId());
    }

    public void setProfileImage(Context activityContext, ImageView profileImageView)
    {
        String imgUrl = UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl();
        setProfileImage(activityContext, profileImageView, imgUrl);
    }

    public void setProfileImage(Context activityContext, ImageView profileImageView, String imgUrl)
    {
        // A null or empty URL loads the bundled placeholder drawable; both branches crop to a
        // circle whose border width comes from the circleview_border dimension, truncated to int.
        if(TextUtils.isEmpty(imgUrl))
        {
            Picasso.with(activityContext).load(PROFILE_PLACEHOLDER_RES_ID).transform(new CircleTransform((int) activityContext.getResources().getDimension(R.dimen.circleview_border))).into(profileImageView);
        } else
        {
            Picasso.with(activityContext).load(imgUrl).transform(new CircleTransform((int) activityContext.getResources().getDimension(R.dimen.circleview_border))).into(profileImageView);
        }
    }

    public void setProfileBlurImage(final Context activityContext, final ImageView blurImageView)
    {
        final String imgUrl = UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl();
        setProfileBlurImage(activityContext, blurImageView, imgUrl);
    }

    public void setProfileBlurImage(final Context activityContext, final ImageView blurImageView, String imgUrl)
    {
        if(TextUtils.isEmpty(imgUrl))
        {
            // With no URL the background is emptied rather than given a placeholder.
            blurImageView.setImageDrawable(null);
        } else
        {
            // A Target is used instead of the ImageView so the circular bitmap can be processed
            // before display; a failed load leaves the view unchanged.
            Picasso.with(activityContext).load(imgUrl).transform(new CircleTransform((int) activityContext.getResources().getDimension(R.dimen.circleview_border))).into(new Target()
            {

                @Override
                public void onBitmapFailed(Drawable errorDrawable)
                {
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    // The bitmap is blurred through ImageViewUtil, wrapped with the activity's
                    // resources and shown at 80% opacity.
                    BitmapDrawable drawable = new BitmapDrawable(activityContext.getResources(), ImageViewUtil.instance().fastblur(bitmap, 0.8f, 5));
                    blurImageView.setImageDrawable(drawable);
                    blurImageView.setAlpha(0.8f);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable)
                {

                }
            });
        }
    }
}
