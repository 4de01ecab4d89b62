/*
 * Restart callback for a composable. When Compose calls it with a Composer and an int, it calls
 * SheetKt.showTitledSheet again with the fourteen values captured at construction.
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

public final class ListRenderer implements Function2<Object, Object, Object> {
    public final String title;
    public final Function0 onSelect;
    public final Modifier items;
    public final boolean expanded;
    public final boolean scrollable;
    public final boolean dividers;
    public final BottomSheetStyle itemStyle;
    public final Function0 header;
    public final long seed;
    public final Function3 onScroll;
    public final ComposableLambdaImpl colors;
    public final int width;
    public final int height;
    public final int spacing;

    /**
     * Parameters are stored in the same positional order as the fields.
     */
    public ListRenderer(String str, Function0 callback, Modifier modifier2, boolean z, boolean z2, boolean z3, BottomSheetStyle bottomSheetStyle, Function0 callback2, long j, Function3 approvalSubmitFunction, ComposableLambdaImpl colorToken, int i, int i2, int i3) {
        this.title = str;
        this.onSelect = callback;
        this.items = modifier2;
        this.expanded = z;
        this.scrollable = z2;
        this.dividers = z3;
        this.itemStyle = bottomSheetStyle;
        this.header = callback2;
        this.seed = j;
        this.onScroll = approvalSubmitFunction;
        this.colors = colorToken;
        this.width = i;
        this.height = i2;
        this.spacing = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The incoming int is ignored. colors is passed as a Function3. width has its low bit set
        // and goes through updateChangedFlags, height goes through updateChangedFlags alone, and
        // spacing is passed unchanged as the last argument.
        SheetKt.showTitledSheet(this.title, this.onSelect, this.items, this.expanded, this.scrollable, this.dividers, this.itemStyle, this.header, this.seed, this.onScroll, (Function3) this.colors, composer, RecomposeScopeImplKt.updateChangedFlags(this.width | 1), RecomposeScopeImplKt.updateChangedFlags(this.height), this.spacing);
        // Unit is the Function2 result Compose expects.
        return Unit.INSTANCE;
    }
}
