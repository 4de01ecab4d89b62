/*
 * Lists the kinds an SSE line field can be classed as, plus undecided and ignored.
 */
package app.feedback;

public enum SseFieldKind {
    UNDECIDED,
    DATA,
    ID,
    EVENT,
    IGNORE
}
