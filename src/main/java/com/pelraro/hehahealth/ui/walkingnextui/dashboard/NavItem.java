/*
 * Drawer row that inflates its own icon-and-text layout and fills it from a SeekArcMenu's image
 * and title.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;

public class NavItem extends RelativeLayout {


    protected TextView tv_drawer_text;
    protected ImageView iv_dashboard_share;

    /**
     * Guards against inflating the cell layout twice.
     */
    private boolean alreadyInflated = false;

    public NavItem(Context context) {

        super(context);
        // A view built in code gets no onFinishInflate from an inflater, so this constructor calls
        // it itself; instances inflated from XML get the call from the framework.
        this.onFinishInflate();
    }


    public NavItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onFinishInflate() {

        if (!alreadyInflated) {
            alreadyInflated = true;

            inflate(getContext(), R.layout.dashboard_drawerlayout_cell, this);
            iv_dashboard_share = (ImageView) findViewById(R.id.iv_dashboard_share);
            tv_drawer_text = (TextView) findViewById(R.id.tv_drawer_text);

        }

        super.onFinishInflate();
    }


    public void setImage(int image_id) {
        // Sets the resource as the view's background, not as its image source.
        iv_dashboard_share.setBackgroundResource(image_id);
    }

    public void setText(int res) {
        tv_drawer_text.setText(res);
    }

    public void bind(SeekArcMenu seekArcMenu) {

        setImage(seekArcMenu.imageID);
        setText(seekArcMenu.title);

    }

}
