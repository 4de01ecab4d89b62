/*
 * A coroutine body that hands a selected AudioFeatures item to a VoiceRecordingController as its
 * pending prompt, but only if the recording it was started for is still current. invoke makes a
 * fresh copy through create and runs it with Unit. invokeSuspend rethrows a failed result first.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordingSelectionEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long id;
    public final VoiceRecordingController viewModel;
    public final AudioFeatures item;

    public RecordingSelectionEffect(long id, VoiceRecordingController viewModel, AudioFeatures item, Continuation continuation) {
        super(2, continuation);
        this.id = id;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((RecordingSelectionEffect) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object coroutineScope, Continuation continuation) {
        return new RecordingSelectionEffect(this.id, this.viewModel, this.item, continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        long id = this.id;
        VoiceRecordingController vm = this.viewModel;
        // All three checks must pass: the captured id equals the controller's generation, the
        // status is Recording, and a pending job exists. For example, an id of 3 against a
        // generation of 4 means a newer recording began, so the item is dropped.
        if (id == vm.generation && vm.getStatus() == VoiceInputState.Recording) {
            boolean active = vm.getPendingJob() != null;
            if (active) {
                vm.pendingPrompt.setValue(this.item);
            }
        }
        return Unit.INSTANCE;
    }
}
