/*
 * Recomposition lambda that calls ChatButtons.runControlRow again with the arguments captured at
 * construction, passing the composer it is given. The changed argument is only checked to be an
 * Integer. Fresh change flags are built from the captured index instead.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class InputFieldLambda implements Function2 {
    public final boolean enabled;
    public final SendState source;
    public final Function0 onStart;
    public final Function0 onEnd;
    public final float startX;
    public final float startY;
    public final Color colorStart;
    public final Color colorEnd;
    public final int index;
    public final int length;

    public InputFieldLambda(boolean enabled, SendState source, Function0 onStart, Function0 onEnd, float startX, float startY, Color colorStart, Color colorEnd, int index, int length) {
        this.enabled = enabled;
        this.source = source;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.startX = startX;
        this.startY = startY;
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        this.index = index;
        this.length = length;
    }

    @Override
    public final Object invoke(Object composerParam, Object changedParam) {
        Composer composer = (Composer) composerParam;
        ((Integer) changedParam).getClass();
        // Bit 0 of index is forced on before updateChangedFlags, so an index of 4 goes in as 5.
        // length is passed on unchanged as the last argument.
        int indexChanged = RecomposeScopeImplKt.updateChangedFlags(this.index | 1);
        ChatButtons.runControlRow(this.enabled, this.source, this.onStart, this.onEnd, this.startX, this.startY, this.colorStart, this.colorEnd, composer, indexChanged, this.length);
        return Unit.INSTANCE;
    }
}
