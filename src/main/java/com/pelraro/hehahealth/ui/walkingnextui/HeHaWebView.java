package com.pelraro.hehahealth.ui.walkingnextui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's in-page web view (the Discover tab): JavaScript on, and links stay inside the view
 * instead of opening the browser.
 */
public class HeHaWebView extends WebView {

    public HeHaWebView(Context context) {
        super(context);
        init();
    }

    public HeHaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeHaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Loads the page; a null url leaves the view empty.
     */
    public void setUrl(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * Clears the cookies the pages have set (the web view's cookie store is shared by the app).
     */
    @SuppressWarnings("deprecation")
    public void removeCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
    }
}
