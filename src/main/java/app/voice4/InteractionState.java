/*
 * Four interaction states, which InteractionStateOrdinals numbers 1 to 4 in declaration order.
 */
package app.voice4;

public enum InteractionState {
    NEEDS_INPUT,
    PLAN_REVIEW,
    APPROVAL,
    PENDING_INTERACTION
}
