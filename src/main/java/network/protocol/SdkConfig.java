package network.protocol;

/** The UT analytics start's settings as app.brabetix.BrabetixUploadTask reads them: whether this is the first launch. */
public final class SdkConfig {
    public static volatile boolean firstLaunch;
}
