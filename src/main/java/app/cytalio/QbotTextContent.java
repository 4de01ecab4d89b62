/*
 * Composable that draws the captured string through TextComposable.Text. colorStart and colorEnd
 * go in as the third and fourth arguments and colorAccent as the eleventh, with null, zero or
 * false in the other slots.
 */
package app.cytalio;

import androidx.compose.runtime.ComposerImpl;
import app.auth2.TextComposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders a plain text with the captured color and sizes.
 */
public final class QbotTextContent implements Function2 {
    public final String text;
    public final long colorStart;
    public final long colorEnd;
    public final long colorAccent;

    public QbotTextContent(java.lang.String str, long j, long j2, long j3) {
        this.text = str;
        this.colorStart = j;
        this.colorEnd = j2;
        this.colorAccent = j3;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        int intValue = ((Number) obj2).intValue();
        // Drawing is skipped when the changed flags show no change and the composer permits
        // skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextComposable.Text(text, null, colorStart, colorEnd, null, null, null, 0L, null, null, colorAccent, 0, false, 0, 0, null, null, composer, 0, 0, 130034);
        }
        return Unit.INSTANCE;
    }
}
