/*
 * Restart callback for a composable. When Compose calls it with a Composer and an int, it calls
 * SheetKt.showBottomSheet again with the twelve values captured at construction.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class SectionRenderer implements Function2<Object, Object, Object> {
    public final Function0 header;
    public final Modifier layout;
    public final boolean enabled;
    public final boolean expanded;
    public final boolean selected;
    public final BottomSheetStyle style;
    public final Function0 onToggle;
    public final Function3 onAction;
    public final Function2 content;
    public final ComposableLambdaImpl seed;
    public final int flags;
    public final int modifierFlags;

    /**
     * Parameters are stored in field order. The ComposableLambdaImpl argument lands in the field
     * named seed.
     */
    public SectionRenderer(Function0 callback, Modifier modifier2, boolean z, boolean z2, boolean z3, BottomSheetStyle bottomSheetStyle, Function0 callback2, Function3 approvalSubmitFunction, Function2 function2, ComposableLambdaImpl colorToken, int i, int i2) {
        this.header = callback;
        this.layout = modifier2;
        this.enabled = z;
        this.expanded = z2;
        this.selected = z3;
        this.style = bottomSheetStyle;
        this.onToggle = callback2;
        this.onAction = approvalSubmitFunction;
        this.content = function2;
        this.seed = colorToken;
        this.flags = i;
        this.modifierFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. seed is passed as a Function3. flags gets its low bit set
        // and goes through updateChangedFlags, while modifierFlags is passed unchanged.
        SheetKt.showBottomSheet(this.header, this.layout, this.enabled, this.expanded, this.selected, this.style, this.onToggle, this.onAction, this.content, (Function3) this.seed, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.modifierFlags);
        // Unit is the Function2 result Compose expects.
        return Unit.INSTANCE;
    }
}
