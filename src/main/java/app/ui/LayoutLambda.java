/*
 * Captures the twelve arguments for UpdateDialogs.StyledText and replays them as a composable
 * callback, taking the Composer from the first invoke argument.
 */
package app.ui;

import app.update.UpdateDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

public final class LayoutLambda implements Function2<Object, Object, Object> {
    public final String label;
    public final long colorA;
    public final Modifier brush;
    public final long colorB;
    public final long colorC;
    public final FontWeight shape;
    public final int widthDp;
    public final int heightDp;
    public final long duration;
    public final float scale;
    public final int columns;
    public final int rows;

    /**
     * The parameter order matches the order in which invoke passes the fields to StyledText, so
     * any new argument must go in at the same position in both places.
     */
    public LayoutLambda(String label, long colorA, Modifier brush, long colorB, long colorC, FontWeight shape, int widthDp, int heightDp, long duration, float scale, int columns, int rows, int i) {
        this.label = label;
        this.colorA = colorA;
        this.brush = brush;
        this.colorB = colorB;
        this.colorC = colorC;
        this.shape = shape;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.duration = duration;
        this.scale = scale;
        this.columns = columns;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The changed-flags value is a fixed constant rather than taken from a field, and obj must
        // be a Composer or the cast throws.
        UpdateDialogs.StyledText(this.label, this.colorA, this.brush, this.colorB, this.colorC, this.shape, this.widthDp, this.heightDp, this.duration, this.scale, this.columns, this.rows, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(113470465));
        return Unit.INSTANCE;
    }
}
