/*
 * Builds one page per WelcomeInfo in the list given at construction, filling in its image, title
 * and description. Pages are added to the container when the pager asks for them and removed when
 * it drops them. The page view itself is the key object returned to the pager.
 */
package com.pelraro.hehahealth.ui.walkingnextui.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

import java.util.List;

/**
 * Pages of the welcome pager, one per WelcomeInfo.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<WelcomeInfo> infos;

    public ViewPagerAdapter(Context context, List<WelcomeInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // The list is held by reference. If its size changes, the pager only notices after
        // notifyDataSetChanged.
        return infos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WelcomeInfo info = infos.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.view_welcome_page, container, false);
        ((ImageView) page.findViewById(R.id.welcome_page_image)).setImageResource(info.getImageId());
        ((TextView) page.findViewById(R.id.welcome_page_title)).setText(info.getTitle());
        ((TextView) page.findViewById(R.id.welcome_page_description)).setText(info.getDescription());
        // The page was inflated with attachToRoot false, so the adapter must attach it itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
