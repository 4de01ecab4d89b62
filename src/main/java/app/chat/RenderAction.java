/*
 * Re-runs UiConstants.showRefreshIndicator with the captured box scope, pull state and two flags
 * whenever Compose restarts this scope. Each run reuses the saved changed bits. Both switch
 * branches make the same call, so the variant value does not change the output.
 */
package app.chat;

import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.BoxScope;

public final class RenderAction implements Function2<Object, Object, Object> {

    public final int variant;

    /**
     * The BoxScope passed first to showRefreshIndicator.
     */
    public final BoxScope refreshState;

    /**
     * The pull-to-refresh state passed second to showRefreshIndicator.
     */
    public final PullToRefreshState refreshModifier;

    public final boolean enabled;

    public final boolean active;

    /**
     * Changed bits from the first call; each run adds bit 1 and normalises them with
     * updateChangedFlags.
     */
    public final int changed;

    public RenderAction(BoxScope refreshState, PullToRefreshState refreshModifier, boolean enabled, boolean active, int changed, int variant) {
        this.variant = variant;
        this.refreshState = refreshState;
        this.refreshModifier = refreshModifier;
        this.enabled = enabled;
        this.active = active;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Any value other than 0 takes the default branch, which makes the identical call.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiConstants.showRefreshIndicator(this.refreshState, this.refreshModifier, this.enabled, this.active, composer, flags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int flags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                UiConstants.showRefreshIndicator(this.refreshState, this.refreshModifier, this.enabled, this.active, composer2, flags2);
                return Unit.INSTANCE;
        }
    }
}
