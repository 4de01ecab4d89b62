/*
 * Holds one AtomicBoolean, starting false, that callers can test and set atomically.
 */
package app.feedback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ProcessingFlag {
  public final AtomicBoolean inFlight = new AtomicBoolean(false);
}
