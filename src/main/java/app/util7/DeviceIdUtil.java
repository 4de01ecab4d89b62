package app.util7;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone identifiers the UT SDK's device information records (AppInfoUtil.getDeviceInfo). Android lets an app
 * read neither without a privileged permission, so each is the telephony service's answer when it gives one, else
 * null (AppInfoUtil stores what it gets).
 */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getImei();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
