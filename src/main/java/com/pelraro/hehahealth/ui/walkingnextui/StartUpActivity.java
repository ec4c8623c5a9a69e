package com.pelraro.hehahealth.ui.walkingnextui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelraro.hehahealth.ServiceInitializer;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.deeplink.DeepLinkInfo;
import com.pelraro.hehahealth.deeplink.DeepLinkTask;
import com.pelraro.hehahealth.ui.walkingnextui.welcome.WelcomeActivity;

/**
 * Step of a deep link between DeeplinkActivity and MainActivity. A link may start the app without
 * the splash screen, so for a signed-in user (or guest) this starts the services the splash
 * screen would, then hands the link on to MainActivity; anyone else goes to the welcome screen,
 * and the link ends here.
 */
public class StartUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WalkingManager.getInstance().updateUserStatus(this);

        new DeepLinkTask().process(this, getIntent().getExtras(), new DeepLinkTask.DeepLinkAnalysisResult() {
            @Override
            public boolean preProcess(DeepLinkInfo deepLinkInfo, Intent docker) {
                if (!WalkingManager.getInstance().isLoggedIn && !WalkingManager.getInstance().isGuest()) {
                    startActivity(new Intent(StartUpActivity.this, WelcomeActivity.class));
                    return true;
                }
                ServiceInitializer.initServiceWithPermissionGranted(StartUpActivity.this);
                return false;
            }

            @Override
            public void postProcess(Activity activity, boolean isDeepLinkProcess) {
                activity.finish();
            }
        });
    }
}
