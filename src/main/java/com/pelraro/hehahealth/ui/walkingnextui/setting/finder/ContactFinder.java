/*
 * Contract for supplying lists of contact items, each list keyed by the section header title it is
 * shown under.
 */
package com.pelraro.hehahealth.ui.walkingnextui.setting.finder;

import com.pelraro.hehahealth.ui.walkingnextui.model.SettingContactItem;

import java.util.List;
import java.util.Map;

public interface ContactFinder {
    Map<String, List<SettingContactItem> > findAll();
}
