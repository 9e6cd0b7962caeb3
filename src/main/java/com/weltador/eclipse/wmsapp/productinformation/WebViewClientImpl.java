package com.weltador.eclipse.wmsapp.productinformation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Name: WebViewClientImpl
 * Description: It holds codes/methods which helps in well defining webview client
 * <p>It extends WebViewClient
 * <p>Parent class: WebViewClient
 * @see WebViewClient
 */
public class WebViewClientImpl extends WebViewClient {
    /**
     * default constructor of WebViewClientImpl class
     */
    WebViewClientImpl() {
        // Only the default WebViewClient setup is used; loading behaviour comes from
        // shouldOverrideUrlLoading.
        super();
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself rather than handing it to another
        // app.
        return false;
    }

}
