/*
 * Replays one call of CardComponentsKt.ActionChip. The constructor captures its label, style, time
 * range, flags and two callbacks, and invoke passes them back with a Composer and two changed
 * masks. The boxed Integer argument is only dereferenced.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TextStyleInvoker implements Function2<Object, Object, Object> {

    public final String label;
    public final boolean enabled;
    public final boolean expanded;
    public final Modifier style;
    public final long startTime;
    public final long endTime;
    public final float scale;
    public final boolean visible;
    public final Function2 action;
    public final Function0 onDismiss;
    public final int changedBits;
    public final int defaultBits;
    public final int flagsCode;

    public TextStyleInvoker(String label, boolean enabled, Modifier style, long startTime, long endTime,
                                    boolean expanded, boolean selected, float scale, boolean visible,
                                    Function2 action, Function0 onDismiss,
                                    int changedBits, int defaultBits, int flagsCode) {
        this.label = label;
        this.enabled = enabled;
        this.style = style;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expanded = expanded;
        this.selected = selected;
        this.scale = scale;
        this.visible = visible;
        this.action = action;
        this.onDismiss = onDismiss;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
        this.flagsCode = flagsCode;
    }
    /**
     * Declared after the constructor but still assigned there; where a field sits in the class
     * does not affect that assignment.
     */
    public final boolean selected;

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // The first mask sets the low bit (changedBits | 1) while the second, built from
        // defaultBits, does not; flagsCode follows both unchanged. For example, changedBits 4
        // makes the first mask updateChangedFlags(5).
        CardComponentsKt.ActionChip(label, enabled, style, startTime, endTime, expanded, selected, scale, visible,
                action, onDismiss, composer,
                RecomposeScopeImplKt.updateChangedFlags(changedBits | 1),
                RecomposeScopeImplKt.updateChangedFlags(defaultBits),
                flagsCode);
        return Unit.INSTANCE;
    }
}
