package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for the driver that hands jobs to Google Play's scheduler, which is not served here.
 */
public class GooglePlayDriver {

    public GooglePlayDriver(Context context) {
    }
}
