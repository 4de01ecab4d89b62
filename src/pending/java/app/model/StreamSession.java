package app.model;

import app.telemetry.SpanTracker;

/**
 * A byte stream session that can be written to and closed.
 */
public interface StreamSession {
    Ed.h0_2 getBuffer();
    SpanTracker getInfo();
    void close();
    Boolean getState();
    boolean isOpen();
    boolean write(byte[] buffer);
}
