/*
 * Names the two transport choices, SSE and POLL.
 */
package app.chat;

public enum TransportMode {
    SSE,
    POLL
}
