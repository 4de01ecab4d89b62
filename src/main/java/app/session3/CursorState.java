/*
 * Mutable holder that pairs a tail snapshot anchor with start and end indices.
 */
package app.session3;

public final class CursorState {
    public ConversationListTailSnapshot anchor;
    public int startIndex;
    public int endIndex;
}
