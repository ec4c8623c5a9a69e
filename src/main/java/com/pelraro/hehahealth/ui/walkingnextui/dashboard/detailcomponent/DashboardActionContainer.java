/*
 * A compound view that inflates a row holding a title, an icon and a background container, with
 * one setter for each. The one-argument constructor inflates at once. The XML constructor relies
 * on the framework calling onFinishInflate, and the setters work only after that call.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;

public class DashboardActionContainer extends RelativeLayout {

    protected TextView tv_title;
    protected RelativeLayout rl_container;
    protected ImageView iv_action_icon;

    private boolean alreadyInflated = false;

    public DashboardActionContainer(Context context) {
        super(context);
        onFinishInflate();
    }

    /**
     * No inflation here; the views stay null until onFinishInflate runs after XML inflation.
     */
    public DashboardActionContainer(Context context, AttributeSet attrs) {
        super(context,attrs);
    }


    @Override
    public void onFinishInflate() {
        // Prevents a second inflation, since the one-argument constructor already calls this
        // method.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_detail_action_container, this);

            initView();
        }
        super.onFinishInflate();
    }

    public void setIcon(int imageId){
        iv_action_icon.setImageResource(imageId);
    }


    public void setTitle(int textResource){
        tv_title.setText(textResource);
    }

    /**
     * Expects a resolved color int, as setBackgroundColor does, not a resource id.
     */
    public void setBackground(int colorId){
        rl_container.setBackgroundColor(colorId);
    }


    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        rl_container = (RelativeLayout)findViewById(R.id.rl_container);
        iv_action_icon = (ImageView)findViewById(R.id.iv_action_icon);
    }
}
