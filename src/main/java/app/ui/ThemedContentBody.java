package app.ui;

import android.view.View;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The body ThemedContent provides its locals around: the chosen colour scheme with the app's type
 * scale and the default shapes, around the content.
 */
public final class ThemedContentBody implements Function2<Object, Object, Object> {
    public final boolean useLightNavigationBars;
    public final CacheEntry palette;
    public final ColorScheme colorScheme;
    public final boolean useLightSystemBars;
    public final View contentView;
    public final ComposableLambda content;

    public ThemedContentBody(boolean useLightNavigationBars, CacheEntry palette, ColorScheme colorScheme, boolean useLightSystemBars, View contentView, ComposableLambda content) {
        this.useLightNavigationBars = useLightNavigationBars;
        this.palette = palette;
        this.colorScheme = colorScheme;
        this.useLightSystemBars = useLightSystemBars;
        this.contentView = contentView;
        this.content = content;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        int changed = ((Number) arg2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Bit 2 of the defaults leaves the shapes to MaterialTheme's own.
            MaterialThemeKt.MaterialTheme(colorScheme, null, ThemeSetup.typography, (Function2) content, composer, 0, 2);
        }
        return Unit.INSTANCE;
    }
}
