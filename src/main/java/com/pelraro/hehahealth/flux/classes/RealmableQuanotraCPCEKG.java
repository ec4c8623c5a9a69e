/*
 * Extends the SDK's QuanotraCPCEKG record with a local id, a server id and creation and update
 * dates, so it can be stored in Realm through RealmableQuanotraCPCEKGDBModel and round-tripped
 * through JSON. A copy constructor lifts a plain SDK record into this type by calling setters
 * found by reflection. add and divide let callers total several records and then average them. The
 * setQi override keeps score equal to any positive qi set through it.
 */
package com.pelraro.hehahealth.flux.classes;

import com.cedarsoftware.util.ReflectionUtils;
import com.ralbero.mitacsdk.QuanotraCPCEKG;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel;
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

public class RealmableQuanotraCPCEKG extends QuanotraCPCEKG implements Cloneable, Serializable, Realmable {

    private String serverDbId;
    /**
     * Each new instance gets a fresh random UUID, so a copy keeps its own local id unless the
     * source has an appDbId field that the copy constructor carries over.
     */
    private String appDbId = UUID.randomUUID().toString();

    private Date createdAt = new Date();
    private Date updatedAt = new Date();

    public RealmableQuanotraCPCEKG(){
        super();
    }

    // Copies every field of the source record through the matching setter
    public RealmableQuanotraCPCEKG(QuanotraCPCEKG record){
        Method m;
        // Fields come from the source's runtime class and its superclasses. Each needs a public
        // setter named after the field, with its first letter in upper case, that takes the
        // field's exact type. A field with no such setter, or whose get or invoke throws, has its
        // trace printed and keeps this instance's default. Because setQi is overridden, copying a
        // positive qi also overwrites score, so which score survives depends on the order in which
        // fields are visited.
        for (Field f : ReflectionUtils.getDeepDeclaredFields(record.getClass())) {
            try {
                if (f.get(record) != null && !f.get(record).getClass().equals(Boolean.class))
                    m = getClass().getMethod("set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), f.getType());
                else
                    m = getClass().getMethod("set" + Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1), f.getType());
                m.invoke(this, f.get(record));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public String getServerDbId() {
        return serverDbId;
    }

    public void setServerDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Mirrors a positive qi into score, e.g. setQi(72) leaves both at 72; a zero or negative qi
     * changes only qi.
     */
    @Override
    public void setQi(int qi) {
        super.setQi(qi);
        if(qi > 0)
            setScore(qi);
    }

    /**
     * Sums another record into this one field by field, ready for divide to average them; qi is
     * summed without copying it into score.
     */
    public void add(RealmableQuanotraCPCEKG record){
        setAnsAge(getAnsAge() + record.getAnsAge());
        setBalance(getBalance() + record.getBalance());
        setEnergy(getEnergy() + record.getEnergy());
        setHeartRate(getHeartRate() + record.getHeartRate());
        setStress(getStress() + record.getStress());
        setGoodCount(getGoodCount() + record.getGoodCount());
        setPerfectCount(getPerfectCount() + record.getPerfectCount());
        setPoorCount(getPoorCount() + record.getPoorCount());
        setMatching(getMatching() + record.getMatching());
        setInterval(getInterval() + record.getInterval());
        setScore(getScore() + record.getScore());
        setCatchUp(getCatchUp() + record.getCatchUp());
        super.setQi(getQi() + record.getQi());
    }

    /**
     * Divides each total built by add by base, normally the number of records added, e.g. scores
     * 70 and 80 added, then divide(2), gives 75.
     */
    public void divide(int base){
        setAnsAge(getAnsAge() / base);
        setBalance(getBalance() / base);
        setEnergy(getEnergy() / base);
        setHeartRate(getHeartRate() / base);
        setStress(getStress() / base);
        setGoodCount(getGoodCount() / base);
        setPerfectCount(getPerfectCount() / base);
        setPoorCount(getPoorCount() / base);
        setMatching(getMatching() / base);
        setInterval(getInterval() / base);
        setScore(getScore() / base);
        setCatchUp(getCatchUp() / base);
        // Runs last. super.setQi is used so the averaged score above is kept as it is.
        super.setQi(getQi() / base);
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        JSONObject jObj = new JSONObject();
        // Every field of the class and its superclasses is written under its own name, including
        // the ids and dates.
        for(Field f : ReflectionUtils.getDeepDeclaredFields(getClass())){
            jObj.put(f.getName(), f.get(this));
        }

        return jObj.toString();
    }



    public void fromJsonString(String json) throws JSONException, IllegalAccessException {
        // Null or empty text leaves every field untouched.
        if(json==null || json.isEmpty()){
            return;
        }
        JSONObject jObj = new JSONObject(json);

        for(Field f : ReflectionUtils.getDeepDeclaredFields(getClass())){
            f.setAccessible(true);
            // Each field name must be present in the JSON, otherwise get throws JSONException;
            // date fields that arrive as text are parsed by DateUtil, and a ParseException is
            // rethrown as JSONException.
            Object value = jObj.get(f.getName());
            if (f.getType() == Date.class && value instanceof String) {
                try {
                    value = DateUtil.parseDateToString((String) value);
                } catch (ParseException e) {
                    throw new JSONException(e.getMessage());
                }
            }
            // Setting the field directly bypasses the setters, so the qi-to-score mirroring in
            // setQi does not run here.
            f.set(this, value);
        }

    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        // Stays null when the RealmParser constructor throws NoSuchMethodException; toRealmDBModel
        // calls toDBModel on whatever is returned.
        RealmParser rp = null;
        try {
            rp = new RealmParser(RealmableQuanotraCPCEKG.class, RealmableQuanotraCPCEKGDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rp;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }
}
