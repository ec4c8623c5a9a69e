package com.pelraro.hehahealth.ui.walkingnextui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ListView;

import com.google.zxing.client.android.Intents;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel;
import com.pelraro.hehahealth.flux.store.ContactStore;
import com.pelraro.standin.StandInServer;

import io.realm.Realm;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Scanning a friend's QR code on the invite page sends that member a friend request; in the
 * address book a member's number is offered to add, the others get the install invitation.
 */
public class FriendAddTest extends ServerTestBase {
    /**
     * The phone's contacts: the first number is a member's, the second nobody's.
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

    @Test
    public void scannedCodeSendsFriendRequest() throws Exception {
        StandInServer.Account friend = register("852", "61291001", "abc123");
        StandInServer.Account me = signIn("852", "61291002", "abc123");
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("REQUEST_FLAG", 100)).setup().get();
        activity.findViewById(R.id.cell_invite_scan_qr_code).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanQRActivity.class.getName(), scan.intent.getComponent().getClassName());

        String code = QRCodeManager.getInstance(activity).generate(new QRCodeManager.ScannedInfo(friend.id, QRCodeManager.ScanType.FRIEND));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        assertEquals(0, (int) await(() -> server.friendInviteStatus(me.id, friend.id)));
    }

    @Test
    public void ownQrCodeLeavesNoEmptyScreenBehind() throws Exception {
        signIn("852", "61291004", "abc123");
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class, new Intent()
                .putExtra("REQUEST_FLAG", 100).putExtra(FriendActivity.EXTRA_OPEN_MY_QR_CODE, true)).setup().get();
        assertEquals(MyQRActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // back from the QR code returns to the screen that opened it, not to an empty one
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressBookMemberAddedOthersInvited() throws Exception {
        StandInServer.Account contact = register("852", "91234567", "abc123");
        StandInServer.Account me = signIn("852", "61291003", "abc123");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class,
                new Intent().putExtra("REQUEST_FLAG", 100)).setup().get();
        // The server answers once the page has drawn what the phone holds, as over a network: a page
        // still drawing loses an answer that comes in between (a store change reaches it a main-loop
        // turn late, after the clearing action it sent for the change before).
        synchronized (server) {
            activity.findViewById(R.id.cell_invite_address_book).performClick();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        }
        // The page copies the store on the main thread while the answer is stored on the dispatcher's: the answer
        // waits for the store's lock, taken here as a copy takes it (a copy of a map changed meanwhile had contacts
        // without their info).
        synchronized (ContactStore.instance()) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue(ContactStore.instance().getContactsCopy().isEmpty());
        }
        AddressBookFriendFragment book = (AddressBookFriendFragment) activity.getSupportFragmentManager().findFragmentByTag("addressBook");
        await(() -> book.adapter.getCount() == 1 ? true : null);
        assertEquals(Arrays.asList("+85291234567", "0223456789"), me.contacts.get(1)); // each number once
        assertEquals("+85291234567", book.adapter.getItem(0).getContactId());
        Button add = (Button) book.adapter.getView(0, null, book.friend_list).findViewById(R.id.btn_add_friend);
        assertEquals(activity.getString(R.string.add_friend_add_button), add.getText().toString());
        add.performClick();
        assertEquals(0, (int) await(() -> server.friendInviteStatus(me.id, contact.id)));
        // the contact, kept under its number, is saved as invited
        await(() -> {
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.where(ContactInfoDBModel.class).equalTo("contactId", "+85291234567").equalTo("inviteStatus", 1).findAll().size() == 1 ? true : null;
            } finally {
                realm.close();
            }
        });

        ListView rows = book.friend_list.getWrappedList();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_footer_invite).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
