package app.util7;

import java.lang.reflect.Method;

/**
 * Reads an Android system property (android.os.SystemProperties, which apps reach by reflection) for the UT SDK's
 * device information (AppInfoUtil's YunOS checks); an unreadable property is the empty string.
 */
public final class SystemPropertyUtil {
    private SystemPropertyUtil() {
    }

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
