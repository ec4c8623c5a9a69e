/*
 * A profile cell that compares two users' battle records: each side has a round avatar and a
 * victory count. It inflates its own layout once in onFinishInflate and caches the child views
 * there. Every setter writes into those cached views, so the setters must only be called after
 * inflation finishes. Images are loaded through Picasso.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profiledetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.CircleTransform;
import com.squareup.picasso.Picasso;

public class ProfileDetailBattleRecord extends RelativeLayout
{
    private boolean alreadyInflated_ = false;

    public ProfileDetailBattleRecord(Context context)
    {
        super(context);
    }

    public ProfileDetailBattleRecord(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        // The flag keeps the layout from being inflated into this view a second time. Until this
        // block runs, the child fields are null.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_uesrprofile_detail_battle_record, this);
            self_user_icon   = (ImageView)  findViewById(R.id.self_user_icon);
            battle_user_value  = (TextView) findViewById(R.id.battle_user_value);
            battle_user_icon    = (ImageView)  findViewById(R.id.battle_user_icon);
            self_user_value    = (TextView) findViewById(R.id.self_user_value);
        }
        super.onFinishInflate();
    }

    ImageView self_user_icon;
    TextView battle_user_value;
    ImageView battle_user_icon;
    TextView self_user_value;


    /**
     * A null or empty URL falls back to a bundled drawable, shown without resizing. A remote URL
     * is resized to the thumbnail dimension. Both paths crop the image to a circle.
     */
    public void setBattleUserIcon(String urlImage)
    {
        if (urlImage == null || urlImage.isEmpty())
        {
            Picasso.with(getContext()).load(R.drawable.temp_self)
                    .transform(new CircleTransform())
                    .into(battle_user_icon);
        }
        else
        {
            Picasso.with(getContext())
                    .load(urlImage)
                    .transform(new CircleTransform())
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(battle_user_icon);
        }
    }

    /**
     * Follows the same rules as the opponent icon, but draws into the user's own image view.
     */
    public void setSelfUserIcon(String urlImage)
    {
        if (urlImage == null || urlImage.isEmpty())
        {
            Picasso.with(getContext()).load(R.drawable.temp_self)
                    .transform(new CircleTransform())
                    .into(self_user_icon);
        }
        else
        {
            Picasso.with(getContext())
                    .load(urlImage)
                    .transform(new CircleTransform())
                    .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                    .into(self_user_icon);
        }
    }

    public void setFriendVictoryCount(String number)
    {
        battle_user_value.setText(number);
    }

    public void setSelfVictoryCount(String number)
    {
        self_user_value.setText(number);
    }

    /**
     * Both counts get the theme's dark primary color, so the two sides look the same.
     */
    public void setColorThemeType(ThemeManager.ThemeType themeType)
    {
        battle_user_value.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
        self_user_value.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }
}
