/*
 * Stores one breath-training session: a serial number, a timestamp, a training level, a list of
 * history readings and one final reading, each reading held as a RealmableQuanotraCPCEKG. toJson
 * writes the level as its integer and each reading as a nested JSON string, and fromJson rebuilds
 * them from those strings. merge adds another record's final reading to this one, and average
 * passes a count to divide on it. Realm conversion goes through a reflection-based RealmParser
 * built on each call.
 */
package com.pelraro.hehahealth.flux.classes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreathTrainingRecord extends StoreModel implements com.pelraro.db.realm.Realmable {

    public enum TrainingLevel {
        LEVEL_1 (1),
        LEVEL_2 (2),
        LEVEL_3 (3)
        ;

        public int value;

        TrainingLevel(int _value) {
            value = _value;
        }

        /**
         * Returns LEVEL_1 when nothing matches, so fromValue(7) gives LEVEL_1. The Integer
         * argument is unboxed for the == comparison, so null throws NullPointerException.
         */
        public static TrainingLevel fromValue(Integer value) {

            TrainingLevel result = LEVEL_1;

            TrainingLevel values[] = TrainingLevel.values();

            for(int i=0; i < values.length; i++ ) {
                if( values[i].value == value) {
                    result = values[i];
                    break;
                }
            }

            return result;
        }
    }

    public BreathTrainingRecord() {
    }


    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String _serialNumber) {
        serialNumber = _serialNumber;
    }

    /**
     * Defaults to the creation time in epoch milliseconds. Neither toJson nor fromJson here writes
     * or reads it, or serialNumber.
     */
    private long timestamp = System.currentTimeMillis();

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long _timestamp) {
        timestamp = _timestamp;
    }

    private TrainingLevel trainingLevel = TrainingLevel.LEVEL_1;

    public TrainingLevel getTrainingLevel() {
        return trainingLevel;
    }

    public void setTrainingLevel(TrainingLevel _trainingLevel) {
        trainingLevel = _trainingLevel;
    }

    private ArrayList<RealmableQuanotraCPCEKG> historyRecord = new ArrayList<RealmableQuanotraCPCEKG>();

    /**
     * Returns the live list, so changes the caller makes show up in this record.
     */
    public ArrayList<RealmableQuanotraCPCEKG> getHistoryRecord() { return historyRecord; }

    public void addHistoryRecord(RealmableQuanotraCPCEKG historyRecord) {
        this.historyRecord.add(historyRecord);
    }

    public void setHistoryRecord(ArrayList<RealmableQuanotraCPCEKG> _historyRecord) {
        historyRecord = _historyRecord;
    }

    private RealmableQuanotraCPCEKG finalRecord = null;

    public RealmableQuanotraCPCEKG getFinalRecord() {
        return finalRecord;
    }

    public void setFinalRecord(RealmableQuanotraCPCEKG _finalRecord) {
        finalRecord = _finalRecord;
    }

    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {

        JSONObject result = super.toJson();

        JSONArray historyArray = new JSONArray();
        for( int i=0; i < this.historyRecord.size(); i++ ) {
            historyArray.put( this.historyRecord.get(i).toJsonString() );
        }

        // These three key names must match the ones fromJson reads.
        result.put("trainingLevel", trainingLevel.value);
        result.put("historyrecord", historyArray );
        // A missing final reading is written as an empty string. fromJson still builds a new
        // reading from that string.
        result.put("finalrecord", finalRecord == null ? "" : finalRecord.toJsonString());

        return result;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {

        super.fromJson(json);

        // Clears the list in place, so a list obtained earlier through getHistoryRecord or passed
        // to setHistoryRecord is emptied too.
        this.historyRecord.clear();

        trainingLevel = TrainingLevel.fromValue( json.getInt("trainingLevel") );

        JSONArray historyArray = json.getJSONArray("historyrecord");
        for (int i = 0; i < historyArray.length(); i++) {
            RealmableQuanotraCPCEKG h = new RealmableQuanotraCPCEKG();
            h.fromJsonString( historyArray.getString(i) );
            this.historyRecord.add( h );
        }
        // Puts the parsed array back into the caller's JSON under the key it came from; nothing in
        // this record changes.
        json.put("historyrecord", historyArray);

        // Always replaces finalRecord with a new reading, even when the JSON held an empty string.
        RealmableQuanotraCPCEKG f = new RealmableQuanotraCPCEKG();
        f.fromJsonString( json.getString("finalrecord") );
        this.finalRecord = f;
    }


    public void merge(BreathTrainingRecord addedRecord){

        // Creates an empty reading first, so a record without a final reading can still take part
        // in a merge.
        if(getFinalRecord()==null){
            setFinalRecord(new RealmableQuanotraCPCEKG());
        }

        RealmableQuanotraCPCEKG data = getFinalRecord();
        data.add(addedRecord.getFinalRecord());

    }

    public void average(int count){
        // A count of 0 or less becomes 1, so average(0) divides by 1 and average(4) divides by 4.
        if(count<=0){
            count=1;
        }
        if(getFinalRecord()==null){
            setFinalRecord(new RealmableQuanotraCPCEKG());
        }

        RealmableQuanotraCPCEKG data = getFinalRecord();
        data.divide(count);
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Every field goes to the database model, including the history list.
        return false;
    }


    @Override
    public com.pelraro.db.realm.RealmParser getRealmParser() {

        com.pelraro.db.realm.RealmParser result = null;

        try {
            result = new com.pelraro.db.realm.RealmParser<BreathTrainingRecord, com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel>(
                    BreathTrainingRecord.class,
                com.pelraro.hehahealth.db.realmdbmodel.BreathTrainingRecordDBModel.class
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public io.realm.RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {

        io.realm.RealmModel result = getRealmParser().toDBModel(this);

        return result;
    }
}
