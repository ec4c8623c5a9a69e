/*
 * Builds two lists of contact items from app resources: three social-account entries, each with an
 * icon and a title, and three phone entries with text only. The first two strings of a header
 * string array key the two lists. Everything is rebuilt on each call. The result is a HashMap, so
 * iterating it gives no fixed section order, and callers must look sections up by key.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting.finder;

import android.content.Context;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.model.SettingContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFinderImpl implements ContactFinder {

    /**
     * Used only to read the header string array in findAll.
     */
    private Context context;

    public ContactFinderImpl(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, List<SettingContactItem>> findAll() {
        // The array needs at least two entries, or indexing it below throws
        // ArrayIndexOutOfBoundsException. If both entries are equal, the second put replaces the
        // social list with the phone list.
        String []setting_help_header = context.getResources().getStringArray(R.array.setting_help_header);
        Map<String, List<SettingContactItem>> map = new HashMap<>();

        List<SettingContactItem> society = new ArrayList<>();
        society.add(new SettingContactItem(R.drawable.authentication_wechat_btn,
                R.string.account_help_heha_wechat_public_account_table_cell_title_label));
        society.add(new SettingContactItem(R.drawable.authentication_weibo_btn,
                R.string.account_help_heha_weibo_table_cell_title_label));
        society.add(new SettingContactItem(R.drawable.authentication_fb_btn,
                R.string.account_help_heha_facebook_page_table_cell_title_label));
        map.put(setting_help_header[0],society);

        List<SettingContactItem> phone = new ArrayList<>();
        phone.add(new SettingContactItem(R.string.account_help_phone_hong_kong_with_number_table_cell_title_number_label));
        phone.add(new SettingContactItem(R.string.account_help_phone_taiwan_with_number_table_cell_title_number_label));
        phone.add(new SettingContactItem(R.string.account_help_phone_china_with_number_table_cell_title_number_label));

        map.put(setting_help_header[1],phone);

        return map;
    }
}
