/*
 * Static shortcuts to the XMPP connection manager's estimate of server time, either converting a
 * local date or returning the offset.
 */
package com.pelraro.hehahealth.utility;

import com.pelraro.hehahealth.xmpp.HehaXMPPManager;

import java.util.Date;

public class HehaXmppUtils {

  public static Date serverDate(Date localDate) {
    return HehaXMPPManager.instance().getConnManager().getEstimatedServerDate(localDate);
  }

  public static long getServerTimeDiff() {
    return HehaXMPPManager.instance().getConnManager().getEstimatedServerTimeDiff();
  }

}
