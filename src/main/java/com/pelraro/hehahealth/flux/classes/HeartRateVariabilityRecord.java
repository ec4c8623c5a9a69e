/*
 * Holds heart rate variability data for one device serial number and one time bucket (hourly,
 * daily or weekly), and can be written to JSON and to a Realm row. historyRecord keeps individual
 * RealmableQuanotraHRVEKG readings and finalRecord keeps the combined one. merge hands another
 * record's final record to add on this one, and average hands a divisor to divide, so values
 * gathered by merge can then be divided by a count. isValidRecord and isTempData decide whether
 * the final record is usable. recordCount and invalidFinalAnsAgeCount are kept in memory and JSON
 * but are excluded from the database model by isIgnoreForDB.
 */
package com.pelraro.hehahealth.flux.classes;

import android.text.TextUtils;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.HeartRateVariabilityRecordDBModel;
import com.pelraro.hehahealth.utility.DateUtil;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateVariabilityRecord extends StoreModel implements Realmable {
    private long timestamp;
    private String serialNumber;
    private boolean guestMode;
    /**
     * This list is stored as given by setHistoryRecord, so it is shared with whoever passed it in.
     */
    private ArrayList<RealmableQuanotraHRVEKG> historyRecord;
    private RealmableQuanotraHRVEKG finalRecord;

    /**
     * Holds a Type number, 0 to 2, rather than the enum itself.
     */
    private int type;

    private int recordCount;
    private int invalidFinalAnsAgeCount;

    /**
     * Defaults to the current time, an empty history, no final record and the HOURLY type number
     * 0.
     */
    public HeartRateVariabilityRecord() {
        timestamp = System.currentTimeMillis();
        guestMode = false;
        historyRecord = new ArrayList<>();
        finalRecord = null;
        type = Type.HOURLY.getTypeNum();
        recordCount = 0;
        invalidFinalAnsAgeCount = 0;
    }

    /**
     * Builds a placeholder record with timestamp -1, empty serial number and ids, and both dates
     * set to getNormalizedDate. Because finalRecord comes from normalizeRecord, it is non-null
     * here.
     */
    public static HeartRateVariabilityRecord normalizedRecord() {
        HeartRateVariabilityRecord nr = new HeartRateVariabilityRecord();
        nr.setTimestamp(-1);
        nr.setSerialNumber("");
        nr.setGuestMode(false);
        nr.setHistoryRecord(new ArrayList<>());
        nr.setFinalRecord(RealmableQuanotraHRVEKG.normalizeRecord());
        nr.setAppDbId("");
        nr.setServerDbId("");
        nr.setCreatedAt(getNormalizedDate());
        nr.setUpdatedAt(getNormalizedDate());
        return nr;
    }

    /**
     * Parses a fixed date string with DateUtil.parseHRVDate. If parsing fails, the exception is
     * only printed and null is returned, so callers such as normalizedRecord may set null dates.
     */
    public static Date getNormalizedDate() {
        Date date = null;
        try {
            date = DateUtil.parseHRVDate("01011970");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True when there is no final record, or when it fails isValidRecord with neither the RR check
     * nor the guest-mode filter applied.
     */
    public boolean isTempData() {
        return getFinalRecord() == null || !isValidRecord(false, false);
    }

    /**
     * Every condition must hold: a final record exists, Qi is above 0, this record is not deleted,
     * and the final record has a createdAt date. When isStoreGuestMode is true, a guest-mode
     * record fails. When checkRR is true, a missing final RR interval fails. Example: Qi 0 fails,
     * and so does a guest record checked with isStoreGuestMode true.
     */
    public boolean isValidRecord(boolean checkRR,boolean isStoreGuestMode){
        return getFinalRecord()!=null && !(isStoreGuestMode && isGuestMode()) && getFinalRecord().getQi()>0 && !isDeleted() && getFinalRecord().getCreatedAt()!=null &&
                !(checkRR && getFinalRecord().getFinalRRInterval() == null);
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isGuestMode() {
        return guestMode;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public ArrayList<RealmableQuanotraHRVEKG> getHistoryRecord() {
        return historyRecord;
    }
    /**
     * Appends to whatever list setHistoryRecord last stored.
     */
    public void addHistoryRecord(RealmableQuanotraHRVEKG record){
        historyRecord.add(record);
    }
    public void setHistoryRecord(ArrayList<RealmableQuanotraHRVEKG> _historyRecord) {
        this.historyRecord =_historyRecord;
    }

    public RealmableQuanotraHRVEKG getFinalRecord() {
        return finalRecord;
    }
    public void setFinalRecord(RealmableQuanotraHRVEKG _finalRecord) {
        this.finalRecord =_finalRecord;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getInvalidFinalAnsAgeCount() {
        return invalidFinalAnsAgeCount;
    }

    public void setInvalidFinalAnsAgeCount(int invalidFinalAnsAgeCount) {
        this.invalidFinalAnsAgeCount = invalidFinalAnsAgeCount;
    }

    /**
     * Matches by field name, so renaming either counter field without updating these strings would
     * put it back into the database model.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        if(field.getName().equals("recordCount") || field.getName().equals("invalidFinalAnsAgeCount"))
            return true;
        else
            return false;
    }

    /**
     * Each history entry goes into the array as a JSON string, not as a nested object. A null
     * final record is written as an empty string.
     */
    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject json = super.toJson();

        JSONArray jsonArray = new JSONArray();
        for(int i =0; i< historyRecord.size(); i++){
            jsonArray.put(historyRecord.get(i).toJsonString());
        }
        json.put("historyRecord", jsonArray);

        json.put("finalRecord", finalRecord == null ? "" : finalRecord.toJsonString());

        return json;
    }

    /**
     * Clears the history first, so calling this twice does not duplicate entries. getJSONArray and
     * getString throw JSONException if the historyRecord or finalRecord key is missing.
     */
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        super.fromJson(json);

        historyRecord.clear();
        JSONArray jsonArray = json.getJSONArray("historyRecord");
        for(int i =0; i< jsonArray.length(); i++){
            RealmableQuanotraHRVEKG hrv = new RealmableQuanotraHRVEKG();
            hrv.fromJsonString(jsonArray.getString(i));
            historyRecord.add(hrv);
        }

        RealmableQuanotraHRVEKG hrvFinal = new RealmableQuanotraHRVEKG();
        hrvFinal.fromJsonString(json.getString("finalRecord"));
        setFinalRecord(hrvFinal);
    }

    /**
     * A missing final record is first replaced by a normalized one, so the other record is always
     * added onto an existing object. hrvRecord itself must not be null.
     */
    public void merge(HeartRateVariabilityRecord hrvRecord) {
        if(getFinalRecord() == null)
            setFinalRecord(RealmableQuanotraHRVEKG.normalizeRecord());
        getFinalRecord().add(hrvRecord.getFinalRecord());
    }

    /**
     * Same as merge, but passes the weight w through to add.
     */
    public void merge(HeartRateVariabilityRecord hrvRecord, int w) {
        if(getFinalRecord() == null)
            setFinalRecord(RealmableQuanotraHRVEKG.normalizeRecord());
        getFinalRecord().add(hrvRecord.getFinalRecord(), w);
    }

    /**
     * A divisor of 0 or below is treated as 1, so average(0) divides by 1. A missing final record
     * is replaced by a new empty one, not a normalized one as merge does.
     */
    public void average(int divisor, int dividWeight) {
        if(divisor <= 0)
            divisor =1;

        if(getFinalRecord() == null)
            setFinalRecord(new RealmableQuanotraHRVEKG());
        getFinalRecord().divide(divisor, dividWeight);
    }

    /**
     * Divides with a weight argument of 0.
     */
    public void average(int divisor) {
        average(divisor, 0);
    }

    /**
     * Any exception while building the parser is printed and null is returned.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser rlmParser = null;
        try {
            rlmParser = new RealmParser(HeartRateVariabilityRecord.class, HeartRateVariabilityRecordDBModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlmParser;
    }

    @Override
    public RealmModel toRealmDBModel()
            throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    /**
     * Compares serial number, timestamp, guest mode, type, recordCount and final record only.
     * History entries, invalidFinalAnsAgeCount and StoreModel fields are not compared, and any
     * object that is not this type is handled by super.equals.
     */
    @Override
    public boolean equals(Object object) {
        if(object instanceof HeartRateVariabilityRecord) {
            HeartRateVariabilityRecord other = (HeartRateVariabilityRecord) object;

            return TextUtils.equals(getSerialNumber(), other.getSerialNumber())
                    && timestamp == other.getTimestamp()
                    && guestMode == other.guestMode
                    && type == other.getType()
                    && recordCount == other.getRecordCount()

                    // final record
                    && ((finalRecord == null && other.getFinalRecord() == null) || (finalRecord != null && finalRecord.equals(other.getFinalRecord())))
                    ;
        } else {
            return super.equals(object);
        }
    }

    /**
     * Maps each bucket to the number kept in the type field: HOURLY 0, DAILY 1, WEEKLY 2.
     */
    public enum  Type  {
        HOURLY(0),
        DAILY (1),
        WEEKLY(2)
        ;
        int typeNum;
        Type(int typeNum) {
            this.typeNum =typeNum;
        }
        /**
         * Any number other than 0, 1 or 2 falls back to HOURLY, so 7 gives HOURLY. It is an
         * instance method, so it must be called on an existing Type value.
         */
        public Type parse(int typeNum){
            return typeNum == 0? Type.HOURLY
                    : typeNum == 1? Type.DAILY
                    : typeNum == 2? Type.WEEKLY
                    : Type.HOURLY;
        }
        public int getTypeNum() { return typeNum;}
    }
}
