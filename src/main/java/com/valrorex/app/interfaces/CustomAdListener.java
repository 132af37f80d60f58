/*
 * Callback handed to AdLoader.loadAd; WebViewActivity's navigate is empty.
 */
package com.valrorex.app.interfaces;

public interface CustomAdListener {
    void navigate();
}
