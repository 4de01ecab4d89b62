/*
 * Coroutine body that logs the WebView debug event mermaid_page_source_miss once when missed is
 * true and does nothing otherwise. It never suspends.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class MermaidSourceMissLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean missed;

    public MermaidSourceMissLogger(boolean z, Continuation continuation) {
        super(2, continuation);
        this.missed = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs a fresh copy created with the given continuation, resuming it with Unit.
        return ((MermaidSourceMissLogger) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MermaidSourceMissLogger(missed, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown before the flag is checked.
        ResultKt.throwOnFailure(obj);
        if (missed) {
            AppLogger.INSTANCE.debugWebView("mermaid_page_source_miss");
        }
        return Unit.INSTANCE;
    }
}
