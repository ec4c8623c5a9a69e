/*
 * Gson payload whose constructor argument is serialized under the key "member_id".
 */
package com.pelraro.hehahealth.api.task.friend.gson;

public class FriendWhereParams {
    private String member_id;

    public FriendWhereParams(String mac_address){
        member_id = mac_address;
    }
}
