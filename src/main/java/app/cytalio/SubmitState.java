/*
 * Five submission states, declared from Idle to RefreshRequired; ordinals follow this order.
 */
package app.cytalio;

public enum SubmitState {
    Idle,
    Submitting,
    Submitted,
    Unknown,
    RefreshRequired;

    private SubmitState() {
    }
}
