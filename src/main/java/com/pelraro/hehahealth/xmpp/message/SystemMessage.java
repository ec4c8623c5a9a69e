/*
 * Base for system messages: it stores the context, then lets the subclass's decode fill title from
 * the raw text.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.content.Context;

public class SystemMessage {


    protected Context mContext;
    public String title;



    public SystemMessage(Context context, String message){
        mContext = context;
        decode((message));
    }
    void decode(String message){
    }
}
