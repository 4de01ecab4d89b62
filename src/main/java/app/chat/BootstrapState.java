/*
 * Outcomes of a bootstrap step: none, deferred, applied, or target unavailable.
 */
package app.chat;

public enum BootstrapState {
    NONE,
    BOOTSTRAP_DEFERRED,
    BOOTSTRAP_APPLIED,
    TARGET_UNAVAILABLE
}
