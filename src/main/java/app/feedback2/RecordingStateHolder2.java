/*
 * Process-wide holder for screen recording state, built on two state flows. recordingState holds
 * the active recording or null, and pendingState holds the latest outcome: a bare attachment, a
 * wrapped result or a stop with a reason. Each outcome method clears the active recording before
 * it sets pendingState, while clearPending only marks the active recording as stopping. Readers
 * get pendingState without its initial null through recordingFlow, and a read-only view of
 * recordingState through recordingFlowReadOnly.
 */
package app.feedback2;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;


public abstract class RecordingStateHolder2 {
    public static final MutableStateFlow pendingState = StateFlowKt.MutableStateFlow(null);
    public static final MutableStateFlow recordingState = StateFlowKt.MutableStateFlow(null);
    /**
     * The setters here never write null to pendingState, so filterNotNull drops only the starting
     * value.
     */
    public static final Flow recordingFlow = kotlinx.coroutines.flow.FlowKt.filterNotNull(RecordingStateHolder2.pendingState);
    public static final StateFlow recordingFlowReadOnly = FlowKt.asStateFlow(RecordingStateHolder2.recordingState);

    public static void postAction(RecordingAttachment connectionContinuation) {
        recordingState.setValue(null);
        // Unlike publish, this wraps the attachment in a RecordingResult before posting it.
        RecordingResult result = new RecordingResult(connectionContinuation);
        MutableStateFlow flow = RecordingStateHolder2.pendingState;
        flow.getClass();
        flow.setValue(result);
    }

    /**
     * Publishes a finished recording (the screen recording service's result, or the one the
     * feedback intent hands MainActivity): the active recording ends and the result is pending.
     */
    public static void publish(RecordingAttachment result) {
        recordingState.setValue(null);
        // A StateFlow does not re-emit a value equal to the one it already holds, so posting an
        // equal result twice notifies collectors once.
        pendingState.setValue(result);
    }

    public static void stopWithReason(String str) {
        recordingState.setValue(null);
        // Calls clear on RecordingStateHolder before the stop is announced, so collectors of the
        // stop see that holder already reset.
        RecordingStateHolder.INSTANCE.clear();
        RecordingStopped stopped = new RecordingStopped(str);
        MutableStateFlow flow = RecordingStateHolder2.pendingState;
        flow.getClass();
        flow.setValue(stopped);
    }

    public static void clearPending() {
        MutableStateFlow flow;
        Object current;
        ActiveScreenRecording recording;
        // atomically replace the active recording with its stopping copy
        do {
            flow = RecordingStateHolder2.recordingState;
            Object value;
            current = value = flow.getValue();
            recording = (ActiveScreenRecording) value;
        } while (!flow.compareAndSet(current, recording != null ? ActiveScreenRecording.markStopping(recording) : null));
    }
}
