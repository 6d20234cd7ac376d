/*
 * Stand-in for the channel SDK (sign-in, billing and reporting are not rebuilt here). Each call is
 * logged and kept in the public lists for a run to read; pay never reports a payment made.
 */
package com.jiuwan.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkFunction {
    public static final List<Map<String, String>> payments = new ArrayList<>();
    public static final List<Map<String, String>> roles = new ArrayList<>();
    public static int logouts = 0;

    /** Returns whether the payment was made: always false, as no billing service stands behind it. */
    public static boolean pay(Map<String, String> payMap) {
        Log.i("SdkFunction", "pay " + payMap + ": unpaid");
        payments.add(new HashMap<>(payMap));
        return false;
    }

    public static void uploadRole(Map<String, String> roleMap) {
        Log.i("SdkFunction", "uploadRole " + roleMap);
        roles.add(new HashMap<>(roleMap));
    }

    public static void logout() {
        Log.i("SdkFunction", "logout");
        logouts++;
    }
}
