/*
 * Two Xiaomi Focus OS versions and a NONE value.
 */
package app.account;

public enum FocusOsVersion {
  XIAOMI_FOCUS_OS2,
  XIAOMI_FOCUS_OS3,
  NONE
}
