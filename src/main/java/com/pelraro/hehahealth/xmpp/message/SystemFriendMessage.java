/*
 * Parses a friend system message into a localized title, filling ${friend.name} from the message
 * properties.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemFriendMessage extends  SystemMessage{
    /**
     * decode first runs in the superclass constructor and runs again here after mContext is set;
     * the second result replaces title.
     */
    public SystemFriendMessage(Context context, String message) {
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
     * Picks the profile-language entry of the first title description, or else en, then fills
     * ${friend.name}. A missing properties object returns null, and so does a present name when
     * neither language has text.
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

            if(propertiesObject.has("friend.name")){
                description = description.replace("${"+"friend.name"+"}", propertiesObject.getString("friend.name"));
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
