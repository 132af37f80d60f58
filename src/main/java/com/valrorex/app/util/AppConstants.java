/*
 * Intent extra key for a notification id; HomeActivityTest reads the id under it.
 */
package com.valrorex.app.util;

public class AppConstants {
    public static final String NOTIFICATION_INTENT_KEY = "notificationId";
}
