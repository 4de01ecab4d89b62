/*
 * Captures a name, two longs, a modifier and an IconGlyph, then passes them to
 * GlyphIcons.drawGlyphByName when invoked, with the Composer taken from the first argument.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class StateLambda implements Function2<Object, Object, Object> {
    public final long startTime;
    public final String tag;
    public final Modifier textStyle;
    public final IconGlyph options;
    public final long endTime;

    /**
     * Fields go to drawGlyphByName in this parameter order (tag, startTime, endTime, textStyle,
     * options), not in the order the fields are declared.
     */
    public StateLambda(String tag, long startTime, long endTime, Modifier textStyle, IconGlyph options, int i) {
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.textStyle = textStyle;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The changed-flags value is a fixed constant, and p1 must be a Composer or the cast
        // throws.
        GlyphIcons.drawGlyphByName(this.tag, this.startTime, this.endTime, this.textStyle, this.options, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(24625));
        return Unit.INSTANCE;
    }
}
