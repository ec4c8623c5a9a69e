/*
 * Holds a friend id that stays empty until set. It counts as GET only through its "Get" class-name
 * prefix, so needPersistent returns false.
 */
package com.pelraro.hehahealth.api.request.battle;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetBattleFriendStatRequest extends BaseHehaRequest {

    String friendId = "";

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

}
