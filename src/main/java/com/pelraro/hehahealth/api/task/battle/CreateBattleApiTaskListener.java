/*
 * Callbacks CreateBattleApiTask posts to the main thread after success or failure.
 */
package com.pelraro.hehahealth.api.task.battle;

import io.swagger.client.ApiException;

public interface CreateBattleApiTaskListener {
    void onCreateBattleGotFailed(ApiException e);
    void onCreateBattleGotSuccess();
}
