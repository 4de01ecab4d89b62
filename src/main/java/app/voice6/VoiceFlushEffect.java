/*
 * Coroutine body that stops the live detail on the visible view model, but only when both the
 * source and the visible view model are non-null. Like the other effects here it never suspends;
 * invoke runs a copy made by create that carries both captured references.
 */
package app.voice6;

import app.chat.ConversationViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VoiceFlushEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationViewModel sourceViewModel;
    public final ConversationViewModel viewModel;

    public VoiceFlushEffect(ConversationViewModel viewModel, ConversationViewModel viewModel2, Continuation continuation) {
        super(2, continuation);
        this.sourceViewModel = viewModel;
        this.viewModel = viewModel2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((VoiceFlushEffect) this.create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new VoiceFlushEffect(this.sourceViewModel, this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        // The source view model is only tested for null and never called, e.g. a null source skips
        // stopDetailLive even when the visible one exists.
        if (this.sourceViewModel != null && this.viewModel != null) {
            this.viewModel.stopDetailLive();
        }
        return Unit.INSTANCE;
    }
}
