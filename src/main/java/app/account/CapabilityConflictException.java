/*
 * Feedback API failure carrying the fixed string CAPABILITY_CONFLICT and a null second argument.
 */
package app.account;

import app.feedback.FeedbackApiException;

/** Exception indicating a capability conflict. */
public final class CapabilityConflictException extends FeedbackApiException {

  public CapabilityConflictException() {
    super("CAPABILITY_CONFLICT", null);
  }
}
