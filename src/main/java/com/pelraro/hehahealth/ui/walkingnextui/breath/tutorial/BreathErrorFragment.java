/*
 * Shows the breath-training disconnection screen. It inflates its own layout when the parent
 * fragment supplies no view, wires the cancel control, hides the continue control and tints the
 * toolbar and text from the fragment's theme. Cancel pops the breath process activity's back
 * stack. Cancel and the toolbar home button both log a click event under the screen name, which is
 * also recorded as a screen visit during view creation.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.tutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathFragment;

public class BreathErrorFragment extends BreathFragment
{
    /**
     * Used as the visited screen name and as the category and action of every click event this
     * fragment logs.
     */
    private String screenName = "breath_training_disconnection";

    TextView view_continue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view == null) {
            view = inflater.inflate(R.layout.activity_breath_disconnect, container, false);
        }

        // The views must be looked up before onHideContinue and initViews run, because those
        // methods dereference view_continue and my_toolbar.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        view_continue = (TextView) view.findViewById(R.id.view_continue);

        View cancel = view.findViewById(R.id.view_cancel);

        // A layout without a cancel control simply gets no listener instead of failing.
        if(cancel != null)
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });

        initStatusBar();

        initActionBar();

        init();

        onHideContinue();

        initViews();

        return view;
    }

    protected void init(){
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    protected void initViews(){
        view_continue.setTextColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryDark2ResId()));
        my_toolbar.setBackgroundColor(getResources().getColor(ThemeManager.getInstance(this.getFragmentThemeType()).getColorPrimaryResId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        int id = item.getItemId();

        // Only the toolbar home item is handled here and reported as consumed; every other item
        // goes to the parent and its result is returned.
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
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    protected void onHideContinue(){
        view_continue.setVisibility(View.GONE);
    }


    protected void onCancelClick(){

        // Popping the activity's fragment back stack returns to whatever was shown before this
        // screen was pushed.
        getBreathProcessActivity().getSupportFragmentManager().popBackStack();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "cancel");
    }


}
