/*
 * Two quota states, EXHAUSTED and UNAVAILABLE, with ordinals 0 and 1.
 */
package app.settings;

public enum QuotaState {
    EXHAUSTED,
    UNAVAILABLE
}
