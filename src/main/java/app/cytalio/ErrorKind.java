package app.cytalio;

/**
 * Constant order fixes each ordinal, so reordering changes any ordinal-based mapping.
 */
public enum ErrorKind {
  UNAVAILABLE,
  FORBIDDEN,
  CONFLICT,
  TIMEOUT,
  RETRY,
  LIFECYCLE_UNCONFIRMED
}
