/*
 * A clickable profile row that shows one centred title coloured from the general theme.
 * onFinishInflate inflates the layout and then init applies the colour, so setTitle needs that
 * call to have happened first.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profileitemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;

public class ProfileCenterTextItemView extends LinearLayout {
    /**
     * Theme whose dark primary colour tints the title; since it is static, every row of this kind
     * shares it.
     */
    protected final static ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.GENERAL;
    
    TextView text_title;

    private boolean alreadyInflated_ = false;


    public ProfileCenterTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {

        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.listview_cell_profile_center_text, this);

            text_title = (TextView) findViewById(R.id.text_title);
            init();
        }

        super.onFinishInflate();
    }


    protected void init() {
        setClickable(true);
        
        // The theme supplies a colour resource id, and getColor turns it into the actual colour
        // value.
        text_title.setTextColor(getResources().getColor(ThemeManager.getInstance(COLOR_THEME_TYPE).getColorPrimaryDark1ResId()));

    }



    public void setTitle(int textResource) {
        text_title.setText(textResource);
    }

}
