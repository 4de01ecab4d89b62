/*
 * Five states: idle, debouncing, primary and trailing SSE, and polling.
 */
package app.chat;

/**
 * Sync-loop states.
 */
public enum SyncState {
    IDLE,
    DEBOUNCING,
    SSE_PRIMARY,
    SSE_TRAILING,
    POLL
}
