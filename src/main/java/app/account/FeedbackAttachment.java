/*
 * Wraps a byte array and gives it value semantics. equals compares contents with Arrays.equals,
 * and hashCode adds a constant to Arrays.hashCode, so equal contents always give equal hashes.
 */
package app.account;

import app.bridge.StringFormatter;

import java.util.Arrays;

public final class FeedbackAttachment {
  public final byte[] data;

  public FeedbackAttachment(byte[] bArr) {
    // Stores the caller's array without copying, so later writes to it change equality and hash.
    this.data = bArr;
  }

  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof FeedbackAttachment) {
        FeedbackAttachment feedbackAttachment = (FeedbackAttachment) obj;
        if (Arrays.equals(this.data, feedbackAttachment.data)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  public final int hashCode() {
    return Arrays.hashCode(this.data) + 1801537855;
  }

  public final String toString() {
    return StringFormatter.concat("FeedbackAttachment(fileName=screen_recording.mp4, data=", Arrays.toString(this.data), ")");
  }
}
