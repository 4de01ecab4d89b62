/*
 * AppInfoUtil collects device, app and process facts into maps and answers simple process-state
 * questions, caching each result in static fields. getDeviceInfo builds the main device map once:
 * identifiers, build fields, app version, locale, screen size, and network fields filled in by
 * updateNetworkStatus. getDeviceInfo also calls isYunos, getCloudUuid and getYunosBuildVersion to
 * override the OS code and version on matching devices. isMainProcess depends on getProcessName,
 * and both keep their answers in processNameCache and isMainProcessCache for the life of the
 * process. The rest are standalone helpers for URL-encoding parameters, big-endian byte
 * conversion, sub-array copies, the "ut_setting" preferences and string resources.
 */
package app.util7;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ut.device.UTDevice;

import app.keys.ExtraKeys;
import app.keys.StandardKeys;
import app.network.AppHelpers;
import app.network.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AppInfoUtil {
    public static HashMap appInfoCache;
    public static String processNameCache;
    public static Boolean isMainProcessCache;

    public static boolean sInitialized;
    public static boolean sEnabled;

    /**
     * Checks five sources in turn and returns true on the first hit: the VM name, a Java system
     * property, then three values read through SystemPropertyUtil.
     */
    public static boolean isYunos() {
        // The VM name is lower-cased first, so a name containing "Lemur" in any case also matches.
        if(System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase().contains("lemur")) {
            return true;
        } else if(!TextUtils.isEmpty(System.getProperty("ro.yunos.version"))) {
            return true;
        } else if(!TextUtils.isEmpty(SystemPropertyUtil.get("ro.yunos.build.version"))) {
            return true;
        } else if(!TextUtils.isEmpty(SystemPropertyUtil.get("ro.yunos.product.chip"))) {
            return true;
        } else if(!TextUtils.isEmpty(SystemPropertyUtil.get("ro.yunos.hardware"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the YUNOS_BUILD_VERSION field of Build by reflection; when the field does not exist or
     * cannot be read, the Throwable is swallowed and null is returned.
     */
    public static String getYunosBuildVersion() {
        try {
            Field field = Build.class.getDeclaredField("YUNOS_BUILD_VERSION");
            if(field != null) {
                field.setAccessible(true);
                return (String) field.get(new String());
            }
        } catch (Throwable ex) {
        }

        return null;
    }

    /**
     * Writes the access type, access subtype and carrier into infoMap in place; a null context or
     * map leaves everything unchanged.
     */
    public static void updateNetworkStatus(Context context, Map infoMap) {
        if(context == null || infoMap == null) {
            return;
        }

        Log2.debug("UTMCDevice", "updateDeviceNetworkStatus");

        try {
            // The network cache must be filled before cachedNetworkInfo is read; slot 0 holds the
            // access type and slot 1 the subtype.
            NetworkUtil.ensureInitialized(context);
            String[] replies = NetworkUtil.cachedNetworkInfo;
            infoMap.put(StandardKeys.ACCESS.toString(), replies[0]);

            // The raw subtype is copied only for "2G/3G"; any other access type keeps "5G" when
            // slot 1 says so, and otherwise gets "Unknown". For example, {"Wi-Fi", "5G"} yields
            // subtype "5G".
            if(replies[0].equals("2G/3G")) {
                infoMap.put(StandardKeys.ACCESS_SUBTYPE.toString(), replies[1]);
            } else if(replies[1].equals("5G")) {
                infoMap.put(StandardKeys.ACCESS_SUBTYPE.toString(), "5G");
            } else {
                infoMap.put(StandardKeys.ACCESS_SUBTYPE.toString(), "Unknown");
            }

        } catch (Exception e) {
            // Any failure while reading the network cache sets both access fields to "Unknown", so
            // the keys are still present afterwards.
            infoMap.put(StandardKeys.ACCESS.toString(), "Unknown");
            infoMap.put(StandardKeys.ACCESS_SUBTYPE.toString(), "Unknown");
        }

        String carrierKey = StandardKeys.CARRIER.toString();
        String carrier;
        // The carrier lookup runs while holding the AppHelpers class lock, so it cannot overlap
        // other code that synchronizes on that class.
        synchronized (AppHelpers.class) {
            carrier = AppHelpers.getCurrentNetworkOperator();
        }
        infoMap.put(carrierKey, carrier);
    }

    /**
     * Builds the map once and serves it from appInfoCache afterwards. A null context with no cache
     * gives null. A failure returns null without caching, so the next call tries again.
     */
    public static synchronized Map getDeviceInfo(Context context) {
        if(appInfoCache != null) {
            return appInfoCache;
        } else {
            if(context == null) {
                return null;
            }

            HashMap deviceInfo = new HashMap();

            // A failure to read the UTDID only logs and carries on without that key; null is
            // returned only if logging itself throws.
            try {
                deviceInfo.put(StandardKeys.UTDID.toString(), UTDevice.getUtdid(context));
            } catch (Exception err) {
                try {
                    Log.e("", "utdid4all jar doesn't exist");
                } catch (Exception logErr) {
                    return null;
                }
            }

            String imei = null;
            try {
                imei = DeviceIdUtil.getImei(context);
                deviceInfo.put(StandardKeys.IMEI.toString(), imei);
                String imsi = DeviceIdUtil.getImsi(context);
                deviceInfo.put(StandardKeys.IMSI.toString(), imsi);
                String deviceModel = Build.MODEL;
                deviceInfo.put(StandardKeys.DEVICE_MODEL.toString(), deviceModel);
                String brand = Build.BRAND;
                deviceInfo.put(StandardKeys.BRAND.toString(), brand);
                String osVersion = Build.VERSION.RELEASE;
                deviceInfo.put(StandardKeys.OSVERSION.toString(), osVersion);
                // The OS code starts as "a" and may be changed by the checks further down.
                deviceInfo.put(StandardKeys.OS.toString(), "a");

                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    deviceInfo.put(StandardKeys.APPVERSION.toString(), packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    deviceInfo.put(StandardKeys.APPVERSION.toString(), "Unknown");
                }

                // On matching devices, the OS code becomes "y" and any cloud UUID is stored as the
                // device id. OSVERSION is overridden first by the ro.yunos.version property and
                // then by the reflected build version, so the later non-empty value wins.
                if(AppInfoUtil.isYunos()) {
                    deviceInfo.put(StandardKeys.OS.toString(), "y");
                    String cloudId = AppInfoUtil.getCloudUuid();
                    if(!Log2.isEmpty(cloudId)) {
                        deviceInfo.put(ExtraKeys.DEVICE_ID.toString(), cloudId);
                    }

                    String yunosVersion = null;
                    yunosVersion = System.getProperty("ro.yunos.version");
                    if(!Log2.isEmpty(yunosVersion)) {
                        deviceInfo.put(StandardKeys.OSVERSION.toString(), yunosVersion);
                    }

                    yunosVersion = AppInfoUtil.getYunosBuildVersion();
                    if(!Log2.isEmpty(yunosVersion)) {
                        deviceInfo.put(StandardKeys.OSVERSION.toString(), yunosVersion);
                    }
                }

                // Because isYunos also returns true for these two properties, such devices end up
                // with OS code "a" again but keep the device id and version set above.
                if(!TextUtils.isEmpty(SystemPropertyUtil.get("ro.yunos.product.chip")) || !TextUtils.isEmpty(SystemPropertyUtil.get("ro.yunos.hardware"))) {
                    deviceInfo.put(StandardKeys.OS.toString(), "a");
                }

                String language;
                String resolution;

                try {
                    Configuration configuration = new Configuration();
                    Settings.System.getConfiguration(context.getContentResolver(), configuration);
                    // A missing locale is stored as "Unknown". If an exception occurs here, only
                    // RESOLUTION gets "Unknown" and the language key may be missing.
                    if(configuration.locale != null) {
                        language = configuration.locale.toString();
                        deviceInfo.put(StandardKeys.LANGUAGE.toString(), language);
                    } else {
                        deviceInfo.put(StandardKeys.LANGUAGE.toString(), "Unknown");
                    }

                    DisplayMetrics dps = context.getResources().getDisplayMetrics();
                    int deviceWidth = dps.widthPixels;
                    int deviceHeight = dps.heightPixels;
                    // The larger dimension always comes first regardless of orientation; a
                    // 1080-wide, 2340-tall screen and its landscape form both give "2340*1080".
                    if(deviceHeight > deviceWidth) {
                        resolution = deviceHeight + "*" + deviceWidth;
                        deviceInfo.put(StandardKeys.RESOLUTION.toString(), resolution);
                    } else {
                        resolution = deviceWidth + "*" + deviceHeight;
                        deviceInfo.put(StandardKeys.RESOLUTION.toString(), resolution);
                    }
                } catch (Exception ex) {
                    deviceInfo.put(StandardKeys.RESOLUTION.toString(), "Unknown");
                }

                // Network fields are added last, into the same map that is about to be cached.
                AppInfoUtil.updateNetworkStatus(context, deviceInfo);
            } catch (Exception ex) {
                // Any unexpected failure discards the partly built map and leaves appInfoCache
                // null.
                return null;
            }

            appInfoCache = deviceInfo;
            return deviceInfo;
        }
    }

    /**
     * Returns a new map of URL-encoded copies; the input is not modified. Keys and values are cast
     * to String, so other value types throw ClassCastException.
     */
    public static Map encodeParams(Map params) {
        HashMap newMap = new HashMap();
        Set keys = params.keySet();
        Iterator keyIt = keys.iterator();

        String key;
        String value;
        while(keyIt.hasNext()) {
            key = (String)keyIt.next();
            if(key != null) {
                value = (String)params.get(key);
                // Entries whose key or value Log2.isEmpty reports as empty are dropped rather than
                // encoded.
                if(!Log2.isEmpty(key) && !Log2.isEmpty(value)) {
                    try {
                        // Encoding follows form rules, so "a b&c" becomes "a+b%26c".
                        key = URLEncoder.encode(key, "UTF-8");
                        value = URLEncoder.encode(value, "UTF-8");
                        newMap.put(key, value);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return newMap;
    }

    public static HashMap preLoadInfo;
    /**
     * Reads preload markers from the "manufacture_config" preferences once and caches the map; a
     * null context returns null and caches nothing.
     */
    public static Map getPreApkInfo(Context ctx) {
        if(preLoadInfo != null) {
            Log2.debug("AppInfoUtil", "getInfoForPreApk preInfoMap", preLoadInfo);
            return preLoadInfo;
        } else if(ctx == null) {
            Log2.warn("AppInfoUtil", "getInfoForPreApk context is null");
            return null;
        } else {
            // The map is assigned before reading, so an empty map, or one left empty by an
            // exception, is also cached and returned on every later call.
            preLoadInfo = new HashMap();

            try {
                String PREF_PRELOAD_TAG = "preLoad";
                String PREF_PRELOAD_VERSIONNAME = "preLoad_VersionName";
                String PREF_PRELOAD_CHANNEL1 = "preLoad_Channel1";
                String PREF_PRELOAD_CHANNEL2 = "preLoad_Channel2";
                SharedPreferences gn = ctx.getSharedPreferences("manufacture_config", android.content.Context.MODE_PRIVATE);
                boolean addPreloadInfo = gn.getBoolean(PREF_PRELOAD_TAG, false);
                String preVersionName = gn.getString(PREF_PRELOAD_VERSIONNAME, "");
                String preChannel1 = gn.getString(PREF_PRELOAD_CHANNEL1, "");
                String preChannel2 = gn.getString(PREF_PRELOAD_CHANNEL2, "");

                // All four entries are added only when the preLoad flag is true; otherwise the map
                // stays empty. The flag is stored as the string "true".
                if(addPreloadInfo) {
                    preLoadInfo.put(PREF_PRELOAD_TAG, "true");
                    preLoadInfo.put(PREF_PRELOAD_VERSIONNAME, preVersionName);
                    preLoadInfo.put(PREF_PRELOAD_CHANNEL1, preChannel1);
                    preLoadInfo.put(PREF_PRELOAD_CHANNEL2, preChannel2);
                }
            } catch (Exception ex) {
                Log2.error("AppInfoUtil", ex);
            }

            Log2.debug("AppInfoUtil", "getInfoForPreApk preInfoMap", preLoadInfo);
            return preLoadInfo;
        }
    }

    /**
     * Finds the running process whose pid matches this one and returns its name; a null context
     * gives "" without caching.
     */
    public static String getProcessName(Context context) {
        if(processNameCache != null) {
            return processNameCache;
        } else if(context == null) {
            return "";
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService("activity");
            Iterator processIt = mActivityManager.getRunningAppProcesses().iterator();

            ActivityManager.RunningAppProcessInfo appProcess;
            // If no entry matches, "" is returned and nothing is cached, so a later call searches
            // again.
            do {
                if(!processIt.hasNext()) {
                    return "";
                }

                appProcess = (ActivityManager.RunningAppProcessInfo)processIt.next();
            } while(appProcess.pid != pid);

            // Only a successful match is cached; later calls return it without querying the
            // activity manager.
            processNameCache = appProcess.processName;
            return processNameCache;
        }
    }

    /**
     * The process counts as main when its name equals the application's declared process name,
     * ignoring case.
     */
    public static boolean isMainProcess(Context context) {
        if(null != isMainProcessCache) {
            return isMainProcessCache.booleanValue();
        }

        // A null context reports true without caching, so a later call with a context still
        // computes the real answer.
        if(context == null) {
            return true;
        } else {
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String mPackageName = packageInfo.applicationInfo.processName;
                String processName = AppInfoUtil.getProcessName(context);
                boolean isMainProcess = true;
                // If either name is empty, the process is assumed to be main; for example, a
                // lookup that found no process ("") yields true.
                if(!TextUtils.isEmpty(mPackageName) && !TextUtils.isEmpty(processName)) {
                    isMainProcess = processName.equalsIgnoreCase(mPackageName);
                }

                // The answer is cached only after a successful comparison.
                isMainProcessCache = Boolean.valueOf(isMainProcess);
                return isMainProcessCache.booleanValue();
            } catch (Throwable ex) {
                // Any failure reports true and is not cached.
                return true;
            }
        }
    }

    /**
     * Looks for the process named after the package and decides from its importance and the screen
     * state. The result is never cached, and a null context gives false.
     */
    public static boolean isInForeground(Context context) {
        if(context == null) {
            return false;
        } else {
            try {
                ActivityManager am = (ActivityManager)context.getSystemService("activity");
                PowerManager pm = (PowerManager)context.getSystemService("power");
                String MY_PKG_NAME = context.getPackageName();
                Iterator processIt = am.getRunningAppProcesses().iterator();

                while(processIt.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)processIt.next();
                    Log2.debug("AppInfoUtil",
                            "appProcess.processName", appProcess.processName,
                            "appProcess.importance", Integer.valueOf(appProcess.importance)
                    );
                    // Only a process whose name equals the package name is checked; other
                    // processes of the app are skipped.
                    if(appProcess.processName.equals(MY_PKG_NAME)) {
                        int importance = appProcess.importance;
                        // An importance of 400 or 125 reports false directly, without checking the
                        // screen.
                        if(importance == 400) {
                            return false;
                        } else if(importance == 125) {
                            return false;
                        } else {
                            // For any other importance, the process counts as foreground only
                            // while the screen is on.
                            boolean isScreenOn = pm.isScreenOn();
                            return isScreenOn;
                        }
                    }
                }
            } catch (Throwable ex) {
            }

            // If no matching process is found, or any step throws, the method reports true.
            return true;
        }
    }

    /**
     * Tries two system properties in order and then a reflective static call, returning the first
     * non-empty result or null.
     */
    public static String getCloudUuid() {
        String uuid = SystemPropertyUtil.get("ro.aliyun.clouduuid");
        if(Log2.isEmpty(uuid)) {
            uuid = SystemPropertyUtil.get("ro.sys.aliyun.clouduuid");
        }

        if(Log2.isEmpty(uuid)) {
            // An empty property result is cleared to null, so null is returned if the reflective
            // call fails.
            uuid = null;

            try {
                // A missing class or method, or a failed call, is caught and gives null.
                Class clazz = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
                Method method = clazz.getMethod("getCloudUUID", (Class[]) null);
                uuid = (String) method.invoke((Object)null, (Object[]) null);
            } catch (Exception ex) {
                uuid = null;
            }
        }

        return uuid;
    }

    /**
     * Writes num in big-endian order, most significant byte first; 258 gives {0, 0, 1, 2} and -1
     * gives four 0xFF bytes.
     */
    public static byte[] intToBytes(int num) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte)(num >> 24 & 255);
        bytes[1] = (byte)(num >> 16 & 255);
        bytes[2] = (byte)(num >> 8 & 255);
        bytes[3] = (byte)(num & 255);
        return bytes;
    }

    /**
     * Reads len bytes starting at start as an unsigned big-endian number; {0x01, 0x02} with start
     * 0 and len 2 gives 258. bytes must not be null.
     */
    public static int bytesToInt(int start, byte[] bytes, int len) {
        if(start >= 0 && len >= 0 && bytes.length >= start + len) {
            byte[] mBytes = new byte[len];

            int i;
            for(i = 0; i < len; ++i) {
                mBytes[i] = bytes[start++];
            }

            // Only lengths up to 4 fit in an int; with len 4 and a leading byte of 0x80 or more,
            // the result is negative.
            if(len <= 4) {
                int res = 0;

                for(i = 0; i < len; ++i) {
                    int shift = (len - i - 1) * 8;
                    res |= (255 & mBytes[i]) << shift;
                }

                return res;
            }
        }

        // A bad range, or a length over 4, returns 0, which looks the same as real zero bytes.
        return 0;
    }

    /**
     * Copies len bytes starting at startIndex into a new array; len 0 gives an empty array, while
     * a null array or out-of-range bounds give null.
     */
    public static byte[] copyOfRange(int startIndex, byte[] bytes, int len) {
        if(bytes != null && startIndex >= 0 && len >= 0 && bytes.length >= startIndex + len) {
            byte[] mBytes = new byte[len];

            for(int i = startIndex; i < startIndex + len; ++i) {
                mBytes[i - startIndex] = bytes[i];
            }

            return mBytes;
        } else {
            return null;
        }
    }

    /**
     * Returns the string stored under key in the "ut_setting" preferences, or null when nothing is
     * stored or the context is null.
     */
    public static String getSetting(Context context, String key) {
        if(context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ut_setting", 4);
            if(sharedPreferences != null) {
                return sharedPreferences.getString(key, null);
            }
        }

        return null;
    }

    /**
     * Stores the value under key in the same "ut_setting" file that getSetting reads; a null
     * context does nothing.
     */
    public static void putSetting(Context context, String key, String value) {
        if(context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ut_setting", 4);
            if(sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if(editor != null) {
                    editor.putString(key, value);
                    // apply() updates memory at once and writes to disk in the background, so
                    // write failures are not reported here.
                    editor.apply();
                }
            }
        }

    }

    /**
     * Looks up a string resource by name in the app's own package; an unknown name (id 0), a null
     * context or any exception gives null.
     */
    public static String getResourceString(Context context, String name) {
        if(context != null) {
            try {
                Resources resources = context.getResources();
                if(resources != null) {
                    int id = resources.getIdentifier(name, "string", context.getPackageName());
                    if(0 != id) {
                        return context.getString(id);
                    }
                }
            } catch (Throwable ex) {
            }
        }

        return null;
    }

}
