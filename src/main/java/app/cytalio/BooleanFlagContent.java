/*
 * Saves a label, two booleans and two int masks so a checkable row can be redrawn later through
 * CardComponentsKt.CheckableItemRow. invoke ignores the value of its second argument.
 */
package app.cytalio;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class BooleanFlagContent implements Function2 {
    public final String label;
    public final boolean enabledFlag;
    public final boolean visibleFlag;
    public final int primary;
    public final int secondary;

    /**
     * The parameters come in a different order than the fields: the two ints first, then the label
     * and the two booleans.
     */
    public BooleanFlagContent(int i, int i2, String string, boolean z, boolean z2) {
        this.label = string;
        this.enabledFlag = z;
        this.visibleFlag = z2;
        this.primary = i;
        this.secondary = i2;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        int cursorCount;

        Composer composer = (Composer) a0;
        ((Integer) a1).getClass();
        // primary gets its lowest bit set before updateChangedFlags; secondary is passed on
        // unchanged.
        cursorCount = primary;
        CardComponentsKt.CheckableItemRow(
                label,
                enabledFlag,
                visibleFlag,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(cursorCount | 1),
                secondary
        );
        return Unit.INSTANCE;
    }
}
