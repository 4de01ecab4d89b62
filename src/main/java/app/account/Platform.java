/*
 * Platform values; ANDROID is the only one.
 */
package app.account;

public enum Platform {
    ANDROID
}
