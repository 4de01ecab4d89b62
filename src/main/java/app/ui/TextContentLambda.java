/*
 * Replays UiComponents.LabelText from saved text arguments when invoked with a Composer and a
 * changed mask. The field named maxLines is the mask that gets its lowest bit set and goes through
 * updateChangedFlags. The field named flags is passed unchanged as the last argument.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.Modifier;

public final class TextContentLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final long fontSize;
    public final long lineHeight;
    public final FontWeight fontFamily;
    public final long letterSpacing;
    public final Modifier textStyle;
    public final long color;
    public final int maxLines;
    public final int flags;

    /**
     * Stores the values in LabelText's parameter order. The last two ints are the masks that
     * invoke hands on.
     */
    public TextContentLambda(String text, long fontSize, long lineHeight, FontWeight fontFamily, long letterSpacing, Modifier textStyle, long color, int maxLines, int flags) {
        this.text = text;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.textStyle = textStyle;
        this.color = color;
        this.maxLines = maxLines;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // A saved maxLines of 0, for example, becomes 1 before updateChangedFlags. changedArg is
        // only cast and null-checked.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.maxLines | 1);
        UiComponents.LabelText(this.text, this.fontSize, this.lineHeight, this.fontFamily, this.letterSpacing, this.textStyle, this.color, composer, updatedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
