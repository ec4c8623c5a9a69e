package com.pelraro.hehahealth.ui.walkingnextui.friend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.friend.finder.AddressBookFinderImpl;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 29: the invite page opens the scanner, and the address book gives
 * each phone number once, as digits with a leading "+".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendInviteTest {

    /**
     * The phone's contacts.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"+852 9123-4567"});
            cursor.addRow(new Object[]{"(02) 2345 6789"});
            cursor.addRow(new Object[]{"+85291234567"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // What HeHaApp.onCreate sets up for these screens.
        PrefsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
        GoogleAnalyticsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
        GoogleAnalyticsHandler.instance().init("UA-00000000-1");
    }

    @Test
    public void invitePageOpensScanner() {
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("REQUEST_FLAG", 100)).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.cell_invite_scan_qr_code).performClick();
        Intent scan = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanQRActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void addressBookGivesEachNumberOnce() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        assertEquals(Arrays.asList("+85291234567", "0223456789"),
                AddressBookFinderImpl.getInstance(RuntimeEnvironment.getApplication()).findUser());
    }
}
