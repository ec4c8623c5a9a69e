/*
 * Loads the country list from a JSON asset once and keeps it in memory for later calls.
 * getCountryList reads the asset at the given path, or at the path in the country_code_file string
 * resource, and parses it with Gson into CountryData. It caches both the list and its size, and
 * reset drops the cache so the next call reads the asset again.
 */
package com.pelraro.sdk.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelraro.sdk.R;
import com.pelraro.sdk.data.CountryData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class CountryManager {

    public static final String COUNTRY_JSON_FILE_NAME_EN = "json/country_code_list_en.json";
    public static final String COUNTRY_JSON_FILE_NAME_SC = "json/country_code_list_sc.json";
    public static final String COUNTRY_JSON_FILE_NAME_TC = "json/country_code_list_tc.json";

    private int countrySize;
    private static CountryManager instance = null;
    private List<CountryData> countryDataList;

    public int getCountrySize() {
        return countrySize;
    }

    public static CountryManager getInstance() {
        if (instance == null) {
            synchronized (CountryManager.class) {
                if (instance == null) {
                    instance = new CountryManager();
                }
            }
        }
        return instance;
    }

    public List<CountryData> getCountryList (Context context){
        return getCountryList(context, context.getString(R.string.country_code_file));
    }

    /**
     * clear() also empties the list object that earlier callers received, since getCountryList
     * returns the cached list itself.
     */
    public void reset() {
        if (countryDataList != null) {
            countryDataList.clear();
        }
        countryDataList = null;
    }
    public List<CountryData> getCountryList (Context context, String countryCodesPath){

        // Once a list is cached, the path argument is ignored: a later call with another path
        // still returns the first list.
        if (countryDataList == null) {
            StringBuilder stringBuilder = new StringBuilder();
            try (BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(context.getAssets().open(countryCodesPath)))) {
                String lineString;
                while ((lineString = bufferedReader.readLine()) != null) {
                    // Lines are joined without newlines, which JSON parsing does not need.
                    stringBuilder.append(lineString);
                }
            }
            catch (Exception e) {
                // A missing or unreadable asset is only printed; any text read before the failure
                // is still parsed, and with no text the list stays null.
                e.printStackTrace();
            }

            String jsonString = stringBuilder.toString();
            if (!jsonString.isEmpty()) {
                Gson gson = new Gson();
                countryDataList = gson.fromJson(stringBuilder.toString(), new TypeToken<List<CountryData>>(){}.getType());
            }
        }
        // Refreshed on every call; 0 when no list could be loaded.
        countrySize = countryDataList == null ? 0 : countryDataList.size();
        return countryDataList;
    }
}
