/*
 * Holds three compile-time String constants named for an app id, API key and merchant id.
 */
package com.selmeto.app.networkutils;

public class WXConstants {
    public static final String APP_ID = "";
    public static final String API_KEY = "";
    public static final String MCH_ID = "";

}
