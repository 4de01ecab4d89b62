/*
 * Restart lambda that calls ComposeRenderers.renderFooter again with the captured visible and
 * enabled flags when Compose recomposes its scope.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FooterRenderer implements Function2 {
    public final boolean visible;
    public final boolean enabled;
    public final int changed;

    public FooterRenderer(boolean visible, boolean enabled, int changed) {
        this.visible = visible;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Setting the low bit of the captured changed flags makes Compose recompose the footer
        // call rather than skip it.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ComposeRenderers.renderFooter(visible, enabled, composer, flags);
        return Unit.INSTANCE;
    }
}
