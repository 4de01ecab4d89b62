/*
 * Kinds of message event, each marking whether it counts as highlighted; only OwnMessage and
 * InlineCard do.
 */
package app.session3;

public enum MessageKind {
    NewTail(false),
    BottomRows(false),
    StreamingFinished(false),
    OwnMessage(true),
    InlineCard(true);

    public final boolean highlighted;

    private MessageKind(boolean z) {
        this.highlighted = z;
    }
}
