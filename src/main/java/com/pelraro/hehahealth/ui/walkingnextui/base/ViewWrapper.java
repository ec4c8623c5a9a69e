package com.pelraro.hehahealth.ui.walkingnextui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder for adapters whose rows are whole custom views.
 */
public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
