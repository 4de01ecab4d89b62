/*
 * A coroutine step that copies captured AudioFeatures into a state only while they still belong to
 * the active recording. create rebinds the captured id, values and three states to a new
 * continuation. invoke runs that copy once, and invokeSuspend does the check and the write without
 * suspending.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class SyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $activeRecording$delegate;
    public final long $id;
    public final MutableState $recordingId$delegate;
    public final MutableState $recordingValue;
    public final AudioFeatures $values;

    public SyncCoroutine(long j, AudioFeatures audioFeatures, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.$id = j;
        this.$values = audioFeatures;
        this.$activeRecording$delegate = mutableState;
        this.$recordingId$delegate = mutableState2;
        this.$recordingValue = mutableState3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncCoroutine(this.$id, this.$values, this.$activeRecording$delegate, this.$recordingId$delegate, this.$recordingValue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SyncCoroutine coroutine = (SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        long activeId = ByteImageComposable.activeRecordingId(this.$activeRecording$delegate);
        // Both conditions must hold. With id 7, an active id of 7 and a non-null recording id, the
        // values are written; if the active id is now 8, or the recording id state holds null,
        // nothing changes.
        if (this.$id == activeId && this.$recordingId$delegate.getValue() != null) {
            this.$recordingValue.setValue(this.$values);
        }
        return Unit.INSTANCE;
    }
}
