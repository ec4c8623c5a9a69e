/*
 * Callbacks GetMemberApiTask fires when fetching the member succeeds or fails.
 */
package com.pelraro.hehahealth.api.task.member;

public interface GetMemberApiTaskListener {
    public void onMemberGotSuccess();
    public void onMemberGotFailed();
}
