/*
 * Captures the arguments of one PageIconButton call (a callback, an icon glyph, a modifier, four
 * longs and a float) with its changed and default masks. It replays that call with the given
 * composer when invoked.
 */
package app.ui;

import app.voice4.QbotSupport;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ParamsLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;
    public final IconGlyph style;
    public final Modifier modifier;
    /**
     * The four longs and the float are stored and passed through unchanged, in constructor order.
     */
    public final long firstLong;
    public final long secondLong;
    public final long thirdLong;
    public final long fourthLong;
    public final float floatValue;
    public final int changed;
    public final int defaults;

    public ParamsLambda(Function0 actionCallback, IconGlyph style, Modifier modifier2, long j, long j2, long j3, long j4, float f, int i, int i2) {
        this.callback = actionCallback;
        this.style = style;
        this.modifier = modifier2;
        this.firstLong = j;
        this.secondLong = j2;
        this.thirdLong = j3;
        this.fourthLong = j4;
        this.floatValue = f;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The incoming integer is ignored. The stored changed mask is used with its low force bit
        // set, and the default mask is passed as is.
        QbotSupport.PageIconButton(this.callback, this.style, this.modifier, this.firstLong, this.secondLong, this.thirdLong, this.fourthLong, this.floatValue, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
