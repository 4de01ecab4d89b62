/*
 * Draws a one-based counter label for a list position, coloured according to the dark flag.
 */
package app.cytalio;

import app.sellerel.AgentUiUtils;
import app.auth2.TextComposable;
import androidx.compose.runtime.Composer;
import app.ui.ThemeLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CounterLabelLambda implements Function2 {

    public final int index;
    public final boolean dark;

    public CounterLabelLambda(final int index, final boolean dark) {
        this.index = index;
        this.dark = dark;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        final Composer composer = (Composer) value;
        // Skipping happens only when the low two bits of changed are 2 and the composer allows it;
        // nothing is drawn then.
        if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipCurrentGroup();
        } else {
            // index is zero-based, so index 0 shows "1" and index 9 shows "10".
            final String text = String.valueOf(this.index + 1);
            final long size = AgentUiUtils.packIntSize(13);
            final long spacing = AgentUiUtils.packIntSize(18);
            final long color;
            if (this.dark) {
                // Each branch opens a replace group with its own key, and the single
                // endReplaceGroup closes whichever one was opened, so the two colour lookups keep
                // separate group state.
                composer.startReplaceGroup(-1314094578);
                color = CardComponentsKt.highlightColor(composer, 0);
            } else {
                composer.startReplaceGroup(-1314093216);
                color = ThemeLocals.getThemeLocals(composer).textPrimary;
            }
            composer.endReplaceGroup();
            TextComposable.Text(text, null, color, size, null, null, null, 0L, null, null, spacing, 0, false, 0, 0, null, null, composer, 3072, 6, 130034);
        }
        return Unit.INSTANCE;
    }
}
