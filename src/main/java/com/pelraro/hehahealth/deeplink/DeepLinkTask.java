/*
 * Drives an activity through a deep link's chain: parsed link data travels in a Bundle flagged
 * with IS_DEEP_LINK, and each activity in the chain calls process with its extras. process lets
 * the optional callback stop the chain. Otherwise, if the current activity has a successor for the
 * link's type, it starts that successor with the deep-link entries merged into the new extras.
 * postProcess runs on every call. setDeepLinkBundle marks the first bundle and mergeDeepLinkBundle
 * carries it to each following hop.
 */
package com.pelraro.hehahealth.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraro.libcore.Logger;

public class DeepLinkTask {
    DeepLinkManager deepLinkManager = new DeepLinkManager();
    private static final String IS_DEEP_LINK = "IS_DEEP_LINK";
    private static final String DEEPLINK_INFO = "DEEPLINK_INFO";

    /**
     * Returns docker unchanged when the bundle is not a deep link. Callers must check
     * hasNextDeepLink first, because nextLink returns the chain's first class for an activity
     * outside the chain.
     */
    public Intent nextDeepLink(Activity activity, Bundle deepLinkBundle, Intent docker) {
        boolean isDeepLinkProcess = isDeepLink(deepLinkBundle);
        if (isDeepLinkProcess) {
            DeepLinkInfo deepLinkInfo = getDeepLinkData(deepLinkBundle);
            // check next
            docker.setClass(activity, deepLinkManager.nextLink(activity.getClass(), deepLinkManager.deepLinkHandlerMap.get(deepLinkInfo.getType()).getDeepLinkList()));
            docker.putExtras(mergeDeepLinkBundle(docker.getExtras(), deepLinkBundle));
        }
        return docker;
    }

    public void process(final Activity activity, Bundle deepLinkBundle, DeepLinkAnalysisResult result) {
        boolean isDeepLinkProcess = isDeepLink(deepLinkBundle);
        if (isDeepLinkProcess) {
            DeepLinkInfo deepLinkInfo = getDeepLinkData(deepLinkBundle);
            Intent docker = new Intent();

            boolean isTerminated = false;

            if (result != null) {
                 // preProcess may put extras or flags into docker before its class is set;
                 // returning true stops the chain at this activity.
                 isTerminated = result.preProcess(deepLinkInfo, docker);
            }


            if (!isTerminated && deepLinkManager.hasNextDeepLink(activity.getClass(), deepLinkInfo.getType())) {

                docker = nextDeepLink(activity,deepLinkBundle,docker);

                // Hops through intermediate activities start without a transition animation.
                docker.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // Extras cannot be null here because nextDeepLink has just put a bundle into
                // docker.
                for (String key : docker.getExtras().keySet()) {
                    Logger.log("deeplink all key startup" + key + " value : " + docker.getExtras().get(key));
                }

                activity.startActivity(docker);	
            }
        } 



        if (result != null) {
            // Runs for plain launches too, with the flag telling the callback which case it was.
            result.postProcess(activity,isDeepLinkProcess);
        }
    }

    // set all deepLink data into bundle
    public Bundle setDeepLinkBundle(Bundle currentBundle, DeepLinkInfo deepLinkInfo) {

        // With a null second argument this only returns currentBundle, or a new Bundle when that
        // is null, so a caller's bundle is changed in place.
        Bundle bundle = mergeDeepLinkBundle(currentBundle, null);

        bundle.putBoolean(IS_DEEP_LINK, true);
        bundle.putParcelable(DEEPLINK_INFO, deepLinkInfo);
        return bundle;
    }


    // merging the Bundle can pass the data every page.
    public Bundle mergeDeepLinkBundle(Bundle source, Bundle deepLinkBundle) {

        Bundle bundle = source == null ? new Bundle() : source;

        if (deepLinkBundle != null) {
            // A deepLinkBundle without the flag writes false, so the next activity will not
            // continue the chain.
            bundle.putBoolean(IS_DEEP_LINK, deepLinkBundle.getBoolean(IS_DEEP_LINK, false));
            bundle.putParcelable(DEEPLINK_INFO, deepLinkBundle.getParcelable(DEEPLINK_INFO));
        }
        return bundle;
    }


    // processing is a deep link
    public boolean isDeepLink(Bundle b) {
        return b != null ? b.getBoolean(IS_DEEP_LINK, false) : false;
    }

    // processing deep link data
    public DeepLinkInfo getDeepLinkData(Bundle b) {
        return b != null ? (DeepLinkInfo) b.getParcelable(DEEPLINK_INFO) : null;
    }

    public interface DeepLinkAnalysisResult {
        public boolean preProcess(DeepLinkInfo deepLinkInfo, Intent docker);
        public void postProcess(Activity activity, boolean isDeepLinkProcess);
    }

}
