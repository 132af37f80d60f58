/*
 * Connects JavaScript running in a WebView to Java code. Each annotated method forwards to the
 * method of the same name on the callback passed to the constructor.
 */
package com.lorneria.helper;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WebViewJavascriptInterface {
    Context mContext;
    WebView webView;
    JavascriptInterfaceCallback javascriptInterfaceCallback;

    /** Instantiate the interface and set the context */
    public WebViewJavascriptInterface(JavascriptInterfaceCallback javascriptInterfaceCallback, Context context, WebView webView) {
        this.mContext = context;
        this.webView = webView;
        this.javascriptInterfaceCallback = javascriptInterfaceCallback;
    }

    public interface JavascriptInterfaceCallback{
        void showAd();
        void closeActivity();
    }

    /**
     * Without this annotation, API 17 and later hide the method from page JavaScript. Calls arrive
     * on a background bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void showAd() {
        javascriptInterfaceCallback.showAd();
    }

    @JavascriptInterface
    public void closeActivity() {
        javascriptInterfaceCallback.closeActivity();
    }
}
