package app.cytalio;

import app.composables.ComposableLambdas;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import app.material.ContentColors;
import app.material.ThemeColors;
import app.material.ThemedSurface;
import app.navigation.ContentLambda;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.ThemeLocals;
import app.ui.ThemeOverrides;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.CompositionLocalKt;

/**
 * Composable lambda with two bodies chosen by kind: 0 provides the theme overrides to the content,
 * any other value draws a themed surface.
 */
public final class ComposableLambdaWrapper implements Function2 {

    public final ThemeOverrides overrides;
    public final ComposableLambdaImpl content;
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
                // Bits 0b10 in the low two bits with a skipping composer mean nothing changed, so
                // the group is skipped.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipCurrentGroup();
                } else {
                    // Makes overrides the current value of localOverrides for everything composed
                    // inside content.
                    CompositionLocalKt.CompositionLocalProvider(ThemeLocals.localOverrides.provides(overrides), (Function2) content, composer, 8);
                }
                break;
            }
            default: {
                final Composer composer = (Composer) value;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipCurrentGroup();
                } else {
                    // Starts from the current content colors and replaces only five slots with
                    // override values; the other slots are copied unchanged.
                    final ThemeColors colors = (ThemeColors) composer.consume(ContentColors.key);
                    final ThemeOverrides theme = this.overrides;
                    // The argument order matches the ThemeColors constructor position by position,
                    // so moving one field silently swaps colors.
                    ThemedSurface.show(new ThemeColors(theme.value1, theme.value2, colors.color1, colors.color2, colors.color3, colors.color4, colors.color5, colors.color6, colors.color7, colors.color8, colors.color9, colors.color10, colors.color11, theme.value4, colors.color12, theme.value3, colors.color13, colors.color14, colors.color15, colors.color16, colors.color17, colors.color18, colors.color19, colors.color20, colors.color21, colors.color22, theme.value5, colors.color23, colors.color24, colors.color25, colors.color26, colors.color27, colors.color28, colors.color29, colors.color30, colors.color31), null, null, ComposableLambdas.lambda(-915330680, composer, new ContentLambda(this.content, 8)), composer, 3072, 6);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
