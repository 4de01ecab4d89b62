/*
 * Coroutine body that writes one state log line about the credits notice on the new task surface,
 * reporting the notice kind, the submitting flag and a visibility derived from both.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.diagnostics.AppLogger;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class CreditsNoticeLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ModelMode $creditsNoticeKind;
    public final boolean $submitting;

    public CreditsNoticeLogCoroutine(ModelMode modelMode, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$creditsNoticeKind = modelMode;
        this.$submitting = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        CreditsNoticeLogCoroutine creditsNoticeLogCoroutine = (CreditsNoticeLogCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        creditsNoticeLogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreditsNoticeLogCoroutine(this.$creditsNoticeKind, this.$submitting, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ModelMode modelMode = this.$creditsNoticeKind;
        // A null kind is logged as none.
        String name = modelMode != null ? modelMode.name() : "none";
        // Visible only when a kind exists and nothing is being submitted: a kind with
        // submitting=false logs visible=true, while submitting=true or a null kind logs
        // visible=false.
        boolean z = modelMode != null && !this.$submitting;
        AppLogger.INSTANCE.infoState(new StringBuilder("credits_notice surface=new_task kind=").append(name).append(" submitting=").append(this.$submitting).append(" visible=").append(z).toString());
        return Unit.INSTANCE;
    }
}
