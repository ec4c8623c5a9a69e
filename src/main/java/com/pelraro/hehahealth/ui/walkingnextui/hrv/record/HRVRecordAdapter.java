/*
 * Feeds a sticky-header list of HRV records. initAdapter flattens a map of TreeMaps into two
 * structures: a timestamp list sorted newest first, and a timestamp-to-record map. It keeps only
 * non-guest records whose final record is complete. Each row is a position in keyList, and getView
 * looks that timestamp up in _recordMap to bind the quality index with a formatted date and time.
 * Rows are grouped by formatted header date: header holds each distinct date string once, and
 * getHeaderId returns its index, so rows with the same date share a header. The adapter starts
 * empty until initAdapter runs, and the caller then calls notifyDataSetChanged.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HRVRecordChildView;
import com.pelraro.hehahealth.ui.walkingnextview.hrv.HRVRecordHeaderView;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HRVRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    protected Context context;
    /**
     * Timestamps of the kept records, newest first after initAdapter; a row's position is its
     * index in this list.
     */
    private List<Long> keyList = new ArrayList<>();
    private HashMap<Long, HeartRateVariabilityRecord> _recordMap = new HashMap<>();
    /**
     * Distinct header date strings in keyList order; a string's index here is the header id of
     * every row on that date.
     */
    private List<String> header = new ArrayList<>();

    public HRVRecordAdapter(Context context){
        this.context = context;
    }

    /**
     * Returns a new adapter on each call, not a shared one.
     */
    public static HRVRecordAdapter getInstance(Context context) {
        return new HRVRecordAdapter(context);
    }

    /**
     * Replaces the context used to build views and to format dates.
     */
    public void rebind(Context context) {
        this.context = context;
    }


    protected void initAdapter(HashMap<String, TreeMap<Long, HeartRateVariabilityRecord>> map) {
        // New collections replace the old ones, so records absent from the new map drop out
        // instead of piling up.
        _recordMap = new HashMap<>();
        keyList = new ArrayList<>();
        for (TreeMap<Long, HeartRateVariabilityRecord> recordMap : map.values()) {
            for (Map.Entry<Long, HeartRateVariabilityRecord> entry : recordMap.entrySet()) {
                // Null entries and guest-mode records are skipped before the completeness check.
                if(entry.getValue() != null && !entry.getValue().isGuestMode() ){
                    // only keep records whose final data is complete
                    RealmableQuanotraHRVEKG finalRecord = entry.getValue().getFinalRecord();
                    // A quality index of zero counts as incomplete, as does a missing creation
                    // time or a missing RR interval array. getView later reads the quality index
                    // and creation time from getFinalRecord without checking it for null.
                    if(finalRecord != null && finalRecord.getCreatedAt() != null
                            && finalRecord.getQi() != 0
                            && finalRecord.getFinalRRInterval() != null
                            ){
                        // If two inner maps share a timestamp, the key is listed twice but the map
                        // holds only the last record put, so both rows show that record.
                        keyList.add(entry.getKey());
                        _recordMap.put(entry.getKey(),entry.getValue());
                    }
                }
            }
        }
        // reverse order
        Collections.sort(keyList, Collections.reverseOrder());

        header = new ArrayList<>();
        // keyList is already newest first and contains() keeps only the first occurrence, so
        // header is newest first too. Example: records on day 2 and day 1 give header [day2,
        // day1]; rows of day 2 get id 0 and rows of day 1 get id 1.
        for(Long key : keyList){
            String dateStr = DateUtil.formatHRVRecordHeaderDate(context, new Date(key));
            if(!header.contains(dateStr)){
                header.add(dateStr);
            }
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HRVRecordHeaderView headerView;
        if(convertView == null){
            headerView = new HRVRecordHeaderView(context);
        }else{
            headerView = (HRVRecordHeaderView) convertView;
        }

        // The header text is built from this row's own timestamp, so every row in a group yields
        // the same string.
        Long timeStamp = keyList.get(position);
        String str_date = DateUtil.formatHRVRecordHeaderDate(context, new Date(timeStamp));
        headerView.bind(str_date);
        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        String str_date = DateUtil.formatHRVRecordHeaderDate(context, new Date(keyList.get(position)));
        // indexOf scans header linearly; the id equals the date's position in the newest-first
        // header list.
        return header.indexOf(str_date);
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public Long getItem(int position) {
        return keyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id; the record's timestamp comes from getItem instead.
        return position;
    }

    /**
     * Returns the current map instance, and the next initAdapter replaces it, so a reference held
     * across a reload points at the old map.
     */
    public HashMap<Long,HeartRateVariabilityRecord> getRecordMap(){
        return _recordMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HRVRecordChildView childView;
        if(convertView == null){
            childView = new HRVRecordChildView(context);
        }else{
            childView = (HRVRecordChildView)convertView;
        }
        // Every key in keyList was put into _recordMap by initAdapter with a non-null final
        // record, so this lookup finds a record.
        final HeartRateVariabilityRecord record = _recordMap.get(getItem(position));

        int qiIndex = record.getFinalRecord().getQi();
        if(record.getFinalRecord().getCreatedAt() != null ) {
            // Date and time are formatted from the record's own timestamp; the final record's
            // createdAt is only checked for presence.
            Date createDate = new Date(record.getTimestamp());
            String str_date = DateUtil.formatHRVRecordDate(context, createDate);
            String str_time = DateUtil.formatHRVRecordTime(context, createDate);
            childView.bind(qiIndex, str_date, str_time);
        }else{
            childView = null;
        }

        return childView;
    }


}
