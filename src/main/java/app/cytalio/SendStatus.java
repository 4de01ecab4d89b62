/*
 * Four send states; isUnknownOrFailed is true for Unknown and Failed only.
 */
package app.cytalio;

public enum SendStatus {
    Sending,
    Accepted,
    Unknown,
    Failed;

    public final boolean isUnknownOrFailed() {
        return this == Unknown || this == Failed;
    }
}
