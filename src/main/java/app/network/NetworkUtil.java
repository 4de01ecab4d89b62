/*
 * Reports the network connection type in two ways. getNetworkType and getNetworkGroup read a
 * two-slot static cache, which refreshNetworkInfo fills on first use and refills only when it is
 * called again. getCurrentNetworkType and isNetworkConnected skip the cache and query
 * ConnectivityManager on each call. On failure, the string methods return "Unknown" and
 * isNetworkConnected returns true instead of throwing.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import app.context.ApplicationContextHolder;
import app.scheduling.ScheduledAction;
import app.util7.Log2;
import app.tasks.TaskAction;

public abstract class NetworkUtil {
    /**
     * Slot 0 holds the type: "Wi-Fi", "2G/3G" or "Unknown". Slot 1 holds the detail: "5G" for a 5
     * GHz Wi-Fi band, the mobile subtype name, or "Unknown".
     */
    public static final String[] cachedNetworkInfo = {"Unknown", "Unknown"};
    /**
     * True once refreshNetworkInfo has run past its null-context check.
     */
    public static boolean initialized = false;
    public static boolean pending = false;
    public static boolean busy = false;
    public static final TaskAction cacheLock = new TaskAction(1);
    public static final ScheduledAction scheduler = new ScheduledAction(4);

    /**
     * Returns slot 0 after making sure the cache has been filled once.
     */
    public static String getNetworkType(Context context) {
        try {
            ensureInitialized(context);
            return cachedNetworkInfo[0];
        } catch (Exception unused) {
            return "Unknown";
        }
    }

    public static String getNetworkGroup(Context context) {
        try {
            ensureInitialized(context);
            String[] strArr = cachedNetworkInfo;
            // For mobile, the group is the cached subtype name, for example "LTE". Otherwise only
            // a cached "5G" passes through, and anything else becomes "Unknown".
            if (strArr[0].equals("2G/3G")) {
                return strArr[1];
            }
            return strArr[1].equals("5G") ? "5G" : "Unknown";
        } catch (Exception unused) {
            return "Unknown";
        }
    }

    /**
     * Not synchronized itself, so two first calls can both refresh. refreshNetworkInfo is
     * synchronized, so those refreshes run one after the other.
     */
    public static void ensureInitialized(Context context) {
        if (!initialized) {
            refreshNetworkInfo(context);
        }
    }

    public static synchronized void refreshNetworkInfo(Context context) {
        // A null context returns before initialized is set, so the next read tries again.
        if (context == null) {
            return;
        }
        try {
            // checkPermission returns 0 only when the permission is granted; any other result
            // resets both slots to "Unknown".
            if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
                cachedNetworkInfo[0] = "Unknown";
                cachedNetworkInfo[1] = "Unknown";
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                cachedNetworkInfo[0] = "Unknown";
                cachedNetworkInfo[1] = "Unknown";
                return;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // A connected network that is neither Wi-Fi nor mobile matches neither branch
                // below and leaves both slots unchanged.
                if (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {
                    cachedNetworkInfo[0] = "Wi-Fi";
                    // The WifiManager is taken from the application context.
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    boolean is5GHz = false;
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        int frequency = connectionInfo.getFrequency();
                        // Frequency is in MHz, and only values strictly between 4900 and 5900
                        // count as 5 GHz: 5180 gives "5G" and 2437 gives "Unknown".
                        if (frequency > 4900 && frequency < 5900) {
                            is5GHz = true;
                        }
                    }
                    if (is5GHz) {
                        cachedNetworkInfo[1] = "5G";
                    } else {
                        cachedNetworkInfo[1] = "Unknown";
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    cachedNetworkInfo[0] = "2G/3G";
                    cachedNetworkInfo[1] = activeNetworkInfo.getSubtypeName();
                }
            } else {
                cachedNetworkInfo[0] = "Unknown";
                cachedNetworkInfo[1] = "Unknown";
            }
        } catch (Exception e) {
            // Slots written before the exception keep their new values, and the rest keep their
            // old ones.
            Log2.debug("NetworkUtil", e);
        }
        // Set even after a failure or a missing permission, so later reads use the cache without
        // querying again.
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Queries the live state through the global application context and never touches the cache; a
     * null context gives "Unknown".
     */
    public static String getCurrentNetworkType() {
        Context context = ApplicationContextHolder.INSTANCE.context;
        if (context == null) {
            return "Unknown";
        }
        try {
            if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
                return "Unknown";
            }
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return "Unknown";
            }
            if (activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "Wi-Fi";
                }
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Subtypes map to generation labels. LTE and NR both give "4G". The HSPA
                    // family, UMTS, EHRPD and EVDO give "3G". GPRS, EDGE, CDMA, 1xRTT and iDEN
                    // give "2G". Any other subtype gives "Unknown".
                    switch (activeNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        default:
                            return "Unknown";

                    }
                }
            }
        } catch (Throwable unused) {
        }
        // Reached for a network that is not connected, a type other than Wi-Fi or mobile, or any
        // Throwable caught above.
        return "Unknown";
    }

    /**
     * Returns true whenever it cannot tell: a null context, no ConnectivityManager, a permission
     * that is not granted, or an exception. It returns false only when there is no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The manager is checked before the permission, so a missing manager returns true
                // without reading the permission.
                if (connectivityManager == null || context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
                    return true;
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnected();
                }
                return false;
            } catch (Exception unused) {
                return true;
            }
        }
        return true;
    }
}
