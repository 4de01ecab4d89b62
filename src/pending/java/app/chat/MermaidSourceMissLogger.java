package app.chat;

import app.diagnostics.AppLogger;
import bc.SuspendLambda;
import jc.Function2;
import V6.g_2;
import Vb.Unit;
import Bd.CoroutineScope;
import Zb.Continuation;

/**
 * Coroutine that logs a single debug event when the Mermaid page source was missed.
 */
public final class MermaidSourceMissLogger extends SuspendLambda implements Function2 {
    public final boolean missed;

    public MermaidSourceMissLogger(boolean z, Continuation continuation) {
        super(2, continuation);
        this.missed = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MermaidSourceMissLogger) k((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new MermaidSourceMissLogger(missed, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before logging.
        g_2.H(obj);
        // When missed is false it does nothing.
        if (missed) {
            AppLogger.instance.debugWebView("mermaid_page_source_miss");
        }
        return Unit.a;
    }
}
