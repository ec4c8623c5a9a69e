/*
 * Holds a login count and a WK2 user flag, which default to 0 and false. toString prints both as
 * name=value pairs after a label.
 */
package com.pelraro.hehahealth.api.response;

public class LoginHistoryResponse implements HehaResponse {
    private int loginCount;
    private boolean isWK2User;

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public boolean isWK2User() {
        return isWK2User;
    }

    public void setWK2User(boolean WK2User) {
        isWK2User = WK2User;
    }

    @Override
    public String toString() {
        String text = "[LoginHistoryResponse]: ";

        text += "loginCount="+loginCount;
        text += " isWK2User="+isWK2User;

        return text;
    }
}
