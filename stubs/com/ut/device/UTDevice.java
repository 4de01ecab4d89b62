/*
 * Stand-in for com.ut.device.UTDevice of the UT analytics SDK (no registry serves it): the device id the SDK's
 * system information reads (app.common.SystemInformation.getUtdid). The stand-in keeps one random id for the
 * installation in the app's preferences; only the member the app calls.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UTDevice {
    private UTDevice() {
    }

    public static String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }
}
