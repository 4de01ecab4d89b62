/*
 * Replays SettingsItemContainer with a captured width, height, padding and content, as a
 * two-argument function Compose can call with a composer.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class RebuildWithSizeAction implements Function2<Object, Object, Object> {
    public final float width;
    public final float height;
    /**
     * Holds PaddingValues and is handed to SettingsItemContainer as its third argument.
     */
    public final PaddingValues colorScheme;
    public final ComposableLambdaImpl content;
    public final int changed;
    public final int mask;

    public RebuildWithSizeAction(float width, float height, PaddingValues colorScheme, ComposableLambdaImpl content, int changed, int mask) {
        this.width = width;
        this.height = height;
        this.colorScheme = colorScheme;
        this.content = content;
        this.changed = changed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // The flags come from the stored changed value, not from changedArg: bit 0 is set, e.g. 4
        // becomes 5, before updateChangedFlags, and mask passes unchanged.
        SettingsScreenKt.SettingsItemContainer(this.width, this.height, this.colorScheme, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.mask);
        return Unit.INSTANCE;
    }
}
