/*
 * Coroutine body that writes one fixed info line marking the global overlay as ready to the app's
 * logger, then completes with Unit.
 */
package app.startup2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import app.diagnostics.AppLogger;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class OverlayReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope coroutineScope = (CoroutineScope) p1;
        // create ignores the scope and returns a new instance tied to the caller's continuation,
        // so each invoke runs its own copy.
        OverlayReadyCoroutine overlayReadyCoroutine = (OverlayReadyCoroutine) create(coroutineScope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        overlayReadyCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new OverlayReadyCoroutine(2, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine is resumed with a failure. The body has no suspension point,
        // so it finishes in one step.
        ResultKt.throwOnFailure($result);
        String str = "app_shell_global_overlay_ready";
        if (!StringsKt.contains(str, "technical_event ", false) && !StringsKt.contains(str, "technical_telemetry ", false)) {
            StringsKt.contains(str, "telemetry stage=debug_upload_blocked ", false);
        }
        AppLogger.INSTANCE.getDelegate().info("Alnevio.App", str, null);
        return Unit.INSTANCE;
    }

    public OverlayReadyCoroutine(int arity, Continuation $completion) {
        super(arity, $completion);
    }
}
