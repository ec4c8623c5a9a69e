/*
 * Lets the user pick a breath-training difficulty and starts the instruction screen for it. Each
 * of the three level blocks builds a BreathTutorialFragment whose arguments hold the chosen
 * TrainingType's ordinal under LEVEL_REQUEST; that fragment turns the ordinal back into the enum.
 * The block then hands the fragment to the breath process activity's changeFragment and logs a
 * click with its own label. The screen also keeps the display on, themes its background and
 * toolbar and records a screen visit.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathProcessFragment;

public class BreathTutorialLevelFragment extends BreathProcessFragment
{
    private String screenName = "breath_training_select_level";
    /**
     * Key shared with BreathTutorialFragment.initValue, which reads the value back with getInt.
     * Since the value is an enum ordinal, both sides depend on the same TrainingType declaration
     * order.
     */
    public static final String LEVEL_REQUEST = "LEVEL_REQUEST";

    LinearLayout content_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_breath_tutorial_train, container, false);
        }

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        content_container = (LinearLayout) view.findViewById(R.id.content_container);

        View view_medium_level_block = view.findViewById(R.id.medium_level);

        // A layout missing one of the level blocks leaves that block without a listener instead of
        // failing.
        if(view_medium_level_block != null)
            view_medium_level_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMediumLevelClick();
                }
            });

        View view_high_level_block = view.findViewById(R.id.high_level);

        if(view_high_level_block != null)
            view_high_level_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHighLevelClick();
                }
            });

        View view_low_level_block = view.findViewById(R.id.low_level);

        if(view_low_level_block != null)
            view_low_level_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLowLevelClick();
                }
            });


        enableScreenOn();

        initStatusBar();

        // Background and toolbar take the primary colour of whatever theme type this fragment
        // reports.
        view.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        int id = item.getItemId();

        // Only home is consumed here; the parent handles every other item and its result is
        // returned.
        if(id == android.R.id.home)
        {
            onHomeClick();
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onHomeClick()
    {
        super.onHomeClick();
        // The parent handler runs first, then the back click is logged under this screen's name.
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void onLowLevelClick()
    {
        BreathTutorialFragment tutorialFragment = new BreathTutorialFragment();
        Bundle args = new Bundle();
        // Low maps to TRAINING_LEVEL_8, medium to TRAINING_LEVEL_7 and high to TRAINING_LEVEL_6;
        // the matching click labels are primary, intermediate and advanced.
        args.putInt(LEVEL_REQUEST, QuanotraCPCEKG.TrainingType.TRAINING_LEVEL_8.ordinal());
        tutorialFragment.setArguments(args);
        // A fresh Bundle is built on each click, so each tutorial fragment carries only its own
        // level.
        getBreathProcessActivity().changeFragment(tutorialFragment);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "primary");
    }

    protected void onMediumLevelClick()
    {
        BreathTutorialFragment tutorialFragment = new BreathTutorialFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL_REQUEST, QuanotraCPCEKG.TrainingType.TRAINING_LEVEL_7.ordinal());
        tutorialFragment.setArguments(args);
        getBreathProcessActivity().changeFragment(tutorialFragment);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "intermediate");
    }

    protected void onHighLevelClick()
    {
        BreathTutorialFragment tutorialFragment = new BreathTutorialFragment();
        Bundle args = new Bundle();
        args.putInt(LEVEL_REQUEST, QuanotraCPCEKG.TrainingType.TRAINING_LEVEL_6.ordinal());
        tutorialFragment.setArguments(args);
        getBreathProcessActivity().changeFragment(tutorialFragment);

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "advanced");
    }
}
