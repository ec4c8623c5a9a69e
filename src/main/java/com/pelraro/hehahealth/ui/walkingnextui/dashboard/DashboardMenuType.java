/*
 * Enumerates the dashboard menu entries, each carrying a label string. setType replaces the label
 * on the shared enum constant, so the change is seen everywhere that constant is used.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

/**
 * Lists the menu types.
 */
public enum DashboardMenuType {
    MENU_DEVICE("裝置"),
    MENU_STEP("步行"),
    MENU_SLEEP("睡眠時間"),
    MENU_HEARTRATE("心率變異性分析"),
    MENU_BREATH("呼吸訓練"),
    MENU_LEADERBOARD("好友排行榜");

    private String type = null;

    DashboardMenuType(String menuStr) {
        this.type = menuStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
