/*
 * A profile cell for a daily step record. It shows the step total, a banner value with its unit,
 * and a "since" date line. The layout is inflated once in onFinishInflate, which caches six child
 * views. Every setter writes into those views, so they must be called after inflation finishes.
 * The theme color goes to the step number, the banner value and its equals-sign label.
 */
package com.pelraro.hehahealth.ui.walkingnextview.profiledetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.AutoResizeTextView;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.Date;

public class ProfileDetailStepsView extends RelativeLayout
{
    private boolean alreadyInflated_ = false;

    public ProfileDetailStepsView(Context context)
    {
        super(context);
    }

    public ProfileDetailStepsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        // Inflates the layout only once. Before this, every cached field is null.
        if (!alreadyInflated_)
        {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.cell_userprofile_detail_dailyrecord, this);
            value_banner_eqaul_sign = (TextView) findViewById(R.id.value_banner_eqaul_sign);
            element_date_title = (TextView) findViewById(R.id.element_date_title);
            // This field is an AutoResizeTextView, not a plain TextView, so the cast depends on
            // the layout's element_data being of that type.
            element_data  = (AutoResizeTextView) findViewById(R.id.element_data);
            element_title = (TextView) findViewById(R.id.element_title);
            value_banner = (TextView) findViewById(R.id.value_banner);
            unit_banner = (TextView) findViewById(R.id.unit_banner);
        }
        super.onFinishInflate();
    }

    TextView value_banner_eqaul_sign;
    TextView element_date_title;
    AutoResizeTextView element_data;
    TextView element_title;
    TextView value_banner;
    TextView unit_banner;

    public void setSteps(String steps)
    {
        element_data.setText(steps);
    }

    public void setBanner(String banner_points)
    {
        value_banner.setText(banner_points);
    }

    public void setUnit(String banner_unit)
    {
        unit_banner.setText(banner_unit);
    }

    /**
     * The date is put into a format-string resource. A null date puts " - " in its place, so the
     * title line still shows.
     */
    public void setStepSinceTime(Date sinceTime)
    {
        if(sinceTime == null)
        {
            element_date_title.setText(getResources().getString(R.string.account_account_my_profile_since_date_table_cell_title_label, " - "));
        }
        else
        {
            element_date_title.setText(getResources().getString(R.string.account_account_my_profile_since_date_table_cell_title_label,
                    DateUtil.formatProfileDetailStepDate(getContext(), sinceTime)));
        }
    }

    /**
     * element_title, unit_banner and the date title are not changed here, so they keep their
     * layout colors.
     */
    public void setColorThemeType(ThemeManager.ThemeType themeType)
    {
        element_data.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
        value_banner.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
        value_banner_eqaul_sign.setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }
}
