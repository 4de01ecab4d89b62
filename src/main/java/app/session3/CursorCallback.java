/*
 * Completion callback that forwards an optional Throwable to a CompletableDeferred, in one of two
 * ways selected by effectiveLegacy.
 */
package app.session3;

import app.ui.ValueBoxes;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableDeferred;

public final class CursorCallback implements Function1 {
    public final int effectiveLegacy;
    public final CompletableDeferred $successChannel;

    public CursorCallback(CompletableDeferred channel, int i) {
        this.effectiveLegacy = i;
        this.$successChannel = channel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mode 0 completes the deferred with Unit on success, or completes it exceptionally with
        // the given error.
        switch (this.effectiveLegacy) {
            case 0:
                Throwable th = (Throwable) obj;
                CompletableDeferred channel = this.$successChannel;
                Unit unit = Unit.INSTANCE;
                if (th == null) {
                    channel.complete(unit);
                } else {
                    channel.completeExceptionally(th);
                }
                return unit;
            // Any other mode always completes the deferred normally, carrying a failed Result. A
            // null error is replaced with an IllegalStateException, so awaiters must inspect the
            // Result instead of catching an exception.
            default:
                Throwable th2 = (Throwable) obj;
                if (th2 == null) {
                    th2 = new IllegalStateException("first events cursor unavailable");
                }
                Result result = ValueBoxes.result(ResultKt.createFailure(th2));
                this.$successChannel.complete(result);
                return Unit.INSTANCE;
        }
    }
}
