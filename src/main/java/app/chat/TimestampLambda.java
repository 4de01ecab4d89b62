/*
 * Redraws ToolRowsKt.ElapsedTime for the captured instant. Every kind value leads to the same call
 * with the same flags.
 */
package app.chat;

import java.time.Instant;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class TimestampLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Instant instant;
    public final int flags;

    public TimestampLambda(Instant instant, int flags, int kind) {
        this.kind = kind;
        this.instant = instant;
        this.flags = flags;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // The stored flags get their lowest bit set before updateChangedFlags, and the
                // composer comes from invoke's first argument.
                ToolRowsKt.ElapsedTime(this.instant, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                ToolRowsKt.ElapsedTime(this.instant, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
