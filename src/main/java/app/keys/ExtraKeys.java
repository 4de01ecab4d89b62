package app.keys;

/**
 * The UT analytics SDK's extra log field that app.util7.AppInfoUtil writes on YunOS devices (the cloud device id);
 * the key is the constant's name (toString).
 */
public enum ExtraKeys {
    DEVICE_ID
}
