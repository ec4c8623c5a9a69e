/*
 * Feeds a sticky-header list of breath-training records, newest first, grouped under day headers.
 * initAdapter must be called before the list shows any rows: it flattens the nested map into
 * keyList of record timestamps and _recordMap from timestamp to record, then builds the day list
 * that getHeaderId uses. Each row is a position in keyList. getView looks up the record by that
 * timestamp, and getHeaderView formats the row's own timestamp as the header text.
 */
package com.pelraro.hehahealth.ui.walkingnextui.breath.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.store.BreathTrainingStoreHandler;
import com.pelraro.hehahealth.ui.walkingnextview.breath.BreathRecordChildView;
import com.pelraro.hehahealth.ui.walkingnextview.breath.BreathRecordHeaderView;
import com.pelraro.hehahealth.utility.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BreathRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    protected Context context;

    public BreathRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Start-of-day values in milliseconds, in the order they are first met while walking keyList;
     * the index of a value serves as its header id.
     */
    private List<Long> dateStringList = new ArrayList<>();
    /**
     * Record timestamps sorted in descending order, one entry per valid record, so a timestamp
     * found under two outer keys appears twice.
     */
    private List<Long> keyList = new ArrayList<>();
    private HashMap<Long, BreathTrainingRecord> _recordMap = new HashMap<>();

    /**
     * Replaces both collections instead of clearing them. Outer keys are only walked and not kept,
     * and records failing BreathTrainingStoreHandler.isValidRecord are dropped. On a duplicate
     * timestamp, _recordMap keeps whichever record HashMap iteration reaches last.
     */
    protected void initAdapter(HashMap<String, TreeMap<Long, BreathTrainingRecord>> recordMap) {
        this._recordMap = new HashMap<>();
        this.keyList = new ArrayList<>();

        for (String keyTemp : recordMap.keySet()) {

            for (Long keyhistory : recordMap.get(keyTemp).keySet()) {
                // 只有有效的Record
                if (BreathTrainingStoreHandler.isValidRecord(recordMap.get(keyTemp).get(keyhistory))) {

                    this.keyList.add(keyhistory);
                    this._recordMap.put(keyhistory, recordMap.get(keyTemp).get(keyhistory));
                }
            }

        }

        // reverse order of keyList
        Collections.sort(this.keyList, Collections.reverseOrder());

        // Must run after the sort, because header ids depend on the order of keyList.
        getHeaderList();
    }

    /**
     * A day value is the timestamp minus its remainder modulo 86400000, which is midnight UTC:
     * 90000000 has remainder 3600000 and maps to 86400000. The first key always adds its day. A
     * later key adds its day when DateUtil.isSameDay reports it is not on the same day as
     * lastRecordDate.
     */
    private void getHeaderList() {
        this.dateStringList = new ArrayList<>();
        // 按日期取出header
        Date lastRecordDate = null;
        for (Long recordTimestamp : this.keyList) {

            long dayKey = recordTimestamp;
            if (lastRecordDate == null) {
                lastRecordDate = new Date(dayKey);
                this.dateStringList.add(dayKey - (dayKey % 86400000));
            } else {

                Date currentRecordDate = new Date(dayKey);
                if (!DateUtil.isSameDay(currentRecordDate, lastRecordDate)) {
                    this.dateStringList.add(dayKey - (dayKey % 86400000));
                }
            }
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        BreathRecordHeaderView headerView;
        if (convertView == null) {
            headerView = new BreathRecordHeaderView(context);
        } else {
            headerView = (BreathRecordHeaderView) convertView;
        }

        // Header text is formatted from the row's own timestamp rather than from dateStringList.
        Long curItem = this.keyList.get(position);
        String headerStr = DateUtil.formatBTRecordHeaderDate(this.context, new Date(curItem));
        headerView.bind(headerStr);

        return headerView;
    }

    @Override
    public long getHeaderId(int position) {
        long r = 0;
        if (dateStringList != null) {
            int p = dateStringList.indexOf(getItem(position) - (getItem(position) % 86400000));

            if (p != -1) {
                r = p;
            }
        }
        return r;
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public Long getItem(int i) {
        return keyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever initAdapter reorders keyList.
        return i;
    }

    public HashMap<Long, BreathTrainingRecord> getRecordMap() {
        return this._recordMap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BreathRecordChildView v;
        if (convertView == null) {
            v = new BreathRecordChildView(context);
        } else {
            v = (BreathRecordChildView) convertView;
        }

        // Binding happens only when the record has a final result; otherwise the view, which may
        // be recycled, is returned without bind.
        BreathTrainingRecord record = this._recordMap.get(getItem(position));
        if (record != null && record.getFinalRecord() != null) {

            // The final score is shown as the row's main value.
            int qiIndex = record.getFinalRecord().getScore();

            Date createDate = record.getCreatedAt();
            String str_date = DateUtil.formatBTRecordDate(this.context, createDate);
            String str_time = DateUtil.formatBTRecordTime(this.context, createDate);

            v.bind(qiIndex, str_date, str_time);
        }

        return v;
    }
}
