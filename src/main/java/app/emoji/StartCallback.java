package app.emoji;

/**
 * One emoji glyph seen by an {@link EmojiMatcher}: state keeps its cache bits (the low two say
 * whether the glyph is known to draw, bit 4 marks it excluded).
 */
public class StartCallback {
    public int state;
}
