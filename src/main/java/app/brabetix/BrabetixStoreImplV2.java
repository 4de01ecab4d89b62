package app.brabetix;

import android.content.Context;
import app.context.ApplicationContextHolder;
import app.device.DeviceIdHolder;
import java.io.File;

/**
 * Where BrabetixUploadTask keeps the ids its upload sends and receives: the brabetix and utdid files under the app's
 * files folder, the utdid also in preferences and in DeviceIdHolder.
 */
public final class BrabetixStoreImplV2 {
    private BrabetixStoreImplV2() {
    }

    /** The id file's path, or null before the app context is known. */
    private static String filePath(String name) {
        Context context = ApplicationContextHolder.INSTANCE.context;
        return context == null ? null : new File(new File(context.getFilesDir(), "brabetix"), name).getPath();
    }

    public static String brabetixFilePath() {
        return filePath("brabetix");
    }

    public static String utdidFilePath() {
        return filePath("utdid");
    }

    public static void saveUtdid(Context context, String utdid) {
        if (context != null) {
            context.getSharedPreferences("brabetix", Context.MODE_PRIVATE).edit().putString("utdid", utdid).apply();
        }
    }

    public static void cacheUtdid(String utdid) {
        synchronized (DeviceIdHolder.instance) {
            DeviceIdHolder.instance.utdid = utdid;
        }
    }
}
