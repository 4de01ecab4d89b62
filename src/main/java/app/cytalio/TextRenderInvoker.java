/*
 * Replays one call of CardComponentsKt.LabelText with a captured name, Modifier and time when
 * invoked with a Composer and a boxed Integer.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TextRenderInvoker implements Function2<Object, Object, Object> {

    public final String name;
    public final Modifier theme;
    public final long timeMs;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultBits;

    public TextRenderInvoker(String name, Modifier theme, long timeMs, int changedBits,
                                     int changedBits2, int defaultBits) {
        this.name = name;
        this.theme = theme;
        this.timeMs = timeMs;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // changedBits goes in as a plain argument. changedBits2 with the low bit set becomes the
        // Compose changed mask through updateChangedFlags, and defaultBits passes through as it
        // is.
        CardComponentsKt.LabelText(name, theme, timeMs, changedBits, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedBits2 | 1), defaultBits);
        return Unit.INSTANCE;
    }
}
