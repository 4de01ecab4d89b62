/*
 * Coroutine effect that clears a recording flag once the recording state machine is no longer
 * active. If the state captured at construction was Recording, it also cancels the current
 * voice-input controller. invoke makes a fresh copy with the same captured references through
 * create and runs it at once. Nothing in the body suspends.
 */
package app.chat;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

public final class RecordingStopEffect2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordingStateMachine repo;
    public final VoiceInputState recordingState;
    public final MutableState isRecordingFlag;
    public final MutableState activeSession;

    public RecordingStopEffect2(
            RecordingStateMachine repo,
            VoiceInputState recordingState,
            MutableState isRecordingFlag,
            MutableState activeSession,
            Continuation continuation
    ) {
        super(2, continuation);
        this.repo = repo;
        this.recordingState = recordingState;
        this.isRecordingFlag = isRecordingFlag;
        this.activeSession = activeSession;
    }

    @Override
    public final Object invoke(Object coroutineScopeArg, Object continuationArg) {
        CoroutineScope scope = (CoroutineScope) coroutineScopeArg;
        RecordingStopEffect2 effect = (RecordingStopEffect2) create(scope, (Continuation) continuationArg);
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        effect.invokeSuspend(result);
        return result;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RecordingStopEffect2(
                this.repo,
                this.recordingState,
                this.isRecordingFlag,
                this.activeSession,
                continuation
        );
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float listPadding = ChatScreenKt.defaultPadding;

        MutableState recordingFlagState = this.isRecordingFlag;
        // The cast unboxes the value, so the flag state must hold a non-null Boolean.
        boolean currentlyRecording = (Boolean) recordingFlagState.getValue();

        // For example, a true flag with an inactive repo sets the flag to false. A false flag, or
        // a still-active repo, leaves everything as is.
        if (currentlyRecording && !this.repo.isActive()) {
            recordingFlagState.setValue(Boolean.FALSE);

            // Compares the state captured at construction, not a live value. With Recording,
            // cancel runs after the flag is already false. Any other state only resets the flag.
            if (this.recordingState == VoiceInputState.Recording) {
                MutableState activeSessionState = this.activeSession;
                ComposerVoiceInputController controller = (ComposerVoiceInputController) activeSessionState.getValue();
                // A null controller is skipped, leaving only the flag reset.
                if (controller != null) {
                    controller.getCancel().invoke();
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
