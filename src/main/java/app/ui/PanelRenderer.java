/*
 * Restart callback that calls SheetKt.sheetIcon again with its captured modifier, icon, shape,
 * long and callback when Compose invokes it with a Composer.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PanelRenderer implements Function2<Object, Object, Object> {
    public final Modifier header;
    public final IconGlyph layout;
    public final ClipShape style;
    public final long seed;
    public final Function0 onAction;
    public final int flags;

    public PanelRenderer(Modifier modifier2, IconGlyph iconGlyph, ClipShape shape, long j, Function0 callback, int i) {
        this.header = modifier2;
        this.layout = iconGlyph;
        this.style = shape;
        this.seed = j;
        this.onAction = callback;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. flags gets its low bit set before updateChangedFlags.
        SheetKt.sheetIcon(this.header, this.layout, this.style, this.seed, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
