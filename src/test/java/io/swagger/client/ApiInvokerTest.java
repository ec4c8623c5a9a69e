package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.pelraro.standin.StandInServer;

import io.swagger.client.api.SettingcontrollerApi;
import io.swagger.client.model.FailResult4Swagger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A refused call comes back as ApiException carrying the HTTP status and the server's error body,
 * which the error handlers parse again into FailResult4Swagger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiInvokerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("hehahealth.server", server.getUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("hehahealth.server");
        // Cleared so the address does not reach later tests in the same JVM.
        server.stop();
    }

    @Test
    public void refusedTokenGivesStatusAndErrorBody() throws Exception {
        try {
            // The server refuses not-a-token, so this call throws before it returns.
            new SettingcontrollerApi().listUsingGET("not-a-token", "udid", "2026-12-17T08:00:00.000+0800", "en", "", "", "1");
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(401, e.getCode());
            // The exception message carries the raw error body, which deserialize parses back into
            // the result type.
            FailResult4Swagger body = (FailResult4Swagger) ApiInvoker.deserialize(e.getMessage(), "", FailResult4Swagger.class);
            assertEquals("err_token_invalid", body.getErrors().get(0).getCode());
        }
    }
}
