/*
 * Coroutine body that pushes one audio level into a VoiceRecordingController. invoke builds a
 * fresh copy through create and runs it at once. The copy writes the level only if its session id
 * still matches the controller's generation and the controller is still recording.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingLevelUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long sessionId;
    public final VoiceRecordingController recorder;
    public final float level;

    public RecordingLevelUpdate(long sessionId, VoiceRecordingController recorder, float level, Continuation completion) {
        super(2, completion);
        this.sessionId = sessionId;
        this.recorder = recorder;
        this.level = level;
    }

    @Override // Function2
    public final Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        // create copies the three captured values into a new instance bound to the given
        // completion.
        RecordingLevelUpdate update = (RecordingLevelUpdate) create(coroutineScope, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        update.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RecordingLevelUpdate(this.sessionId, this.recorder, this.level, completion);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        ResultKt.throwOnFailure(outcome);
        VoiceRecordingController voiceRecordingController = this.recorder;
        // Stale updates are dropped. A level captured for session 3 is ignored once generation
        // reaches 4, and any level arriving while status is not Recording is ignored too.
        if (this.sessionId == voiceRecordingController.generation && voiceRecordingController.getStatus() == VoiceInputState.Recording) {
            voiceRecordingController.levelState.setValue(Float.valueOf(this.level));
        }
        return Unit.INSTANCE;
    }
}
