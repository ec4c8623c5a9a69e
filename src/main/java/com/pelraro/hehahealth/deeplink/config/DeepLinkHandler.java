/*
 * Pairs link patterns with the ordered activity chain they open.
 */
package com.pelraro.hehahealth.deeplink.config;

import android.net.Uri;

import java.util.List;

public interface DeepLinkHandler {
    public List<Uri> getDeepLink();

    public List<Class<?>> getDeepLinkList();
}
