// Stand-in for android-viewbadger com.readystatesoftware.viewbadger.BadgeView: a TextView badge.
// Given a target view it wraps the target in a FrameLayout and overlays itself there, hidden until
// show(); inflated from a layout it is a plain, visible badge.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeMargin;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public BadgeView(Context context, View target) {
        super(context);
        init(target);
    }

    private void init(View target) {
        this.target = target;
        badgeMargin = dip(5);
        setTypeface(Typeface.DEFAULT_BOLD);
        setPadding(dip(5), 0, dip(5), 0);
        setTextColor(Color.WHITE);
        if (target != null) {
            applyTo(target);
        } else {
            show();
        }
    }

    /** Puts the target into a new FrameLayout at its place in the parent, with this badge over it. */
    private void applyTo(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // Unlike the library, a TabWidget target gets no special handling here, and a target with
        // no parent is wrapped in a container that is never attached instead of failing on the
        // missing parent.
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        container.addView(target);
        setVisibility(View.GONE);
        container.addView(this);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
    }

    public void show() {
        if (getBackground() == null) {
            float r = dip(8);
            float[] radii = new float[8];
            Arrays.fill(radii, r);
            ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(radii, null, null));
            bg.getPaint().setColor(Color.parseColor("#CCFF0000"));
            setBackgroundDrawable(bg);
        }
        if (target != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (badgePosition) {
                case POSITION_TOP_LEFT:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.setMargins(badgeMargin, badgeMargin, 0, 0);
                    break;
                case POSITION_BOTTOM_LEFT:
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    lp.setMargins(badgeMargin, 0, 0, badgeMargin);
                    break;
                case POSITION_BOTTOM_RIGHT:
                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    lp.setMargins(0, 0, badgeMargin, badgeMargin);
                    break;
                case POSITION_CENTER:
                    lp.gravity = Gravity.CENTER;
                    break;
                default:
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    lp.setMargins(0, badgeMargin, badgeMargin, 0);
                    break;
            }
            setLayoutParams(lp);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private int dip(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
