package app.auth2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.TextUnit;
import kotlin.jvm.functions.Function1;

/**
 * Material's Text in the form the sign-in fields' decompiled decorations (AuthFieldSlot) call it: the composer and the
 * changed and default masks passed by hand, colours packed, sizes packed or as text units. The text, its colour, size,
 * line height and style are drawn (through AuthFieldText); an argument whose default bit is set is left unspecified.
 */
public abstract class TextComposable {
    /** Color.Unspecified's packed value. */
    private static final long UNSPECIFIED_COLOR = 16L;

    public static void Text(String text, Modifier modifier, long color, long fontSize, FontStyle fontStyle, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle style,
            Composer composer, int changed, int changed1, int defaults) {
        AuthFieldText.text(text, (defaults & 4) != 0 ? UNSPECIFIED_COLOR : color, (defaults & 8) != 0 ? 0L : fontSize,
                (defaults & 1024) != 0 ? 0L : lineHeight, (defaults & 65536) != 0 ? null : style, composer, 0);
    }

    public static void Text(String text, Modifier modifier, long color, TextUnit fontSize, FontStyle fontStyle, FontWeight fontWeight,
            FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, TextUnit lineHeight,
            int overflow, boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle style,
            Composer composer, int changed, int changed1, int defaults) {
        AuthFieldText.textUnits(text, (defaults & 4) != 0 ? UNSPECIFIED_COLOR : color, (defaults & 8) != 0 ? null : fontSize,
                (defaults & 1024) != 0 ? null : lineHeight, (defaults & 65536) != 0 ? null : style, composer, 0);
    }
}
