/*
 * Two named device makers plus an OTHER value.
 */
package app.account;

public enum DeviceManufacturer {
  XIAOMI,
  HUAWEI,
  OTHER
}
