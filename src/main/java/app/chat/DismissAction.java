/*
 * Invoking it calls JobKt.ensureActive on the held context, which throws CancellationException
 * when the context's job is no longer active and does nothing if the context holds no job. On a
 * normal return the action yields Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.JobKt;

/**
 * Hands the callback context to JobKt.ensureActive; both kind values behave the same.
 */
public final class DismissAction implements Function0<Object> {
    public final int kind;
    public final CoroutineContext callback;

    public DismissAction(int kind, CoroutineContext callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                JobKt.ensureActive(this.callback);
                break;
            default:
                JobKt.ensureActive(this.callback);
                break;
        }
        return Unit.INSTANCE;
    }
}
