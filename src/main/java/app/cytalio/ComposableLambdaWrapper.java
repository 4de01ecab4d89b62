/*
 * Wraps captured composable content in theme setup. Kind 0 provides the ThemeOverrides through
 * ThemeLocals.localOverrides and runs the content inside. Any other kind merges the overrides into
 * the current ColorScheme and renders the content through a theme call. Both branches skip when
 * Compose reports that nothing changed.
 */
package app.cytalio;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.material3.ColorScheme;
import app.navigation.ContentLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.ThemeLocals;
import app.ui.ThemeOverrides;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.CompositionLocalKt;

public final class ComposableLambdaWrapper implements Function2 {

    public final ThemeOverrides overrides;
    public final ComposableLambdaImpl content;
    /**
     * 0 chooses the composition-local path; every other value chooses the color-scheme path.
     */
    public final int kind;

    public ComposableLambdaWrapper(final ThemeOverrides overrides, final ComposableLambdaImpl content, final int kind) {
        this.kind = kind;
        this.overrides = overrides;
        this.content = content;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) value;
                // When the low two bits of changed are 2 and the composer may skip, the group is
                // skipped and the content is not re-run.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipCurrentGroup();
                } else {
                    // The content runs inside the provider, so reads of localOverrides within it
                    // see these overrides.
                    CompositionLocalKt.CompositionLocalProvider(ThemeLocals.localOverrides.provides(overrides), (Function2) content, composer, 8);
                }
                break;
            }
            default: {
                final Composer composer = (Composer) value;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipCurrentGroup();
                } else {
                    final ColorScheme colors = ComposableLambdaWrapperParts.current(composer, 0);
                    final ThemeOverrides theme = this.overrides;
                    // The five override slots are primary, onPrimary, background, surface and outline.
                    ComposableLambdaWrapperParts.theme(ComposableLambdaWrapperParts.withOverrides(colors, theme), new ContentLambda(this.content, 8), composer, 0);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
