package network.handler;

import android.os.Build;
import cache.CacheStatusRecord;

/**
 * Detects the listed Amazon device models at class load.
 *
 */
public abstract class AmazonDevice implements CacheStatusRecord {
    /**
     * Evaluated once at class load; the manufacturer must be exactly "Amazon" and the model one of
     * the two listed.
     */
    public static final boolean IS_AMAZON_FIRE_TV = "Amazon".equals(Build.MANUFACTURER) && ("AFTM".equals(Build.MODEL) || "AFTB".equals(Build.MODEL));
}
