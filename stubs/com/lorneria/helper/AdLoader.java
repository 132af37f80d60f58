package com.lorneria.helper;

import com.valrorex.app.interfaces.CustomAdListener;

/**
 * Stand-in for the ad network that shows an ad before a screen opens; the network is not served
 * here. There is no ad, so the listener goes on at once.
 */
public class AdLoader {

    public static void loadAd(CustomAdListener customAdListener) {
        customAdListener.navigate();
    }
}
