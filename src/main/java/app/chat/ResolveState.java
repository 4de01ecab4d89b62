/*
 * Four resolution states, in ordinal order READY, UNRESOLVED, UNAVAILABLE, OFFLINE.
 */
package app.chat;

public enum ResolveState {
    READY, UNRESOLVED, UNAVAILABLE, OFFLINE;

    ResolveState() {
    }
}
