package app.account;

import app.feedback.FeedbackApiException;

/** Exception indicating the device was not found. */
public final class DeviceNotFoundException extends FeedbackApiException {

  /**
   * Uses a fixed code and no cause.
   */
  public DeviceNotFoundException() {
    super("DEVICE_NOT_FOUND", null);
  }
}
