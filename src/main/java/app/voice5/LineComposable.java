/*
 * Draws one of three fixed glyph icons as a Compose lambda. Each icon has one shared instance, and
 * invoke picks the glyph, size and colour by variant: 0 is the check, 1 the error warning, and any
 * other value the voice AI icon. Drawing is skipped when Compose reports that nothing changed.
 */
package app.voice5;

import app.sellerel.AgentUiUtils;
import app.ui.GlyphIcons;
import app.ui.IconGlyph;
import app.ui.SettingsTheme;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

public final class LineComposable implements Function2<Object, Object, Object> {
    /**
     * These shared instances mean each icon body is allocated once, and the variant number alone
     * picks the branch.
     */
    public static final LineComposable CHECK_LINE = new LineComposable(0);
    public static final LineComposable ERROR_WARNING_LINE = new LineComposable(1);
    public static final LineComposable VOICE_AI_LINE = new LineComposable(2);
    // Selects which icon this instance draws.
    public final int variant;

    public LineComposable(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // If the low two bits equal 2, the inputs are unchanged. When the composer can
                    // also skip, the whole group is skipped and nothing is drawn.
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Uses size 23 and a fixed colour constant, while the other two icons use
                        // 22.
                        GlyphIcons.drawGlyph(IconGlyph.CheckLine, AgentUiUtils.packIntSize(23), ColorKt.Color(4294967295L), null, composer, 438, 8);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        GlyphIcons.drawGlyph(IconGlyph.ErrorWarningLine, AgentUiUtils.packIntSize(22), VoiceprintSettingsKt.errorColor, null, composer, 438, 8);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // The colour is read from the theme's content colour at draw time, so this
                        // icon follows the theme while the other two keep fixed colours.
                        GlyphIcons.drawGlyph(IconGlyph.VoiceAiLine, AgentUiUtils.packIntSize(22), SettingsTheme.contentColor(composer), null, composer, 54, 8);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
