/*
 * A profile cell that shows a friend count next to a disclosure arrow. It inflates its layout once
 * in onFinishInflate and caches the text and arrow views for the setters. Those setters must only
 * be used after inflation finishes.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profiledetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class ProfileDetailFriendView extends RelativeLayout
{
    private boolean alreadyInflated_ = false;

    public ProfileDetailFriendView(Context context)
    {
        super(context);
    }

    public ProfileDetailFriendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        // The guard stops repeated inflation. Until it runs, arrow and element_data are null.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_userprofile_detail_friend, this);
            arrow = (ImageView)  findViewById(R.id.arrow);
            element_data  = (TextView) findViewById(R.id.element_data);
        }

        super.onFinishInflate();
    }

    ImageView arrow;
    TextView element_data;

    public void setFriendNumber(String friend)
    {
        element_data.setText(friend);
    }

    public void setColorThemeType(ThemeManager.ThemeType themeType)
    {
        element_data.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setDisclosureIndicatorVisibility(int val)
    {
        arrow.setVisibility(val);
    }
}
