/*
 * Feeds HRV result rows to a ListView. The owner sets a type and the guest flag, then calls
 * initAdapter, which loads the item list from HRVResult. Each row is drawn by binding its item
 * into a recycled or newly built HRVResultDetailsItemView.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelraro.hehahealth.ui.walkingnextview.hrv.HRVResultDetailsItemView;

import java.util.List;

public class HRVResultDetailAdapter extends BaseAdapter {

    Context context;
    boolean isGuestMode = false;

    HRVResult result;

    HRVResult.Type type;

    List<HRVResultData.Item> item;

    public HRVResultDetailAdapter(Context context){
        this.context = context;
        init();
    }

    /**
     * Builds a new adapter on every call; nothing is cached or shared between callers.
     */
    public static HRVResultDetailAdapter getInstance(Context context) {
        return new HRVResultDetailAdapter(context);
    }

    private void init(){
        result = HRVResult.getInstance(context);
    }

    public void rebind(Context context) {
        this.context = context;
    }

    /**
     * Reads both type and isGuestMode, so setType and setGuestMode must be called first. Until
     * this runs, item is null and getCount cannot be used.
     */
    protected void initAdapter(){
        item =result.getResultList(type,isGuestMode);
    }

    public void setType(HRVResult.Type t){
        type=t;
    }

    public void setGuestMode(boolean guestMode) {
        this.isGuestMode = guestMode;
    }

    public int getCount(){
        return item.size();
    }

    public HRVResultData.Item getItem(int i){
        return item.get(i);
    }

    public long getItemId(int i){
        return i;
    }

    /**
     * A recycled view is cast directly, so every row view handed back must be an
     * HRVResultDetailsItemView.
     */
    public View getView(int i, View v, ViewGroup vg) {
        HRVResultDetailsItemView view;

        if (v == null) {
            view = new HRVResultDetailsItemView(context);
        } else {
            view = (HRVResultDetailsItemView) v;
        }
        view.bind(getItem(i));

        return view;
    }
}
