/*
 * Mirrors debug messages to Android logcat under the tag "Pedometer" and, with a local timestamp,
 * appends them to Pedometer.log in the external storage root. The Throwable and Cursor overloads
 * split their input into lines and send each line through log(String), which holds one shared
 * writer and flushes it after every line.
 */
package de.prinomex.pedometer.util;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * A simple logger to a file on external storage
 */
public abstract class Logger {

    /**
     * Opened in append mode on the first log call and reused after that; if opening throws, it
     * stays null and the next call tries again.
     */
    private static FileWriter writer;
    private final static Date lastLogDate = new Date();

    public static void log(final Throwable ex) {
        // String.valueOf turns a null message into the text "null"; each stack frame is then
        // logged as its own line.
        log(String.valueOf(ex.getMessage()));
        for (StackTraceElement ste : ex.getStackTrace()) {
            log(ste.toString());
        }
    }

    public static void log(final Cursor c) {
        // The cursor is rewound first, so rows already read are logged too; afterwards it is left
        // past the last row.
        c.moveToFirst();
        String message = "";
        for (int i = 0; i < c.getColumnCount(); i++)
            message += c.getColumnName(i) + "\t| ";
        log(message);
        while (!c.isAfterLast()) {
            message = "";
            for (int i = 0; i < c.getColumnCount(); i++)
                message += c.getString(i) + "\t| ";
            log(message);
            c.moveToNext();
        }
    }

    public static void log(final String msg) {
        Log.d("Pedometer", msg);
        try {
            if (writer == null) {
                writer = new FileWriter(
                        new File(Environment.getExternalStorageDirectory().toString() +
                                "/Pedometer.log"), true);
            }
            // One Date is reused for every line instead of allocating a new one per call.
            lastLogDate.setTime(System.currentTimeMillis());
            writer.write(lastLogDate.toLocaleString() + " - " + msg + "\n");
            writer.flush();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (writer != null) writer.close();
        } finally {
            super.finalize();
        }
    }
}
