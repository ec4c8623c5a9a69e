/*
 * Parses a battle system message from JSON into a title image URL, a localized title and a content
 * value. The superclass constructor calls decode, which parses the text once and gives the same
 * object to three extractors. Each extractor catches its own errors and returns null, so a partly
 * malformed message still fills the parts that parse. Localized text comes from the first object
 * of a description array, using the profile language with en as the fallback. ${key} placeholders
 * are then filled from the properties object.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemBattleMessage extends SystemMessage{

    /**
     * Null when the title has no img key or there is no title.
     */
    public String titleImageUrl;
    /**
     * Holds a String from content.description, a Map<String,String>[] from content.items, or null,
     * so callers must check its runtime type.
     */
    public Object content;

    public SystemBattleMessage(Context context, String message) {

        super(context, message);

    }
    @Override
    void decode(String message){
        JSONObject messageJSONObject = null;
        try{
            messageJSONObject = new JSONObject(message);
        }catch(JSONException e){
            e.printStackTrace();
            messageJSONObject = new JSONObject();
        }
        titleImageUrl = getImageUrl(messageJSONObject);
        title = getTitleText(messageJSONObject);
        content = getContent(messageJSONObject);


    }



    private String getImageUrl(JSONObject messageJSONObject){
        try {
            if(messageJSONObject.getJSONObject("title").has("img")){
                return messageJSONObject.getJSONObject("title").getString("img");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Takes the first description object, such as {"en":"...","de":"..."}, and picks the
     * profile-language entry, or else en. It then replaces ${battle.admin_name} and
     * ${battle.inviter_name} from properties, so with inviter P1 "${battle.inviter_name} invited
     * you" becomes "P1 invited you". A missing title, description or properties object, or an
     * empty description array, returns null.
     */
    public String getTitleText(JSONObject messageJSONObject) {

        try {
            JSONObject descriptionObject = messageJSONObject.getJSONObject("title")
                    .getJSONArray("description").getJSONObject(0);
            Map<String, String> descriptionMap = new Gson().fromJson(descriptionObject.toString(),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            String localeLanguageCode = getLocaleLanguageCode();
            String description = descriptionMap.get(localeLanguageCode);
            if (description == null) {
                description = descriptionMap.get("en");
            }
            JSONObject propertiesObject = messageJSONObject.getJSONObject("properties");
            Map<String, String> propertiesMap = new Gson().fromJson(propertiesObject.toString(),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());

            String adminName = propertiesMap.get("battle.admin_name");
            if (description != null && adminName != null) {
                description = description.replace("${" + "battle.admin_name" + "}", adminName);
            }
            String inviterName = propertiesMap.get("battle.inviter_name");
            if (description != null && inviterName != null) {
                description = description.replace("${" + "battle.inviter_name" + "}", inviterName);
            }

            return description;
        }
        catch(JSONException| NullPointerException e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Text content is tried first, and a content.description that is not an array of objects falls
     * through to the items check. If content has neither usable key, the result is null.
     */
    public Object getContent(JSONObject messageJSONObject){


        try{
            if(messageJSONObject.has("content") &&
                    messageJSONObject.getJSONObject("content").has("description")) {
                // throws if the description is not an array of objects
                messageJSONObject.getJSONObject("content")
                        .getJSONArray("description").getJSONObject(0);

                return makeContentToText(messageJSONObject);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        try {
            if (messageJSONObject.has("content") &&
                    messageJSONObject.getJSONObject("content").has("items")) {

                // throws if the items are not an array
                messageJSONObject.getJSONObject("content").getJSONArray("items");
                return makeContentToMapArray(messageJSONObject);

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return null;

    }



    private String makeContentToText(JSONObject messageJSONObject){
        try {
            JSONObject descriptionObject = messageJSONObject.getJSONObject("content")
                    .getJSONArray("description").getJSONObject(0);
            Map<String, String> descriptionMap = new Gson().fromJson(descriptionObject.toString(),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            String localeLanguageCode = getLocaleLanguageCode();
            String description = descriptionMap.get(localeLanguageCode);
            if (description == null) {
                description = descriptionMap.get("en");
            }
            JSONObject propertiesObject = messageJSONObject.getJSONObject("properties");
            Map<String, String> propertiesMap = new Gson().fromJson(propertiesObject.toString(),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            String startTime = propertiesMap.get("battle.start_time");
            if (description != null && startTime != null) {
                description = description.replace("${" + "battle.start_time" + "}", convertServerDate(startTime));
            }


            return description;

        }catch(JSONException| NullPointerException e){

            e.printStackTrace();
            return null;
        }


    }
    /**
     * Turns each object in content.items into a string map in array order and logs each one.
     */
    private Map<String,String>[] makeContentToMapArray(JSONObject messageJSONObject){
        try {
            JSONArray propertiesArray = messageJSONObject.getJSONObject("content").getJSONArray("items");

            Map<String,String>[] itemMaps = new Gson().fromJson(propertiesArray.toString(),
                    new TypeToken<HashMap<String, String>[]>() {
                    }.getType());

            for(Map<String,String> itemMap:itemMaps){
                Logger.log("itemMap"+itemMap.toString());
            }
            return itemMaps;

        }catch(JSONException| NullPointerException e){
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Formats the parsed time with DateUtils in the device's locale. If parsing fails, the raw
     * server text is returned, so the placeholder still gets a value.
     */
    private String convertServerDate(String serverDateText) {
        try {
            Date startTimeDate = DateUtil.parseServerXMPPDate(serverDateText);
            String convertedText = DateUtils.formatDateTime(mContext,
                    startTimeDate.getTime(), 65685);
            return convertedText;
        } catch (ParseException e) {
            e.printStackTrace();
            return serverDateText;
        }
    }

    /**
     * Reads the language from the user's own profile. A null anywhere in that chain throws a
     * NullPointerException, which the calling methods catch and turn into a null result.
     */
    private static String getLocaleLanguageCode() {
        return UserProfileStore.instance()
                .getSelfProfileCopy().getUserLanguage().value;
    }



}
