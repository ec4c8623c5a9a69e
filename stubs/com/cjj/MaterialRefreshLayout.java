// Stand-in for cjj MaterialRefreshLayout com.cjj.MaterialRefreshLayout: a FrameLayout around one
// content view. Pulling down while the content is at its top moves the content down; releasing
// past the threshold shows a spinner and calls MaterialRefreshListener.onRefresh, and
// finishRefresh() hides the spinner and moves the content back.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only pull-down refresh exists in this stub, while the cjj layout also offers pull-up load-more
 * with setLoadMore and finishRefreshLoadMore.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private final ProgressBar header;
    private final float headerHeight;
    private final int touchSlop;
    private MaterialRefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
        int size = (int) (headerHeight * 0.6f);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (headerHeight - size) / 2;
        addView(header, lp);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(View.GONE);
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
    }

    /** The first child that is not the spinner. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (refreshing || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (refreshing || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Half the finger distance, at most twice the header height
                float dy = Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2));
                content.setTranslationY(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && content.getTranslationY() >= headerHeight) {
                    refreshing = true;
                    content.animate().translationY(headerHeight).setDuration(200).start();
                    header.setVisibility(View.VISIBLE);
                    header.bringToFront();
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
