/*
 * Restart lambda for ChatMessageUtilsKt.RefreshOnResume. When Compose recomposes that scope, it
 * replays the call with the captured label, callback and enabled flag and a fresh changed mask.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchInvoker implements Function2<Object, Object, Object> {
    public final int kind;
    public final String label;
    public final boolean enabled;
    public final Function1 callback;

    /**
     * The two constructors differ only in parameter order. This one sets kind 1 and the other sets
     * kind 0.
     */
    public DispatchInvoker(String label, boolean enabled, Function1 callback, int placeholder) {
        this.kind = 1;
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
    }

    public DispatchInvoker(boolean enabled, String label, Function1 callback, int placeholder) {
        this.kind = 0;
        this.enabled = enabled;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Both kinds make the identical call, so kind does not change behavior.
        switch (this.kind) {
            case 0:
                Composer c0 = (Composer)composer;
                // A mask built from 1 alone marks the replay as a forced re-run.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatMessageUtilsKt.RefreshOnResume(changedFlags, c0, this.label, this.callback, this.enabled);
                break;
            default:
                Composer c1 = (Composer)composer;
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatMessageUtilsKt.RefreshOnResume(changedFlags2, c1, this.label, this.callback, this.enabled);
                break;
        }
        return Unit.INSTANCE;
    }
}
