// Stand-in for the Reyun TrackingIO analytics library (not served by any registry): records nothing.
package com.reyun.sdk;

public class TrackingIO {

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setLoginSuccessBusiness(String accountId) {
    }
}
