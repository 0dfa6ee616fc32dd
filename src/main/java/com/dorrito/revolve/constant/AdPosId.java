package com.dorrito.revolve.constant;

/**
 * Shared keys. GENERAL_KEY encrypts the calls made before a user token exists (BaseObserverGeneral);
 * HttpUtil sets it per host before each upload.
 */
public class AdPosId {
    public static String GENERAL_KEY = "YOUR_GENERAL_KEY";
}
