package app.voice5;

import app.sellerel.AgentUiUtils;
import app.ui.GlyphIcons;
import app.ui.IconGlyph;
import app.ui.SettingsTheme;

/**
 * One class serves three icon bodies, chosen by variant, to avoid separate classes per icon.
 */
public final class LineComposable implements jc.n_2 {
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
                    O0.p_2 composer = (O0.p_2) composerArg;
                    // When the low two bits of the changed flags equal 2 and the composer allows
                    // skipping, drawing is skipped and prior output kept.
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // Check icon at size 23 while the other two use 22.
                        GlyphIcons.drawGlyph(IconGlyph.CheckLine, AgentUiUtils.packIntSize(23), h1.t_2.c, null, composer, 438, 8);
                    }
                    return Vb.r_2.a;
                }
            case 1:
                {
                    O0.p_2 composer = (O0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // Warning icon uses the shared error color instead of theme content color.
                        GlyphIcons.drawGlyph(IconGlyph.ErrorWarningLine, AgentUiUtils.packIntSize(22), VoiceprintSettingsKt.errorColor, null, composer, 438, 8);
                    }
                    return Vb.r_2.a;
                }
            // Any variant other than 0 or 1 draws the voice icon, so unknown values never fail.
            default:
                {
                    O0.p_2 composer = (O0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        // Passes 54 rather than 438, since the color here is read from the
                        // composer, not a constant.
                        GlyphIcons.drawGlyph(IconGlyph.VoiceAiLine, AgentUiUtils.packIntSize(22), SettingsTheme.contentColor(composer), null, composer, 54, 8);
                    }
                    return Vb.r_2.a;
                }
        }
    }
}
