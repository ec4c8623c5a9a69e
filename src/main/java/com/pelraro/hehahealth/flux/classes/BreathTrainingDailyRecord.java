/*
 * A breath-training record that also carries recordCount. Merging another daily record adds its
 * final reading recordCount times, while any other record merges as in the base class.
 */
package com.pelraro.hehahealth.flux.classes;

public class BreathTrainingDailyRecord extends BreathTrainingRecord {


    private int recordCount=0;
    public int getRecordCount(){
        return recordCount;
    }
    public void setRecordCount(int recordCount){
        this.recordCount = recordCount;
    }

    @Override
    public void merge(BreathTrainingRecord addedRecord){

        if(addedRecord instanceof BreathTrainingDailyRecord){
            // The cast only confirms the type, and the variable keeps its base type, so the code
            // below casts again.
            addedRecord = (BreathTrainingDailyRecord)addedRecord;
        }else{
            super.merge(addedRecord);
            return;
        }

        if(getFinalRecord()==null){
            setFinalRecord(new RealmableQuanotraCPCEKG());
        }

        RealmableQuanotraCPCEKG data = getFinalRecord();

        // A count of 0 or less adds nothing. A count of 3 adds the final reading three times.
        int count = ((BreathTrainingDailyRecord) addedRecord).getRecordCount();

        // a daily record stands for recordCount single records, so its data is added that many times
        while(count-->0){
            data.add(addedRecord.getFinalRecord());
        }

    }
}
