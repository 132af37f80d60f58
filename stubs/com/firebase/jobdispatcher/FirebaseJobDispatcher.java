package com.firebase.jobdispatcher;

/**
 * Stand-in for Google Play's job dispatcher, which is not served here. Nothing schedules a job
 * through it, so cancelAll() has nothing to cancel.
 */
public class FirebaseJobDispatcher {

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public void cancelAll() {
    }
}
