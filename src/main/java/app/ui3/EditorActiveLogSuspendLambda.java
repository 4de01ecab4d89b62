/*
 * Coroutine body that writes one info-level state log line saying whether the editor is active. It
 * has no suspension points, so it finishes within the single invokeSuspend call.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditorActiveLogSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean active;

    public EditorActiveLogSuspendLambda(boolean z, Continuation continuation) {
        super(2, continuation);
        this.active = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create, which carries the captured flag into
        // a new continuation before the body runs.
        return ((EditorActiveLogSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorActiveLogSuspendLambda(this.active, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // For example, active == true produces the message "home_composer_canvas
        // event=editor_active active=true".
        StringBuilder sb = new StringBuilder("home_composer_canvas event=editor_active active=");
        sb.append(this.active);
        AppLogger.INSTANCE.infoState(sb.toString());
        return Unit.INSTANCE;
    }
}
