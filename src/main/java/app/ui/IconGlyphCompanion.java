package app.ui;

/**
 * The companion object of IconGlyph (IconGlyph.Companion); callers read no member of it.
 */
public final class IconGlyphCompanion {
}
