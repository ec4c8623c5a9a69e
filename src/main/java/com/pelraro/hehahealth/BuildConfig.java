package com.pelraro.hehahealth;

/**
 * Written by hand in place of the Gradle-generated class, with the fields the code reads.
 */
public final class BuildConfig {
    /** Build variant name; "debug" shows the build and git info on the welcome screen. */
    public static final String BUILD_TYPE = "debug";
}
