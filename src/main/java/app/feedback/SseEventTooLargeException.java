/*
 * Reports an SSE event whose data passed the byte limit. It records the event id, the event type,
 * the bytes seen so far and the limit.
 */
package app.feedback;

import java.io.IOException;

public final class SseEventTooLargeException extends IOException {
    public final long bytesAtLeast;
    public final String eventId;
    public final String eventType;
    public final long limitBytes;

    public SseEventTooLargeException(String eventId, String eventType, long bytesAtLeast, long limitBytes) {
        // The message is built by a static helper because super must run before the fields are
        // assigned.
        super(buildMessage(eventId, eventType, bytesAtLeast, limitBytes));
        this.eventId = eventId;
        this.eventType = eventType;
        this.bytesAtLeast = bytesAtLeast;
        this.limitBytes = limitBytes;
    }

    private static String buildMessage(String eventId, String eventType, long bytesAtLeast, long limitBytes) {
        // A null id or type shows as empty text, for example "eventId= eventType=".
        String idText = eventId == null ? "" : eventId;
        String typeText = eventType == null ? "" : eventType;
        return "SSE event data exceeds limit: bytesAtLeast=" + bytesAtLeast + " limitBytes=" + limitBytes + " eventId=" + idText + " eventType=" + typeText;
    }
}
