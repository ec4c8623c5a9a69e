/*
 * One instance, holding the application context, queries the phone data table for only the number
 * column. Each number is normalized, and non-empty results are collected in a LinkedHashSet. A
 * missing contacts permission shows up as a SecurityException, which is logged; the numbers
 * gathered so far are returned, or an empty list if there are none. The cursor is closed in
 * finally on every path.
 */
package com.pelraro.hehahealth.ui.walkingnextui.friend.finder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone numbers of the address book through the ContentResolver (READ_CONTACTS).
 */
public class AddressBookFinderImpl implements FriendFinder {

    private static AddressBookFinderImpl instance;

    private Context context;

    private AddressBookFinderImpl(Context context) {
        // Keeping the application context stops the singleton from holding on to the first
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AddressBookFinderImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AddressBookFinderImpl(context);
        }
        return instance;
    }

    /**
     * Numbers keep only their digits and a leading "+", so "+852 9123-4567" becomes
     * "+85291234567". The address book's order is kept and repeats are dropped.
     */
    @Override
    public List<String> findUser() {
        Set<String> numbers = new LinkedHashSet<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = normalize(cursor.getString(0));
                    // Numbers with no digits, such as "ext." or null, normalize to "" and are
                    // skipped.
                    if (!number.isEmpty()) {
                        numbers.add(number);
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.error("contacts not readable: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(numbers);
    }

    private static String normalize(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // A "+" is kept only while nothing has been appended yet. So "1+2" gives "12", and
            // "++1" gives "+1" because the second "+" arrives when the length is already 1.
            if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
