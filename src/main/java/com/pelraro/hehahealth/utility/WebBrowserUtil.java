package com.pelraro.hehahealth.utility;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraro.libcore.Logger;

/**
 * Opens web pages: in the device's browser, or inside the app in a dialog.
 */
public class WebBrowserUtil {

    private WebBrowserUtil() {
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    /**
     * Shows the page in a WebView dialog, titled when title is not empty. Links stay inside it.
     */
    public static void openUrlWithInAppBrowser(Context context, String url, String title) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(webView).setPositiveButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
