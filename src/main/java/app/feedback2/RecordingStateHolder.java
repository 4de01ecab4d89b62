/*
 * Process-wide static slot for one FeedbackScreenRecordingDraft. volatile makes a write visible to
 * other threads, and clear empties the slot.
 */
package app.feedback2;

public final class RecordingStateHolder {
    public static volatile FeedbackScreenRecordingDraft activeRecording;
    public static final RecordingStateHolder INSTANCE = new RecordingStateHolder();

    public final synchronized void clear() {
        activeRecording = null;
    }
}
