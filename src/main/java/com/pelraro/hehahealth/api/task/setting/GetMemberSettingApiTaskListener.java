/*
 * Outcome callbacks that GetMemberSettingApiTask posts on the main thread.
 */
package com.pelraro.hehahealth.api.task.setting;

public interface GetMemberSettingApiTaskListener {
    void onMemberSettingGotSuccess();
    void onMemberSettingGotFailed();
}
