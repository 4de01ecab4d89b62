/*
 * Why a wait ended: a timeout, network change, or lifecycle change.
 */
package app.notification;

public enum TriggerReason {
    TIMEOUT,
    NETWORK_CHANGE,
    LIFECYCLE_CHANGE;

}
