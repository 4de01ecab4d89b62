/*
 * Single-value enum naming why a device ID is missing.
 */
package app.account;

public enum MissingDeviceIdReason {
  MISSING_DEVICE_ID
}
