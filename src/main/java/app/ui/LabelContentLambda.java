/*
 * Replays one TopBarComponents.TopBar call for Compose. The constructor captures all of TopBar's
 * arguments, and invoke, given a Composer, forwards them in the same order together with three
 * flag values and returns Unit. Two of the flag values are recomputed through updateChangedFlags
 * on each invocation; the third goes through unchanged.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LabelContentLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final Function0 onClick;
    public final Modifier colors;
    public final float width;
    public final float height;
    public final TopBarVariant shape;
    public final TitleAlignment alignment;
    public final long background;
    public final long contentColor;
    public final Function3 content;
    public final long border;
    public final long tint;
    public final long disabledColor;
    public final String tag;
    public final int index;
    public final int count;
    public final int options;

    /**
     * Parameters are positional and several share a type, such as the five longs and two floats,
     * so swapping two of them still compiles but hands TopBar the wrong colors or sizes.
     */
    public LabelContentLambda(String str, Function0 actionCallback, Modifier modifier2, float f10, float f11, TopBarVariant fetchProfileLambda, TitleAlignment alignment, long j, long j2, Function3 approvalSubmitFunction, long j3, long j4, long j5, String str2, int i10, int i11, int i12) {
        this.text = str;
        this.onClick = actionCallback;
        this.colors = modifier2;
        this.width = f10;
        this.height = f11;
        this.shape = fetchProfileLambda;
        this.alignment = alignment;
        this.background = j;
        this.contentColor = j2;
        this.content = approvalSubmitFunction;
        this.border = j3;
        this.tint = j4;
        this.disabledColor = j5;
        this.tag = str2;
        this.index = i10;
        this.count = i11;
        this.options = i12;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on index before updateChangedFlags, so an index of 8 becomes 9 first; count
        // goes through updateChangedFlags without that bit, and options is passed raw.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.count);
        TopBarComponents.TopBar(this.text, this.onClick, this.colors, this.width, this.height, this.shape, this.alignment, this.background, this.contentColor, this.content, this.border, this.tint, this.disabledColor, this.tag, composer, updateChangedFlags, updateChangedFlags2, this.options);
        return Unit.INSTANCE;
    }
}
