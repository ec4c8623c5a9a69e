package com.pelraro.hehahealth.ui.walkingnextui.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ServerTestBase;
import com.pelraro.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 29: scanning a friend's QR code on the invite page sends that member a friend request.
 */
public class FriendAddTest extends ServerTestBase {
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
}
