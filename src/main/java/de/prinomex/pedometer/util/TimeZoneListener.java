/*
 * Handles a time-zone broadcast by giving the database the raw-offset difference, in milliseconds,
 * between the saved zone (the default zone if none is saved) and the zone in the "time-zone"
 * extra. For example, going from UTC+1 to UTC+2 gives 7200000 − 3600000 = 3600000.
 */
package de.prinomex.pedometer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.prinomex.pedometer.Database;

import java.util.TimeZone;

public class TimeZoneListener extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("pedometer", Context.MODE_MULTI_PROCESS);
        TimeZone oldTimeZone = TimeZone.getTimeZone(
                prefs.getString("timezone", TimeZone.getDefault().getID()));
        TimeZone newTimeZone = TimeZone.getTimeZone(intent.getStringExtra("time-zone"));
        Database db = Database.getInstance(context);
        db.timeZoneChanged(newTimeZone.getRawOffset() - oldTimeZone.getRawOffset());
        db.close();
        // The zone is saved only after the database shift, so the next broadcast measures from
        // this zone.
        prefs.edit().putString("timezone", intent.getStringExtra("time-zone")).commit();
    }
}
