/*
 * Lists the four states a banner can hold, with no behavior attached.
 */
package app.account;

public enum BannerState {
    ACTIVE,
    DISMISSED,
    ENDED,
    FAILED
}
