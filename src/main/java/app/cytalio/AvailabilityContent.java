/*
 * A Compose content lambda that runs one of two network.protocol.Preconditions composables with
 * the stored clock, status, id, tag and block. The kind set at construction picks the composable,
 * and the composer and flags come from the invoke call. The Int argument is unboxed and not
 * otherwise read.
 */
package app.cytalio;

public final class AvailabilityContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final app.session.SessionClock owner;
    public final AvailabilityStatus group;
    public final int id;
    public final String tag;
    public final kotlin.jvm.functions.Function0 block;

    public AvailabilityContent(final app.session.SessionClock owner, final AvailabilityStatus group, final int id, final String tag, final kotlin.jvm.functions.Function0 block, final int n, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.group = group;
        this.id = id;
        this.tag = tag;
        this.block = block;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Number)o2).intValue();
        // kind 0 calls ensureAvailable. Any other kind, including 1 or a negative value, falls to
        // the default branch and calls ensureLoaded.
        switch (kind) {
        default: {
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            network.protocol.Preconditions.ensureLoaded(this.owner, this.group, this.id, this.tag, this.block, composer, updateChangedFlags);
            break;
        }
        // Both branches pass the same five stored values in the same order, so switching kind
        // changes only which check runs.
        case 0: {
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            network.protocol.Preconditions.ensureAvailable(this.owner, this.group, this.id, this.tag, this.block, composer, updateChangedFlags2);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
