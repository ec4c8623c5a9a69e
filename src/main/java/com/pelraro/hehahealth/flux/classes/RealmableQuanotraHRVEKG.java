/*
 * Extends the SDK's QuanotraHRVEKG record with local and server ids, creation and update dates and
 * a separate final ANS age, so it can be stored in Realm through RealmableQuanotraHRVEKGDBModel
 * and round-tripped through JSON. Records are averaged by summing them with add, which can weight
 * each one, and then calling divide, which can leave error records out of the final ANS age
 * average. normalizeRecord builds an all-zero record with fixed dates. The setStress override
 * turns negative stress into 1, and equals compares only the summary metrics.
 */
package com.pelraro.hehahealth.flux.classes;

import com.cedarsoftware.util.ReflectionUtils;
import com.crashlytics.android.Crashlytics;
import com.ralbero.mitacsdk.QuanotraHRVEKG;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel;
import com.pelraro.hehahealth.utility.DateUtil;

import io.realm.RealmModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmableQuanotraHRVEKG extends QuanotraHRVEKG implements Cloneable, Serializable, Realmable{

    private String serverDbId;
    private String appDbId = UUID.randomUUID().toString();
    private Date createdAt = new Date();
    private Date updatedAt = new Date();

    /**
     * Starts at -1 until set; normalizeRecord sets it to 0.
     */
    private int finalAnsAge = -1;

    public  RealmableQuanotraHRVEKG(){
        super();
    }

    // Copies every field of the source record through the matching setter
    public RealmableQuanotraHRVEKG(QuanotraHRVEKG source) {
        super();
        Method m;
        // Fields come from the source's runtime class and its superclasses. Each needs a public
        // setter named after the field, with its first letter in upper case, that takes the
        // field's exact type; any field without one, or whose access throws, has its trace printed
        // and is skipped. Stress is copied through the overridden setStress, so a negative source
        // stress arrives as 1.
        for (Field f : ReflectionUtils.getDeepDeclaredFields(source.getClass())) {
            try {
                if (f.get(source) != null && !f.get(source).getClass().equals(Boolean.class))
                    m = getClass().getMethod("set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), f.getType());
                else
                    m = getClass().getMethod("set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), f.getType());
                m.invoke(this, f.get(source));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a record with empty ids, both dates set to the normalized date and every summary
     * metric at 0, including finalAnsAge.
     */
    public static RealmableQuanotraHRVEKG normalizeRecord(){
        RealmableQuanotraHRVEKG rQuanotraRecord = new RealmableQuanotraHRVEKG();
        rQuanotraRecord.setServerDbId("");
        rQuanotraRecord.setAppDbId("");
        rQuanotraRecord.setCreatedAt(getNormalizedDate());
        rQuanotraRecord.setUpdatedAt(getNormalizedDate());

        rQuanotraRecord.setAnsAge(0);
        rQuanotraRecord.setFinalAnsAge(0);
        rQuanotraRecord.setBalance(0);
        rQuanotraRecord.setEnergy(0);
        rQuanotraRecord.setHeartRate(0);
        rQuanotraRecord.setQi(0);

        return rQuanotraRecord;
    }

    /**
     * Parses a fixed date string through DateUtil.parseHRVDate; on a ParseException the trace is
     * printed and null is returned, which normalizeRecord then stores as both dates.
     */
    public static Date getNormalizedDate() {
        try {
            return DateUtil.parseHRVDate("01011970");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setStress(int stress) {
        // Negative stress is reported to Crashlytics and replaced with 1; this also covers the
        // sums from add and the averages from divide, which go through this setter.
        if(stress < 0){
            Crashlytics.logException(new IndexOutOfBoundsException("Invalid stress value received: " + stress));
            stress = 1;
        }
        super.setStress(stress);
    }

    public String getAppDbId() {
        return appDbId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getServerDbId() {
        return serverDbId;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setServerDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getFinalAnsAge() {
        return finalAnsAge;
    }

    public void setFinalAnsAge(int finalAnsAge) {
        this.finalAnsAge = finalAnsAge;
    }

    public void add(RealmableQuanotraHRVEKG record){
        this.add(record, 1);
    }

    /**
     * Adds each metric of record multiplied by c, so c = 2 counts it twice and c = -1 takes it
     * back out. When taking a record out leaves the stress total negative, setStress makes it 1,
     * e.g. 30 - 40 gives 1, not -10.
     */
    public void add(RealmableQuanotraHRVEKG record, int c){
        setAnsAge(getAnsAge() + (record.getAnsAge() * c));
        setFinalAnsAge(getFinalAnsAge() + (record.getFinalAnsAge() * c));
        setBalance(getBalance() + (record.getBalance() * c));
        setEnergy(getEnergy() + (record.getEnergy() * c));
        setHeartRate(getHeartRate() + (record.getHeartRate() * c));
        setStress(getStress() + (record.getStress() * c));
        setRrInterval(getRrInterval() + (record.getRrInterval() * c));
        setQi(getQi() + (record.getQi() * c));
    }

    public void divide(int base, int error){
        float b = (float)base;
        // Each metric is divided as a float and rounded to the nearest integer, e.g. an ANS age
        // total of 130 over base 4 gives 32.5, which rounds to 33. With base 0 the quotients
        // become NaN or infinite, which Math.round turns into 0 or Integer.MAX_VALUE/MIN_VALUE.
        setAnsAge(Math.round((float) getAnsAge() / b));
        // The final ANS age is averaged only over the base - error records that are not errors,
        // e.g. a total of 90 with base 4 and error 1 gives 90 / 3 = 30. When every record is an
        // error, it is set to 0 instead.
        if(base == error)
            setFinalAnsAge(0);
        else
            setFinalAnsAge(Math.round((float) getFinalAnsAge() / (float)(base - error)));

        setBalance(Math.round((float) getBalance() / b));
        setEnergy(Math.round((float) getEnergy() / b));
        setHeartRate(Math.round((float) getHeartRate() / b));
        setStress(Math.round((float) getStress() / b));
        setRrInterval(Math.round((float) getRrInterval() / b));
        setQi(Math.round((float) getQi() / b));
    }

    /**
     * With no errors, the final ANS age is divided by the same base as every other metric.
     */
    public void divide(int base){
        this.divide(base, 0);
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        JSONObject jObj = new JSONObject();
        // Every field of the class and its superclasses is written under its own name, including
        // ids, dates and finalAnsAge.
        for(Field f : ReflectionUtils.getDeepDeclaredFields(getClass())){
            jObj.put(f.getName(), f.get(this));
        }

        return jObj.toString();
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser rp = null;
        try {
            rp = new RealmParser(RealmableQuanotraHRVEKG.class, RealmableQuanotraHRVEKGDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rp;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    public void fromJsonString(String json) throws JSONException, IllegalAccessException {
        // Null or empty text leaves every field untouched.
        if(json==null || json.isEmpty()){
            return;
        }
        JSONObject jObj = new JSONObject(json);

        for(Field f : ReflectionUtils.getDeepDeclaredFields(getClass())){
            f.setAccessible(true);
            // Each field name must be present in the JSON, or get throws JSONException; fields are
            // set directly, so the stress clamping in setStress does not run.
            f.set(this, toFieldValue(f.getType(), jObj.get(f.getName())));
        }
    }

    private static Object toFieldValue(Class<?> type, Object value) throws JSONException {
        // Only a Date field holding text is converted, through DateUtil, with a ParseException
        // rethrown as JSONException. Every other value is returned as parsed, so its type must
        // suit the field or Field.set throws IllegalArgumentException, e.g. a Double read into an
        // int field.
        if (type == Date.class && value instanceof String) {
            try {
                return DateUtil.parseDateToString((String) value);
            } catch (ParseException e) {
                throw new JSONException("Invalid date: " + value);
            }
        }
        return value;
    }

    public String getFinalRRIntervalString(){
        // Joins the final RR intervals with commas and no spaces, e.g. {812, 790} gives "812,790";
        // a null array gives an empty string.
        String str = "";
        int[] ri = getFinalRRInterval();
        if(ri!=null) {
            for (int i = 0; i < ri.length; i++) {
                str += String.valueOf(ri[i]);
                if (i < ri.length - 1) {
                    str += ",";
                }
            }
        }
        return str;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof RealmableQuanotraHRVEKG){
            RealmableQuanotraHRVEKG target = (RealmableQuanotraHRVEKG)obj;
            // Only the eight summary metrics are compared, and ids, dates and RR interval arrays
            // are ignored; objects of any other type fall back to the superclass equals.
            return getAnsAge() == target.getAnsAge()
                && getFinalAnsAge() == target.getFinalAnsAge()
                && getBalance() == target.getBalance()
                && getEnergy() == target.getEnergy()
                && getHeartRate() == target.getHeartRate()
                && getStress() == target.getStress()
                && getRrInterval() == target.getRrInterval()
                && getQi() == target.getQi();
        }
        return super.equals(obj);
    }
}
