package app.keys;

/**
 * The UT analytics SDK's standard log fields that app.util7.AppInfoUtil keys the device's information by; each key
 * is the constant's name (toString). Only the fields that file writes.
 */
public enum StandardKeys {
    UTDID,
    IMEI,
    IMSI,
    DEVICE_MODEL,
    BRAND,
    OSVERSION,
    OS,
    APPVERSION,
    LANGUAGE,
    RESOLUTION,
    ACCESS,
    ACCESS_SUBTYPE,
    CARRIER
}
