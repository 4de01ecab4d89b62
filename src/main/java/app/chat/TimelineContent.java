/*
 * A restartable composable body that redraws shimmering text through ToolRowsKt.ShimmerText. It
 * passes the text, timestamp, modifier, start and end values, font weight, style, width and height
 * captured at construction. The changed value passed to invoke is read and discarded, and the
 * composer is forwarded.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.TextStyle;

public final class TimelineContent implements Function2<Object, Object, Object> {
    public final String text;
    public final long timestamp;
    public final Modifier modifier;
    public final long start;
    public final long end;
    public final FontWeight fontWeight;
    public final TextStyle emphasis;
    public final int width;
    public final int height;
    public final int padding;
    public final int spacing;

    public TimelineContent(String text, long timestamp, Modifier modifier, long start, long end, FontWeight fontWeight, TextStyle emphasis, int width, int height, int padding, int spacing) {
        this.text = text;
        this.timestamp = timestamp;
        this.modifier = modifier;
        this.start = start;
        this.end = end;
        this.fontWeight = fontWeight;
        this.emphasis = emphasis;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.spacing = spacing;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // padding is used only as the source of these flags, with its low bit set, so padding 2
        // becomes 3 before updateChangedFlags. spacing is passed after the composer and the flags,
        // not with the other measures.
        int y = RecomposeScopeImplKt.updateChangedFlags(padding | 1);
        ToolRowsKt.ShimmerText(
                this.text,
                this.timestamp,
                this.modifier,
                this.start,
                this.end,
                this.fontWeight,
                this.emphasis,
                this.width,
                this.height,
                c,
                y,
                this.spacing
        );
        return Unit.INSTANCE;
    }
}
