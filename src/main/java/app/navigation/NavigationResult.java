/*
 * Outcomes a navigation attempt can report: success or a reason it failed.
 */
package app.navigation;

public enum NavigationResult {
    SUCCESS,
    INTERCEPTED,
    PATH_NOT_FOUND,
    URI_INVALID,
    TOO_FREQUENT,
    ROUTER_NOT_FOUND,
    URI_NOT_ALLOWED;
}
