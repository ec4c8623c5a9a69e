package com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties a TabLayout to a ViewPager: the tabs are built from the pager adapter's page titles, and a
 * tab click and the pager's page follow each other.
 *
 * With auto adjust on, the tab mode is chosen after each layout: fixed when all tabs fit in the
 * TabLayout's width, scrollable otherwise (e.g. the six HRV tabs on a narrow screen). Call
 * release() when the views go away.
 */
public class TabLayoutHelper {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private boolean mAutoAdjustTabMode = false;

    private final View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            adjustTabMode();
        }
    };

    public TabLayoutHelper(TabLayout tabLayout, ViewPager viewPager) {
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public void setAutoAdjustTabModeEnabled(boolean enabled) {
        if (mAutoAdjustTabMode == enabled) {
            return;
        }
        mAutoAdjustTabMode = enabled;
        if (enabled) {
            mTabLayout.addOnLayoutChangeListener(mLayoutChangeListener);
            adjustTabMode();
        } else {
            mTabLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
    }

    /**
     * Detaches the helper from both views. Further calls do nothing.
     */
    public void release() {
        if (mTabLayout != null) {
            mTabLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mTabLayout = null;
        mViewPager = null;
    }

    private void adjustTabMode() {
        if (mTabLayout == null || !mAutoAdjustTabMode) {
            return;
        }
        int available = mTabLayout.getWidth() - mTabLayout.getPaddingLeft() - mTabLayout.getPaddingRight();
        // Before the first layout there is no width to compare against.
        if (available <= 0 || mTabLayout.getChildCount() == 0) {
            return;
        }

        // The tab strip is the TabLayout's only child, and each tab view measures to its content
        // width when measured unbounded.
        ViewGroup strip = (ViewGroup) mTabLayout.getChildAt(0);
        int needed = 0;
        int widest = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            needed += tabView.getMeasuredWidth();
            widest = Math.max(widest, tabView.getMeasuredWidth());
        }
        // Fixed mode gives every tab the same width, so it fits only when the widest tab fits in
        // an equal share.
        int count = strip.getChildCount();
        boolean fits = count > 0 && needed <= available && widest * count <= available;

        int mode = fits ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE;
        if (mTabLayout.getTabMode() != mode) {
            mTabLayout.setTabMode(mode);
            if (mode == TabLayout.MODE_FIXED) {
                mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        }
    }
}
