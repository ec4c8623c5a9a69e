/*
 * Lists countries for selection and narrows them by a typed query. The adapter draws rows from
 * countryData, while CountryFilter keeps a full snapshot in originalData, taken from the current
 * list on the first filter run after the data is set. Each run matches against that snapshot, and
 * publishResults makes the result the new countryData. An empty query brings back a copy of the
 * whole snapshot.
 */
package com.pelraro.hehahealth.ui.walkingnextui.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelraro.hehahealth.ui.walkingnextview.loginitemview.CountryItemView;
import com.pelraro.sdk.data.CountryData;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends BaseAdapter implements Filterable {

    Context context;
    /**
     * Rows currently shown. setCountryData must run before the list asks for a count, because
     * getCount reads this list directly.
     */
    List<CountryData> countryData;

    /**
     * Full list that filtering searches; it stays null until the next filter run.
     */
    List<CountryData> originalData;

    CountryFilter filter;

    public CountryListAdapter(Context context){
        this.context = context;
    }

    public void setCountryData(List<CountryData> countryData) {
        // Swaps the list shown. The full list used for filtering is taken again on the next
        // filter run, so the new list is what gets filtered.
        this.countryData = countryData;
        this.originalData = null;
    }

    @Override
    public int getCount() {
        return countryData.size();
    }

    @Override
    public CountryData getItem(int i) {
        return countryData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        CountryItemView countryItemView = null;
        if (view == null) {
            countryItemView = new CountryItemView(context);
        } else {
            countryItemView = (CountryItemView) view;
        }
        countryItemView.setText(countryData.get(i));
        return countryItemView;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and then reused.
        if(filter == null) {
            filter = new CountryFilter();
        }
        return filter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread.
     */
    public class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            String filterString = query.toString();
            FilterResults results = new FilterResults();
            // The snapshot must come from the unfiltered list, so it is taken only once and kept
            // while filtered results replace countryData.
            if (originalData == null) {
                synchronized (this) {
                    originalData = new ArrayList<>(countryData);
                }
            }

            if (filterString == null || filterString.toString().length() <= 0) {
                ArrayList<CountryData> list;
                synchronized (this) {
                    list = new ArrayList<>(originalData);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                ArrayList<CountryData> values = new ArrayList<>();
                final int count = originalData.size();
                for (int i = 0; i < count; i++) {
                    final CountryData value = originalData.get(i);

                    // Case-insensitive substring match on either the country name or the code. For
                    // example, the query "an" keeps any entry whose upper-cased name contains
                    // "AN".
                    if (value.getCountry().toUpperCase().contains(filterString.toString().toUpperCase())
                            || value.getCode().toUpperCase().contains(filterString.toString().toUpperCase())) {
                        values.add(value);
                    }
                }

                results.count = values.size();
                results.values = values;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            countryData = (ArrayList<CountryData>)filterResults.values;
            // An empty result invalidates the data set instead of just notifying a change.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
