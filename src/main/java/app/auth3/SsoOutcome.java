/*
 * Result of an SSO step: success, skipped or failed.
 */
package app.auth3;

public enum SsoOutcome {
   SUCCESS,
   SKIPPED,
   FAILED;

   private SsoOutcome() {
   }
}
