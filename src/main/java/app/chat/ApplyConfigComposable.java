/*
 * Re-runs StatusIcon with the captured glyph, colour and enabled flag whenever Compose restarts
 * this scope, passing along the changed bits saved from the first call.
 */
package app.chat;

import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ApplyConfigComposable implements Function2<Object, Object, Object> {

    public final IconGlyph glyph;

    public final long color;

    public final boolean enabled;

    /**
     * Changed bits from the original call; invoke adds bit 1 and normalises them with
     * updateChangedFlags before reusing them.
     */
    public final int changed;

    public ApplyConfigComposable(IconGlyph glyph, long color, boolean enabled, int changed) {
        this.glyph = glyph;
        this.color = color;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        EnvironmentScreensKt.StatusIcon(this.glyph, this.color, this.enabled, composer, flags);
        return Unit.INSTANCE;
    }
}
