/*
 * Empty HehaResponse with only a no-argument constructor.
 */
package com.pelraro.hehahealth.api.response.friend;

import com.pelraro.hehahealth.api.response.HehaResponse;

public class DeleteFriendResponse implements HehaResponse {

    public DeleteFriendResponse () {

    }
}
