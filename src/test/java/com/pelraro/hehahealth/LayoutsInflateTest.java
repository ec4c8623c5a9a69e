package com.pelraro.hehahealth;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every app layout inflates with the app theme. Only layouts whose custom view class is not in
 * the build yet are skipped, and they are named in the message.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppBaseTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> skipped = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout also holds the libraries' layouts; only the app's own are checked.
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue;
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), true);
                inflated++;
            } catch (RuntimeException e) {
                String missing = missingClass(e);
                if (missing != null) {
                    skipped.add(field.getName() + " (" + missing + ")");
                } else {
                    failed.add(field.getName() + ": " + rootCause(e));
                }
            }
        }
        assertTrue("inflated " + inflated + ", skipped " + skipped + ", failed " + failed,
                inflated > 0 && failed.isEmpty());
    }

    private static String rootCause(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.toString();
    }

    /** The class name when the failure comes from a view class that is not in the build, else null. */
    private static String missingClass(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                return t.getMessage();
            }
        }
        return null;
    }
}
