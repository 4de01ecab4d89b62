/*
 * Restart lambda for a rounded container. It captures the colour, the border switch, the inner
 * content and two flag words, and on each call redraws roundedContainer with them.
 */
package app.voice5;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ToggleComposable implements Function2<Object, Object, Object> {
    public final long color;
    public final boolean bordered;
    public final ComposableLambdaImpl content;
    public final int changed;
    /**
     * Passed through unchanged, while changed has its low bit set on every restart.
     */
    public final int defaults;

    public ToggleComposable(long color, boolean bordered, ComposableLambdaImpl content, int changed, int defaults) {
        this.color = color;
        this.bordered = bordered;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The Compose lambda holder is handed over as a plain two-argument function to serve as
        // the container's content.
        VoiceprintSettingsKt.roundedContainer(this.color, this.bordered, (kotlin.jvm.functions.Function2) this.content, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
