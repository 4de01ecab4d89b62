/*
 * Immutable record of one message event, holding identifiers, the kind, platform and event enums,
 * display text, delivery settings and extra data. The constructor only stores its thirteen
 * arguments, with no checks, so null strings or enums are kept as given.
 */
package app.messaging;

public final class MessagePayload {
    public final long timestamp;
    public final String messageId;
    public final String conversationId;
    public final MessageKind kind;
    public final PlatformType platform;
    public final String title;
    public final String body;
    /**
     * Stored as passed; no range is enforced on priority or ttlSeconds.
     */
    public final int priority;
    public final int ttlSeconds;
    public final String collapseKey;
    public final MessageEventType event;
    public final String url;
    public final String data;

    public MessagePayload(long timestamp, String messageId, String conversationId, MessageKind kind, PlatformType platform, String title, String body, int priority, int ttlSeconds, String collapseKey, MessageEventType event, String url, String data) {
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.conversationId = conversationId;
        this.kind = kind;
        this.platform = platform;
        this.title = title;
        this.body = body;
        this.priority = priority;
        this.ttlSeconds = ttlSeconds;
        this.collapseKey = collapseKey;
        this.event = event;
        this.url = url;
        this.data = data;
    }
}
