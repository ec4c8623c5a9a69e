/*
 * Collects per-request values from app singletons: API token, device UDID, device time, language
 * and user id. It also wraps DateUtil's server date formatting and parsing. Parse helpers print
 * the ParseException and return null instead of throwing, so callers must handle null. One lazily
 * created instance, reached through a synchronized accessor, holds a time-seeded Random for
 * request ids.
 */
package com.pelraro.hehahealth.api;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.store.UserProfileStore;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;
import com.pelraro.sdk.social.HeHaManager;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Date;
import java.util.Random;

import org.apache.http.util.TextUtils;

public class ApiUtils {
    public final static String STATUS_CODE_DUPLICATE = "POST_DUPLICATE";
    private static final String HTML_ENCODING_FORMAT = "UTF-8";

    protected Random random = new Random(System.currentTimeMillis());

    private static ApiUtils _instance;
    private ApiUtils(){}
    public synchronized static ApiUtils instance(){
        if(_instance == null){
            _instance = new ApiUtils();
        }
        return _instance;
    }

    public long genRequestId(){
        return random.nextLong();
    }
    public String getApiToken(){
        // Falls back to the HeHaManager server token when the WalkingManager access token is null
        // or empty.
        return TextUtils.isEmpty(WalkingManager.getInstance().accessToken) ? HeHaManager.getInstance().serverToken : WalkingManager.getInstance().accessToken;
    }
    public String getMobileUdid(){
        return PrefsHandler.instance().getDeviceUDID();
    }

    public String getDeviceTime() {
        return DateUtil.formatServerDetailedDate(new Date());
    }

    public String getLanguageCode() {
        // Reads the language from a copy of the user's own profile.
        return UserProfileStore.instance().getSelfProfileCopy().getUserLanguage().value;
    }

    public String getUserId() {
        return WalkingManager.getInstance().userId;
    }

    public Date convertData (Date date){
        // Keeps only year, month and day in the local time zone, so a date at 15:42 becomes 00:00
        // of the same day.
        return new Date(date.getYear(),date.getMonth(),date.getDate());
    }

    public String getDateString(Date date){
        return DateUtil.formatServerDate(date);
    }

    public String getDetailedDateString(Date date) {
        return DateUtil.formatServerDetailedDate(date);
    }
    public Date getDate(String formattedDateString){
        Date date = null;
        try {
            // Returns null when the string can't be parsed.
            date = DateUtil.parseServerDate(formattedDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public Date getDetailedDate(String formattedDateString) {
        Date date = null;
        try {
            date = DateUtil.parseServerDetailedDate(formattedDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getHtmlFormatString(String rawString) {
        String utf_str = "";
        try {
            // URL-encodes as UTF-8, so "a b&c" becomes "a+b%26c". On any failure the error is
            // logged and an empty string is returned.
            utf_str = URLEncoder.encode(rawString, HTML_ENCODING_FORMAT);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return utf_str;
    }

    /**
     * Same parse as getDetailedDate; null on failure.
     */
    public Date getDateFromDetailedDateString(String dateStr) {
        Date date = null;
        try {
            date = DateUtil.parseServerDetailedDate(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
