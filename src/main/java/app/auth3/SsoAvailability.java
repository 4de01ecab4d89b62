/*
 * Three SSO availability states: available, update required or unavailable.
 */
package app.auth3;

public enum SsoAvailability {
   AVAILABLE,
   UPDATE_REQUIRED,
   UNAVAILABLE;

   private SsoAvailability() {
   }
}
