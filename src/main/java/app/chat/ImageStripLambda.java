/*
 * Compose restart callback that re-runs ArtifactRenderer.renderImageStrip with the same arguments
 * captured at the first call. The runtime passes a Composer and a boxed int. The int is unboxed
 * but not used, and the changed flags are rebuilt from the saved $$changed.
 */
package app.chat;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ImageStripLambda implements Function2<Object, Object, Object> {
    public final List $images;
    public final String $label;
    public final Function3 $query;
    public final Function1 $onClick;
    public final boolean $enabled;
    public final Modifier $style;
    public final Arrangement.Horizontal $eventType;
    public final Function1 $modeState;
    public final int $$changed;
    public final int $$default;

    /**
     * Values are stored in parameter order; stripStyle goes to $eventType and function12 to
     * $modeState.
     */
    public ImageStripLambda(List list, String str, Function3 function3, Function1 function1, boolean z, Modifier modifier, Arrangement.Horizontal stripStyle, Function1 function12, int i, int i2) {
        this.$images = list;
        this.$label = str;
        this.$query = function3;
        this.$onClick = function1;
        this.$enabled = z;
        this.$style = modifier;
        this.$eventType = stripStyle;
        this.$modeState = function12;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object composer, Object composer2) {
        Composer composer3 = (Composer) composer;
        ((Integer) composer2).intValue();
        // Or-ing in 1 sets the lowest changed bit, which Compose treats as a forced recomposition,
        // so the replay does not skip on unchanged arguments.
        ArtifactRenderer.renderImageStrip(this.$images, this.$label, this.$query, this.$onClick, this.$enabled, this.$style, this.$eventType, this.$modeState, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
