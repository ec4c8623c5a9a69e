/*
 * Builds the pages of a linking walkthrough for a ViewPager as the pager asks for them: each
 * position inflates the layout named by its Linking entry, tags the page with that entry's step,
 * and removes the page from the container when the pager drops it.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per linking step, each inflated from the step's layout.
 */
public class DeviceConnectAdapter extends PagerAdapter {

    private final Context context;
    private final List<Linking> list;

    public DeviceConnectAdapter(Context context, List<Linking> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand below, so the page view itself is the
        // object handed back to the pager.
        View page = LayoutInflater.from(context).inflate(list.get(position).layoutID, container, false);
        page.setTag(list.get(position).step);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key object, so identity comparison is enough.
        return view == object;
    }
}
