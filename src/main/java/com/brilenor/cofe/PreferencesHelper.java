package com.brilenor.cofe;

/**
 * Purchase state of the app. Nothing in this app sells "ads off", so it stays unpaid.
 */
public class PreferencesHelper {

    public static boolean isAdsDisabled() {
        return false;
    }
}
