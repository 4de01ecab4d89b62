/*
 * Coroutine body that opens the session's artifact list when two captured conditions hold and the
 * access mode allows viewing. invoke creates a new instance carrying the same four values and runs
 * invokeSuspend once. The body has no suspension point, so the check and the call both happen in
 * that single run.
 */
package app.chat;

import app.model.ArtifactAccessMode;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeferredFlushCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean firstCondition;
    public final boolean secondCondition;
    /**
     * Consulted through canView, and only after both flags have been found true.
     */
    public final ArtifactAccessMode messageSource;
    public final SessionController sessionController;

    public DeferredFlushCoroutine(boolean firstCondition, boolean secondCondition, ArtifactAccessMode messageSource, SessionController sessionController, Continuation continuation) {
        super(2, continuation);
        this.firstCondition = firstCondition;
        this.secondCondition = secondCondition;
        this.messageSource = messageSource;
        this.sessionController = sessionController;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scopeObject, Object continuationObject) {
        ((DeferredFlushCoroutine) create((CoroutineScope) scopeObject, (Continuation) continuationObject)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend's return value is discarded and Unit is reported.
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new DeferredFlushCoroutine(this.firstCondition, this.secondCondition, this.messageSource, this.sessionController, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before any condition is checked.
        ResultKt.throwOnFailure(result);
        // The conditions are evaluated in order, so canView is not called unless both flags
        // are true.
        if (this.firstCondition && this.secondCondition && this.messageSource.canView()) {
            // Skipped when either flag is false or canView returns false; in that case nothing
            // else changes.
            this.sessionController.openArtifactList();
        }
        return Unit.INSTANCE;
    }
}
