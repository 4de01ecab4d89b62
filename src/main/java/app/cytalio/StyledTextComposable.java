/*
 * Composable callback that calls ScopeUtils.StyledText again with the size, icon modifier, label,
 * offset, spacing, enabled and painter captured at construction, plus its two flag words.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import text.ScopeUtils;

public final class StyledTextComposable implements Function2 {
    public final float size;
    public final Modifier icon;
    public final String label;
    public final float offset;
    public final float spacing;
    public final boolean enabled;
    public final ComposableLambdaImpl painter;
    /**
     * Changed bits from the original call; bit 0 is forced on before updateChangedFlags.
     */
    public final int flags;
    /**
     * Passed through unchanged as the last argument of StyledText.
     */
    public final int extraFlags;

    public StyledTextComposable(float size, Modifier icon, String label, float offset, float spacing, boolean enabled, ComposableLambdaImpl painter, int flags, int extraFlags) {
        this.size = size;
        this.icon = icon;
        this.label = label;
        this.offset = offset;
        this.spacing = spacing;
        this.enabled = enabled;
        this.painter = painter;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        // The second argument is cast to Integer only as a type check, and the incoming changed
        // value is not used.
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).getClass();

        // Bit 0 is forced on, so flags 0x30 becomes 0x31.
        int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ScopeUtils.StyledText(
                size, icon, label,
                offset, spacing, enabled,
                painter, $composer, changed, extraFlags
        );
        return Unit.INSTANCE;
    }
}
