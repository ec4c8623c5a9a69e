/*
 * Gson payload holding one sort value, serialized under the key "name".
 */
package com.pelraro.hehahealth.api.task.friend.gson;

public class FriendSortParams {
    private int name;

    public FriendSortParams(int sortOrder){
        this.name = sortOrder;
    }
}
