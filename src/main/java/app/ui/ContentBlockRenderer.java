/*
 * Restart callback for a composable. When Compose calls it with a Composer and an int, it calls
 * QbotSupport.ArrowBackButton again with the arguments it captured when it was built.
 */
package app.ui;

import app.voice4.QbotSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ContentBlockRenderer implements Function2<Object, Object, Object> {
    public final Modifier style;
    public final Function0 onDismiss;
    public final long durationMs;
    public final long delayMs;
    public final long timeoutMs;
    public final float alpha;
    public final IconGlyph layout;
    public final int flags;
    public final int modifierFlags;

    /**
     * Arguments are stored in order: the callback into onDismiss, the modifier into style, the
     * three longs into durationMs, delayMs and timeoutMs, then alpha, layout and the two flag
     * ints.
     */
    public ContentBlockRenderer(Function0 callback, Modifier modifier2, long j, long j2, long j3, float f, IconGlyph iconGlyph, int i, int i2) {
        this.onDismiss = callback;
        this.style = modifier2;
        this.durationMs = j;
        this.delayMs = j2;
        this.timeoutMs = j3;
        this.alpha = f;
        this.layout = iconGlyph;
        this.flags = i;
        this.modifierFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is unboxed but not used. flags gets its low bit set and then goes
        // through updateChangedFlags, while modifierFlags is passed on unchanged.
        QbotSupport.ArrowBackButton(this.onDismiss, this.style, this.durationMs, this.delayMs, this.timeoutMs, this.alpha, this.layout, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.modifierFlags);
        // Unit is the Function2 result Compose expects.
        return Unit.INSTANCE;
    }
}
