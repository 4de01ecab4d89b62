package app.chat;

import java.time.Instant;

/**
 * Recomposition lambda for ElapsedTime; both kinds make the same call.
 */
public final class TimestampLambda implements jc.n_2 {
    public final int kind;
    public final Instant instant;
    public final int flags;

    public TimestampLambda(Instant instant, int flags, int kind) {
        this.kind = kind;
        this.instant = instant;
        this.flags = flags;
    }

    @Override // jc.n_2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // Setting the low bit of the flags forces recomposition of this call.
                ToolRowsKt.ElapsedTime(this.instant, (O0.p_2) composerArg, O0.b_2.K(this.flags | 1));
                break;
            default:
                ToolRowsKt.ElapsedTime(this.instant, (O0.p_2) composerArg, O0.b_2.K(this.flags | 1));
                break;
        }
        return Vb.r_2.a;
    }
}
