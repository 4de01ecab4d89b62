package app.feedback2;

import Ed.C0_2;

/**
 * Shared screen-recording state: pendingState carries the last result or stop event and
 * recordingState holds the active recording.
 */
public abstract class RecordingStateHolder2 {
    public static final C0_2 pendingState = Ed.x_2.c(null);
    public static final C0_2 recordingState = Ed.x_2.c(null);
    public static final Ed.H_2 recordingFlow = new Ed.H_2(RecordingStateHolder2.pendingState, 1);
    public static final Ed.k0_2 recordingFlowReadOnly = new Ed.k0_2(RecordingStateHolder2.recordingState);

    public static void postAction(ConnectionContinuation connectionContinuation) {
        // The active recording is cleared before the result is published, so observers never see
        // both at once.
        recordingState.l(null);
        RecordingResult result = new RecordingResult(connectionContinuation);
        C0_2 flow = RecordingStateHolder2.pendingState;
        flow.getClass();
        // m(null, x) only sets the value when nothing is pending, so an earlier event is not
        // overwritten.
        flow.m(null, result);
    }

    public static void stopWithReason(String str) {
        recordingState.l(null);
        // Also clears the other holder so the two stay consistent on stop.
        RecordingStateHolder.instance.clear();
        RecordingStopped stopped = new RecordingStopped(str);
        C0_2 flow = RecordingStateHolder2.pendingState;
        flow.getClass();
        flow.m(null, stopped);
    }

    public static void clearPending() {
        C0_2 flow;
        Object current;
        ActiveScreenRecording recording;
        // atomically replace the active recording with its stopping copy
        do {
            flow = RecordingStateHolder2.recordingState;
            Object value;
            current = value = flow.getValue();
            recording = (ActiveScreenRecording) value;
        } while (!flow.k(current, recording != null ? ActiveScreenRecording.markStopping(recording) : null));
    }
}
