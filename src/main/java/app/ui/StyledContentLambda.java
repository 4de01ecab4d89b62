/*
 * Replays one LoginHeroLogo.HeroText call for Compose with the captured text, seed, enabled flag
 * and modifier, returning Unit each time it is invoked with a Composer.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class StyledContentLambda implements Function2<Object, Object, Object> {
    public final String text;
    public final long seed;
    public final boolean enabled;
    public final Modifier style;
    public final int flags;

    public StyledContentLambda(String s, long j, boolean z, Modifier style, int flags) {
        this.text = s;
        this.seed = j;
        this.enabled = z;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 0 is set on the captured flags before updateChangedFlags, so flags of 0 become 1
        // first.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        LoginHeroLogo.HeroText(this.text, this.seed, this.enabled, this.style, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
