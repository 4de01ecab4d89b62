/*
 * Wraps one call to LoginHeroLogo.ProfileBiography as a Compose function of a Composer and an int.
 * Each time it is invoked, it replays the color, modifier, flags and index captured at
 * construction and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ColorModifierLambda implements Function2<Object, Object, Object> {
    public final long color;
    public final Modifier colors;
    public final int flags;
    public final int index;

    public ColorModifierLambda(long j, Modifier modifier2, int i10, int i11) {
        this.color = j;
        this.colors = modifier2;
        this.flags = i10;
        this.index = i11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before updateChangedFlags, so flags of 4 become 5
        // first; the index passes through unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        LoginHeroLogo.ProfileBiography(this.color, this.colors, composer, updateChangedFlags, this.index);
        return Unit.INSTANCE;
    }
}
