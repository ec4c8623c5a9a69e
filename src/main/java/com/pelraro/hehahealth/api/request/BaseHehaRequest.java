/*
 * Base class for API request objects: it writes a request's fields to JSON by reflection and reads
 * them back, converts the request to a Realm model for local storage, and sorts requests into GET
 * and data-changing kinds. toJson and fromJson agree on formats, so nested models travel as JSON
 * text and lists travel as arrays. initRequestJSONString stores a snapshot of the fields as they
 * are at the moment it is called, so it belongs after they are set. needPersistent follows
 * isGETRequest, which subclasses either inherit from the class-name rule or override.
 */
package com.pelraro.hehahealth.api.request;

import com.cedarsoftware.util.ReflectionUtils;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.BaseHehaRequestDBModel;
import com.pelraro.hehahealth.flux.classes.StoreModel;

import io.realm.RealmModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHehaRequest extends StoreModel implements HehaRequest, Realmable, Comparable<BaseHehaRequest> {
    /**
     * Snapshot of the request as JSON, filled by initRequestJSONString or by its setter.
     */
    private String requestJSONString;
    /**
     * Fully qualified name of the runtime subclass, recorded in initRequestJSONString, for example
     * com.pelraro.hehahealth.api.request.breath.GetBreathDetailRequest.
     */
    private String className;
    private boolean triggeredManually = false;

    public BaseHehaRequest(){

    }
    public void initRequestJSONString() {
        try {
            // Cleared first so that a serialization that throws leaves an empty string rather than
            // an earlier snapshot.
            requestJSONString = "";
            className = this.getClass().getName();
            requestJSONString = toJsonString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {
        // The deep lookup covers the runtime subclass and its superclasses, so subclass fields
        // such as memberIds are filled as well as inherited ones.
        Collection<Field> fields = ReflectionUtils.getDeepDeclaredFields(this.getClass());
        for (final Field field : fields) {
            // Needed because request fields are private; it also lets reflection write final
            // instance fields such as those in AddGroupMemberRequest.
            field.setAccessible(true);
            try {
                // Fields absent from the JSON keep their current values, including constructor
                // defaults.
                if(json.has(field.getName())){
                    if(field.getName().equals("createdAt") || field.getName().equals("updatedAt")){
                        // Timestamps are read as millisecond longs and wrapped in a Date.
                        field.set(this, new Date(json.getLong(field.getName())));
                    } else if (List.class.isAssignableFrom(field.getType())) {
                        // Lists come back from the array toJson writes, models from their own JSON.
                        Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                        JSONArray array = json.getJSONArray(field.getName());
                        List<Object> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Elements are rebuilt by element type: a List<String> of member ids
                            // ["a","b"] takes the else branch and gets both strings back
                            // unchanged, while each StoreModel element is built through its no-arg
                            // constructor and then its own fromJson.
                            if (StoreModel.class.isAssignableFrom(itemClass)) {
                                StoreModel item = (StoreModel) itemClass.getConstructor().newInstance();
                                item.fromJson(array.getJSONObject(i));
                                list.add(item);
                            } else {
                                list.add(array.get(i));
                            }
                        }
                        field.set(this, list);
                    } else if (isIgnoreForDB(field) && StoreModel.class.isAssignableFrom(field.getType())){
                        // Reached for any model-typed field outside the bookkeeping names. The
                        // JSON holds that model as text, the form toJson writes, so the text is
                        // parsed and fed to a fresh instance.
                        Class<?> clazz = field.getType();
                        Constructor constructor = clazz.getConstructor();
                        Object object = constructor.newInstance();
                        ((StoreModel) object).fromJson(new JSONObject((String) json.get(field.getName())));
                        field.set(this, object);
                    } else {
                        // Bookkeeping and plain fields take the raw JSON value unchanged.
                        field.set(this, json.get(field.getName()));
                    }
                }
            }catch(IllegalArgumentException ex){
                // values whose type does not match the field are skipped
            }catch (NoSuchMethodException | InstantiationException | InvocationTargetException e){
                // A nested type without a public no-arg constructor, or one whose constructor
                // throws, is logged here; its field keeps its old value and the loop moves on to
                // the next field.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Returns true for every field except the ten bookkeeping names below. fromJson uses it to
        // choose which model-typed fields hold nested JSON text.
        return (!field.getName().equals("requestJSONString") &&
                !field.getName().equals("className") &&
                !field.getName().equals("triggeredManually") &&

                !field.getName().equals("appDbId") &&
                !field.getName().equals("serverDbId") &&
                !field.getName().equals("createdAt") &&
                !field.getName().equals("updatedAt") &&
                !field.getName().equals("syncDB") &&
                !field.getName().equals("syncAPI") &&
                !field.getName().equals("deleted"));
    }


    @Override
    public RealmParser getRealmParser() {
        try {
            // The mapping is keyed on this base class and its DB model, whatever the runtime
            // subclass is. On NoSuchMethodException the stack trace is printed and null is
            // returned.
            return new RealmParser(BaseHehaRequest.class, BaseHehaRequestDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    @Override
    public JSONObject toJson() throws JSONException, IllegalAccessException {
        // Starts from the StoreModel output, then replaces the entries for fields whose values are
        // models or lists. Null values match neither check and stay as the base class wrote them.
        JSONObject json = super.toJson();
        // Nested models go as their JSON text and lists as arrays, the forms fromJson reads back.
        for (Field field : ReflectionUtils.getDeepDeclaredFields(this.getClass())) {
            Object value = field.get(this);
            if (value instanceof StoreModel) {
                json.put(field.getName(), ((StoreModel) value).toJsonString());
            } else if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    array.put(item instanceof StoreModel ? ((StoreModel) item).toJson() : item);
                }
                json.put(field.getName(), array);
            }
        }
        return json;
    }

    public String getRequestJSONString() {
        return requestJSONString;
    }

    public void setRequestJSONString(String requestJSONString) {
        this.requestJSONString = requestJSONString;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isTriggeredManually() {
        // Base requests report false; AddGroupMemberRequest, CreateBattleRequest and the other
        // manual requests override it to return true.
        return false;
    }

    public void setTriggeredManually(boolean triggeredManually) {
        this.triggeredManually = triggeredManually;
    }

    public boolean isGETRequest() {
        // The answer comes from the class name: GetBreathDetailRequest gives true and
        // UpdateBreathRequest gives false, while AboutRequest and BattleListRequest override the
        // rule to return true.
        return this.getClass().getSimpleName().startsWith("Get");
    }

    @Override
    public int compareTo(BaseHehaRequest another) {
        // Every pair compares equal, so a stable sort leaves requests in the order it was given.
        return 0;
    }

    /**
     * Requests that change data on the server are kept until they succeed, so they can be sent
     * again when the network is back.
     */
    public boolean needPersistent() {
        // For example, DeleteBreathRecordRequest is not a GET by name and so returns true, while
        // GetGroupInfoRequest returns false.
        return !isGETRequest();
    }
}
