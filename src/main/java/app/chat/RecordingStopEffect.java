/*
 * A coroutine body that reports a capture failure to a VoiceRecordingController, but only for the
 * recording it was created for. invoke builds a fresh copy via create and runs it with Unit.
 * Failed results are rethrown first.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingStopEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long recordingId;
    public final VoiceRecordingController viewModel;

    public RecordingStopEffect(long recordingId, VoiceRecordingController viewModel, Continuation continuation) {
        super(2, continuation);
        this.recordingId = recordingId;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((RecordingStopEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object coroutineScope, Continuation continuation) {
        return new RecordingStopEffect(this.recordingId, this.viewModel, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        long id = this.recordingId;
        VoiceRecordingController vm = this.viewModel;
        // Unlike RecordingSelectionEffect, status is not checked here. A matching generation alone
        // triggers reportCaptureFailure, while a stale id, say 2 against a generation of 3, does
        // nothing.
        if (id == vm.generation) {
            vm.reportCaptureFailure();
        }
        return Unit.INSTANCE;
    }
}
