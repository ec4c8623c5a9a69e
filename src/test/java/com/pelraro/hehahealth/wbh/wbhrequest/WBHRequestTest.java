package com.pelraro.hehahealth.wbh.wbhrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Old-app (WBH) accounts on the login server: only such a number is reported as WBH, and only its
 * old password logs it in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WBHRequestTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // wbh.BaseRequest reads the login host once, at class load, so this class keeps to one test.
        server = StandInServer.start(0);
        System.setProperty("hehahealth.server", server.getUrl());
        // This is the only old-app account, 61234567 with password old123; any other number should
        // not be reported as WBH.
        server.addOldAppAccount("852", "61234567", "old123");
        PrefsHandler.instance().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // System properties are JVM-wide, so the property is cleared before another test class
        // runs in the same process.
        System.clearProperty("hehahealth.server");
        server.stop();
    }

    @Test
    public void onlyAnOldAppNumberWithItsPasswordLogsIn() throws Exception {
        assertTrue(check("852", "61234567").isWBH);
        assertFalse(check("852", "69999999").isWBH);

        // A wrong password ends in a failed login, which login() turns into null.
        assertNull(login("852", "61234567", "wrong1"));

        WBHLoginResponse ok = login("852", "61234567", "old123");
        assertEquals(server.findAccount("852", "61234567").id, ok.getUid());
        assertFalse(ok.getAccessToken().isEmpty());
    }

    private static CheckIsWBHAccResponse check(String areaCode, String mobile) throws InterruptedException {
        // One slot is enough because each call answers once; poll gives null after ten seconds
        // without an answer.
        final BlockingQueue<CheckIsWBHAccResponse> answer = new ArrayBlockingQueue<>(1);
        new WBHRequest().checkIsWBHAccount(new CheckIsWBHAccRequestParamObj(areaCode, mobile), new WBHRequest.CheckIsWBHAccountListener() {
            @Override
            public void onResponse(CheckIsWBHAccResponse response) {
                // ArrayBlockingQueue refuses null, so a missing response becomes an empty one.
                answer.add(response != null ? response : new CheckIsWBHAccResponse());
            }
        });
        return answer.poll(10, TimeUnit.SECONDS);
    }

    /** Null when the login fails. */
    private static WBHLoginResponse login(String areaCode, String mobile, String password) throws InterruptedException {
        final BlockingQueue<WBHLoginResponse[]> answer = new ArrayBlockingQueue<>(1);
        new WBHRequest().login(new WBHLoginRequestParamObj(areaCode, mobile, password, false, false), new WBHRequest.WBHLoginListener() {
            @Override
            public void onResponse(boolean loginSuccess, WBHLoginResponse response) {
                // Wrapped in an array because the queue refuses null, and a failed login must
                // still arrive as null.
                answer.add(new WBHLoginResponse[]{loginSuccess ? response : null});
            }
        });
        // If no answer comes in time, poll gives null and [0] throws, so the test fails instead of
        // reporting a failed login.
        return answer.poll(10, TimeUnit.SECONDS)[0];
    }
}
