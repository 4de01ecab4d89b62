package app.model;

/**
 * Layout assumptions for estimating the physical height of content; [WIDE] and [NARROW]
 * are two presets.
 */
public final class LayoutAssumption {
    /** Wider preset. */
    public static final LayoutAssumption WIDE = new LayoutAssumption(60, 18, 40, 120, 72, 8);

    /** Narrower preset with fewer chars per line. */
    public static final LayoutAssumption NARROW = new LayoutAssumption(30, 24, 56, 200, 120, 16);

    /** A single row holds at most this many characters. */
    public final int charsPerLine;

    /** dp height per row of text. */
    public final int lineHeightDp;

    /** dp height of one tool row. */
    public final int toolRowDp;

    /** dp height of one image. */
    public final int imageDp;

    /** dp height of one card. */
    public final int cardDp;

    /** dp gap between messages. */
    public final int messageSpacingDp;

    /**
     * The six ints are positional and of the same type, so arguments given in the wrong order
     * compile silently; the presets depend on this order.
     */
    public LayoutAssumption(int charsPerLine, int lineHeightDp, int toolRowDp, int imageDp, int cardDp, int messageSpacingDp) {
        this.charsPerLine = charsPerLine;
        this.lineHeightDp = lineHeightDp;
        this.toolRowDp = toolRowDp;
        this.imageDp = imageDp;
        this.cardDp = cardDp;
        this.messageSpacingDp = messageSpacingDp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LayoutAssumption)) return false;
        LayoutAssumption other = (LayoutAssumption) obj;
        // Every dimension takes part, so two presets are equal only when all six values match.
        if (this.charsPerLine != other.charsPerLine) return false;
        if (this.lineHeightDp != other.lineHeightDp) return false;
        if (this.toolRowDp != other.toolRowDp) return false;
        if (this.imageDp != other.imageDp) return false;
        if (this.cardDp != other.cardDp) return false;
        if (this.messageSpacingDp != other.messageSpacingDp) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(charsPerLine);
        result = 31 * result + Integer.hashCode(lineHeightDp);
        result = 31 * result + Integer.hashCode(toolRowDp);
        result = 31 * result + Integer.hashCode(imageDp);
        result = 31 * result + Integer.hashCode(cardDp);
        result = 31 * result + Integer.hashCode(messageSpacingDp);
        return result;
    }

    @Override
    public String toString() {
        return "LayoutAssumption(charsPerLine=" + charsPerLine + ", lineHeightDp=" + lineHeightDp + ", toolRowDp=" + toolRowDp + ", imageDp=" + imageDp + ", cardDp=" + cardDp + ", messageSpacingDp=" + messageSpacingDp + ")";
    }
}
