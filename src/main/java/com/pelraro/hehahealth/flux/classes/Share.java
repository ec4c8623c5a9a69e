/*
 * Names the dashboards and results that can be shared, each tied to a fixed string value. It also
 * declares the callbacks that share tasks report through: a URL or a failure when share info is
 * updated, and the ShareInfo when it is fetched.
 */
package com.pelraro.hehahealth.flux.classes;

import io.swagger.client.model.ShareInfo;

public class Share {

    public enum ShareType {
        STEP_DASHBOARD ("step_dashboard"),
        SLEEP_DASHBOARD ("sleep_dashboard"),
        HRV_DASHBOARD ("hrv_dashboard"),
        HRV_RESULT ("hrv_result"),
        BREATH_TRAINING_DASHBOARD ("breathing_dashboard"),
        BREATH_TRAINING_RESULT ("breathing_result")
        ;

        private String value;

        ShareType(String type) {
            value = type;
        }

        public String value() {
            return value;
        }

        /**
         * Checks the constants in declaration order; text that matches none of the values, or
         * null, gives null.
         */
        public static ShareType fromValue(String value) {
            for (ShareType b : ShareType.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            return null;
        }
    }

    public interface UpdateShareInfoTaskListener{
        void onUrlGet(String url);
        void onShareFailed();
    }

    public interface GetShareInfoTaskListener{
        void onShareDataGet(ShareInfo shareInfo);
    }
}
