/*
 * Parses a group system message into a localized title whose placeholders, filled from the message
 * properties, name new members, leavers, the group and its creator or admin.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemGroupMessage extends SystemMessage {
    /**
     * decode first runs in the superclass constructor and runs again here after mContext is set;
     * the second result replaces title.
     */
    public SystemGroupMessage(Context context, String message) {
        super(context,message);
        mContext = context;
        decode(message);
    }
    @Override
    void decode(String message){
        JSONObject messageJSONObject = null;
        try{
            messageJSONObject = new JSONObject(message);
        }catch(JSONException e){
            e.printStackTrace();
        }
        title = getTitleText(messageJSONObject);

    }

    /**
     * Chooses the profile-language entry of the first title description, falling back to en, then
     * fills each placeholder whose key is in properties. A placeholder whose key is absent stays
     * as literal text. A missing title structure or properties object returns null, and so does a
     * null description when any key is present.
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
            // Joins member names with a comma and a space: ["A","B","C"] becomes "A, B, C", a
            // single name stays as it is, and an empty array puts in an empty string.
            if(propertiesObject.has("group.new_members")){
                JSONArray newMembersArray = propertiesObject.getJSONArray("group.new_members");
                String[] memberNames = new Gson().fromJson(newMembersArray.toString(),
                        new TypeToken<String[]>() {
                        }.getType());
                String memberNamesString = memberNames.length > 0 ? memberNames[0] : "";
                for(int i=1;i<memberNames.length;i++){
                    memberNamesString+=", "+memberNames[i];
                }
                description = description.replace("${"+"group.new_members"+"}", memberNamesString);
            }
            // Leavers also arrive as an array and are joined the same way as new members.
            if(propertiesObject.has("group.leaver")){
                JSONArray newMembersArray = propertiesObject.getJSONArray("group.leaver");
                String[] memberNames = new Gson().fromJson(newMembersArray.toString(),
                        new TypeToken<String[]>() {
                        }.getType());
                String memberNamesString = memberNames.length > 0 ? memberNames[0] : "";
                for(int i=1;i<memberNames.length;i++){
                    memberNamesString+=", "+memberNames[i];
                }
                description = description.replace("${"+"group.leaver"+"}", memberNamesString);
            }
            // Plain string properties replace their placeholders directly, and each replace covers
            // every occurrence in the text.
            if(propertiesObject.has("group.name")){
                description = description.replace("${"+"group.name"+"}", propertiesObject.getString("group.name"));
            }
            if(propertiesObject.has("group.creater_name")){
                description = description.replace("${"+"group.creater_name"+"}", propertiesObject.getString("group.creater_name"));
            }
            if(propertiesObject.has("group.admin_name")){
                description = description.replace("${"+"group.admin_name"+"}", propertiesObject.getString("group.admin_name"));
            }



            return description;
        }
        catch(JSONException| NullPointerException e){
            e.printStackTrace();
            return null;
        }

    }

    private static String getLocaleLanguageCode() {
        return UserProfileStore.instance()
                .getSelfProfileCopy().getUserLanguage().value;
    }

}
