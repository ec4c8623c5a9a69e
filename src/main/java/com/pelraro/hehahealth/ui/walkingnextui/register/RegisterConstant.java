/*
 * Holds a request-flag key and two integer codes, 100 and 101.
 */
package com.pelraro.hehahealth.ui.walkingnextui.register;

public class RegisterConstant {
    public static final String REQUEST_FLAG = "REQUEST_FLAG";
    public static final int NORMAL = 100;
    public static final int REGISTER = 101;
}
