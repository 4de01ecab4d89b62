/*
 * Lists the reasons initialization can fail.
 */
package app.diagnostics;

public enum InitFailure {
   CONSENT_REQUIRED,
   MISSING_CONFIG,
   SDK_FAILURE;
}
