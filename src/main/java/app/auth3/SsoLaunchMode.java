/*
 * Two ways to launch SSO: authorization or install.
 */
package app.auth3;

public enum SsoLaunchMode {
   AUTHORIZATION,
   INSTALL;

   private SsoLaunchMode() {
   }
}
