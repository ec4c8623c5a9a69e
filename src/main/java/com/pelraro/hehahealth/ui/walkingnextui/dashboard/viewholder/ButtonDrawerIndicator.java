/*
 * A two-sided button bar that inflates its own cell layout as soon as it is constructed, so its
 * setters work right after the constructor returns. onFinishInflate does the one-time inflation,
 * caches the child views and installs placeholder toast listeners through bindAdapter. Callers
 * then set text, colors, icons and listeners for each side, and showButtons and showEmptyMessage
 * switch between the two button containers and a single message view.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.hehahealth.R;

public class ButtonDrawerIndicator extends RelativeLayout {
    /**
     * Set on the first onFinishInflate, so the explicit call from the constructor and any later
     * framework call do not inflate the layout twice.
     */
    private boolean alreadyInflated_ = false;
    protected TextView btn_left;
    protected TextView btn_right;
    protected TextView empty_message;
    protected ImageView iv_left_icon;
    protected ImageView iv_right_icon;
    protected RelativeLayout rl_left_container;
    protected RelativeLayout rl_right_container;

    public ButtonDrawerIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Calling it here fills the child fields before any setter can run; if the framework calls
        // it again after XML inflation, the flag reduces that call to the super call.
        onFinishInflate();
    }

    public void onFinishInflate() {
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_button_drawer_cell, this);
            this.iv_right_icon = (ImageView) findViewById(R.id.iv_right_icon);
            this.rl_left_container = (RelativeLayout) findViewById(R.id.rl_left_container);
            this.empty_message = (TextView) findViewById(R.id.empty_message);
            this.iv_left_icon = (ImageView) findViewById(R.id.iv_left_icon);
            this.rl_right_container = (RelativeLayout) findViewById(R.id.rl_right_container);
            this.btn_right = (TextView) findViewById(R.id.btn_right);
            this.btn_left = (TextView) findViewById(R.id.btn_left);
            bindAdapter();
        }
        super.onFinishInflate();
    }

    /**
     * These default handlers only show a toast; setLeftButtonListener and setRightButtonListener
     * overwrite them, because a view holds one click listener.
     */
    protected void bindAdapter() {
        this.rl_left_container.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(ButtonDrawerIndicator.this.getContext(), "left onclick", Toast.LENGTH_SHORT).show();
            }
        });
        this.rl_right_container.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Toast.makeText(ButtonDrawerIndicator.this.getContext(), "right onclick", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * rid is a string resource id, while color is a resolved color int rather than a resource id,
     * since setTextColor takes the color itself.
     */
    public void setLeftButtonText(int rid , int color) {
        this.btn_left.setText(rid);
        this.btn_left.setTextColor(color);
    }

    public void setRightButtonText(int rid , int color) {
        this.btn_right.setText(rid);
        this.btn_right.setTextColor(color);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a drawable or color resource id
     * rather than a color value.
     */
    public void setLeftBackground(int color) {
        this.rl_left_container.setBackgroundResource(color);
    }

    public void setRightBackground(int color) {
        this.rl_right_container.setBackgroundResource(color);
    }

    public void setLeftIcon(int rid) {
        this.iv_left_icon.setBackgroundResource(rid);
    }

    public void setRightIcon(int rid) {
        this.iv_right_icon.setBackgroundResource(rid);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        this.rl_left_container.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        this.rl_right_container.setOnClickListener(listener);
    }

    public void setEmptyMessage(int rid) {
        this.empty_message.setText(rid);
    }

    public void showButtons() {
        this.empty_message.setVisibility(GONE);
        this.rl_left_container.setVisibility(VISIBLE);
        this.rl_right_container.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps both containers' space, so the bar keeps its height while only the message
     * shows; showButtons instead removes the message with GONE.
     */
    public void showEmptyMessage() {
        this.rl_left_container.setVisibility(INVISIBLE);
        this.rl_right_container.setVisibility(INVISIBLE);
        this.empty_message.setVisibility(VISIBLE);
    }
}
