/*
 * Restart callback for a composable. When Compose calls it with a Composer and an int, it calls
 * SheetKt.sheetHeader again with the thirteen values captured at construction plus two flag words.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ToolbarRenderer implements Function2<Object, Object, Object> {
    public final Function0 onClick;
    public final Modifier label;
    public final boolean enabled;
    public final boolean checked;
    public final Function0 onLongClick;
    public final Modifier icon;
    public final boolean selected;
    public final Modifier tint;
    public final ClipShape shape;
    public final Modifier border;
    public final boolean visible;
    public final long seed;
    public final Function2 content;
    public final int renderFlags;
    public final int padding;

    /**
     * Parameters are stored in field order. Four Modifiers go into label, icon, tint and border,
     * and the two trailing ints go into renderFlags and padding.
     */
    public ToolbarRenderer(Function0 callback, Modifier modifier2, boolean z, boolean z2, Function0 callback2, Modifier modifier22, boolean z3, Modifier modifier23, ClipShape shape2, Modifier modifier24, boolean z4, long j, Function2 function2, int i, int i2) {
        this.onClick = callback;
        this.label = modifier2;
        this.enabled = z;
        this.checked = z2;
        this.onLongClick = callback2;
        this.icon = modifier22;
        this.selected = z3;
        this.tint = modifier23;
        this.shape = shape2;
        this.border = modifier24;
        this.visible = z4;
        this.seed = j;
        this.content = function2;
        this.renderFlags = i;
        this.padding = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. renderFlags gets its low bit set before updateChangedFlags,
        // and padding passes through updateChangedFlags alone.
        SheetKt.sheetHeader(this.onClick, this.label, this.enabled, this.checked, this.onLongClick, this.icon, this.selected, this.tint, this.shape, this.border, this.visible, this.seed, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.renderFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.padding));
        // Unit is the Function2 result Compose expects.
        return Unit.INSTANCE;
    }
}
