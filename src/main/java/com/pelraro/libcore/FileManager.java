/*
 * Lazily created singleton that loads a raw resource into a byte array through the context stored
 * by setApplicationContext.
 */
package com.pelraro.libcore;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;

public class FileManager {
    private static FileManager _instance = null;

    private Context _context = null;

    // singleton class
    private FileManager() {
    }

    public static synchronized FileManager instance() {
        if (_instance == null) {
            _instance = new FileManager();
        }

        return _instance;
    }

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    public byte[] readResourceRawFile(int resourceID) {
        byte[] buffer;

        try {
            Resources resources = _context.getResources();
            InputStream inputStream = resources.openRawResource(resourceID);
            try {
                // The buffer is sized from available() and filled with one read. The finally block
                // closes the stream even if the read throws.
                buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
            } finally {
                inputStream.close();
            }
        } catch(Exception ex) {
            // Any exception, including an unknown resource ID or an unset context, makes the
            // result null.
            buffer = null;
        }

        return buffer;
    }
}
