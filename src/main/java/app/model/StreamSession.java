package app.model;

import app.telemetry.SpanTracker;

/**
 * Session contract: shared flow buffer, span tracker, open and state queries, close, byte-array
 * write.
 */
public interface StreamSession {
    kotlinx.coroutines.flow.SharedFlow<Object> getBuffer();
    SpanTracker getInfo();
    void close();
    Boolean getState();
    boolean isOpen();
    boolean write(byte[] buffer);
}
