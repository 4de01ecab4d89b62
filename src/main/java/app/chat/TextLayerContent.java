package app.chat;

import androidx.compose.runtime.Composer;
import app.ui.ThemeLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable content that draws the given text in the theme's content color.
 */
public final class TextLayerContent implements Function2 {
    public final String $text;
    public final long $textColor;
    public final long $textSize;

    public TextLayerContent(long j, long j2, String str) {
        this.$text = str;
        this.$textSize = j;
        this.$textColor = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Low bits equal to 2 mean no inputs changed, so the group can be skipped when the
        // composer allows it.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            long contentColor = ThemeLocals.getThemeLocals(composer).textPrimary;
            app.auth2.TextComposable.Text(this.$text, null, contentColor, this.$textSize, null, null, null, 0L, null, null, this.$textColor, 0, false, 0, 0, null, null, composer, 0, 0, 130034);
        }
        return Unit.INSTANCE;
    }
}
