package app.cytalio;

import app.ui.GlyphIcons;
import app.ui.IconGlyph;
import app.ui.ThemeLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Draws the glyph in the theme content colour; mode 0 is full colour at size 24, any other mode is
 * size 18 at 65% alpha.
 */
public final class IconTintLambda implements Function2 {

  public final int mode;

  public IconTintLambda(IconGlyph iconGlyph, int i) {
    this.mode = i;
    this.painter = iconGlyph;
  }

  public final Object invoke(Object obj, Object obj2) {
    int i;
    switch (mode) {
      case 0: {
        final Composer composer = (Composer) obj;
        i = ((Number) obj2).intValue();
        // Only the low two bits matter: value 2 with a composer that can skip means nothing
        // changed, so drawing is skipped.
        i = i & 3;
        if (i == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          long size = app.sellerel.AgentUiUtils.packIntSize(24);
          GlyphIcons.drawGlyph(this.painter, size, ThemeLocals.getThemeLocals(composer).textPrimary, null, composer, 48, 8);
        }
        return Unit.INSTANCE;
      }
      default: {
        final Composer composer = (Composer) obj;
        i = ((Number) obj2).intValue();
        i = i & 3;
        if (i == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          long size = app.sellerel.AgentUiUtils.packIntSize(18);
          // Group start and end around the theme read; the key and order must stay paired or
          // composition groups mismatch.
          composer.startReplaceGroup(-1587326257);
          long contentColor = ThemeLocals.getThemeLocals(composer).textPrimary;
          composer.endReplaceGroup();
          // same theme colour at reduced alpha
          long tint = ColorKt.Color(((int) ((contentColor) >>> 32) & 0xFFFFFF) | ((int) ((0.65F) * 255.0f + 0.5f) << 24));
          GlyphIcons.drawGlyph(this.painter, size, tint, null, composer, 48, 8);
        }
        return Unit.INSTANCE;
      }
    }
  }

  public final IconGlyph painter;
}
