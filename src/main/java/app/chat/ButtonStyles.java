/*
 * Two shared ComposerStyle presets, each built once when the class loads through
 * JavaDpLayout.composerStyle, with dimensions passed as floats.
 */
package app.chat;

import app.ui.ValueBoxes;
import androidx.compose.ui.unit.Dp;

public abstract class ButtonStyles {

    /**
     * Fills most arguments, among them a 48 dp value, padding built from 10 dp and 8 dp pairs, and
     * the integers 6 and 32.
     */
    public static final ComposerStyle compactStyle = JavaDpLayout.composerStyle(
            (float) 12,
            (float) 12,
            (float) 24,
            (float) 24,
            (float) 46,
            (float) 86,
            (float) 12,
            false,
            null,
            (float) 0,
            ValueBoxes.dp(48),
            JavaDpLayout.paddingValues((float) 10, (float) 8, (float) 10, (float) 8),
            6,
            32,
            true,
            false,
            null,
            null,
            null,
            492416);

    /**
     * Only the first and fifth values (28 and 56) are non-zero; every other argument is zero,
     * false or null, and its final integer differs from compactStyle's.
     */
    public static final ComposerStyle roomyStyle = JavaDpLayout.composerStyle(
            (float) 28,
            (float) 0,
            (float) 0,
            (float) 0,
            (float) 56,
            (float) 0,
            (float) 0,
            false,
            null,
            (float) 0,
            null,
            null,
            (float) 0,
            (float) 0,
            false,
            false,
            null,
            null,
            null,
            524270);
}
