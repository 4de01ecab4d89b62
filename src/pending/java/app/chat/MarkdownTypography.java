package app.chat;

/**
 * Size and line height per markdown text role, stored as packed long values rather than plain
 * numbers.
 */
public final class MarkdownTypography {
    public final long bodySize;
    public final long bodyLineHeight;
    public final long heading1Size;
    public final long heading1LineHeight;
    public final long heading2Size;
    public final long heading2LineHeight;
    public final long heading3Size;
    public final long heading3LineHeight;
    public final long headingRestSize;
    public final long headingRestLineHeight;
    public final long codeSize;
    public final long codeLineHeight;

    public MarkdownTypography(long bodySize, long bodyLineHeight, long heading1Size, long heading1LineHeight, long heading2Size, long heading2LineHeight, long heading3Size, long heading3LineHeight, long headingRestSize, long headingRestLineHeight, long codeSize, long codeLineHeight) {
        this.bodySize = bodySize;
        this.bodyLineHeight = bodyLineHeight;
        this.heading1Size = heading1Size;
        this.heading1LineHeight = heading1LineHeight;
        this.heading2Size = heading2Size;
        this.heading2LineHeight = heading2LineHeight;
        this.heading3Size = heading3Size;
        this.heading3LineHeight = heading3LineHeight;
        this.headingRestSize = headingRestSize;
        this.headingRestLineHeight = headingRestLineHeight;
        this.codeSize = codeSize;
        this.codeLineHeight = codeLineHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MarkdownTypography)) return false;
        MarkdownTypography other = (MarkdownTypography) obj;
        // Each field is compared through equals rather than ==, so equality follows that
        // helper's rule for these packed values.
        return (this.bodySize == other.bodySize) &&
               (this.bodyLineHeight == other.bodyLineHeight) &&
               (this.heading1Size == other.heading1Size) &&
               (this.heading1LineHeight == other.heading1LineHeight) &&
               (this.heading2Size == other.heading2Size) &&
               (this.heading2LineHeight == other.heading2LineHeight) &&
               (this.heading3Size == other.heading3Size) &&
               (this.heading3LineHeight == other.heading3LineHeight) &&
               (this.headingRestSize == other.headingRestSize) &&
               (this.headingRestLineHeight == other.headingRestLineHeight) &&
               (this.codeSize == other.codeSize) &&
               (this.codeLineHeight == other.codeLineHeight);
    }

    @Override
    public int hashCode() {
        // Hashes the raw long bits of each field in declaration order with the usual 31
        // multiplier; a new field must be added here, in equals and in toString together.
        int result = Long.hashCode(this.bodySize);
        result = result * 31 + Long.hashCode(this.bodyLineHeight);
        result = result * 31 + Long.hashCode(this.heading1Size);
        result = result * 31 + Long.hashCode(this.heading1LineHeight);
        result = result * 31 + Long.hashCode(this.heading2Size);
        result = result * 31 + Long.hashCode(this.heading2LineHeight);
        result = result * 31 + Long.hashCode(this.heading3Size);
        result = result * 31 + Long.hashCode(this.heading3LineHeight);
        result = result * 31 + Long.hashCode(this.headingRestSize);
        result = result * 31 + Long.hashCode(this.headingRestLineHeight);
        result = result * 31 + Long.hashCode(this.codeSize);
        return result * 31 + Long.hashCode(this.codeLineHeight);
    }

    @Override
    public String toString() {
        // Each packed value is turned into text through toString, not printed as a raw long.
        String bodySizeText = (((this.bodySize) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.bodySize)) + (((this.bodySize) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String bodyLineHeightText = (((this.bodyLineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.bodyLineHeight)) + (((this.bodyLineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading1SizeText = (((this.heading1Size) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading1Size)) + (((this.heading1Size) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading1LineHeightText = (((this.heading1LineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading1LineHeight)) + (((this.heading1LineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading2SizeText = (((this.heading2Size) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading2Size)) + (((this.heading2Size) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading2LineHeightText = (((this.heading2LineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading2LineHeight)) + (((this.heading2LineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading3SizeText = (((this.heading3Size) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading3Size)) + (((this.heading3Size) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String heading3LineHeightText = (((this.heading3LineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.heading3LineHeight)) + (((this.heading3LineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String headingRestSizeText = (((this.headingRestSize) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.headingRestSize)) + (((this.headingRestSize) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String headingRestLineHeightText = (((this.headingRestLineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.headingRestLineHeight)) + (((this.headingRestLineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String codeSizeText = (((this.codeSize) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.codeSize)) + (((this.codeSize) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        String codeLineHeightText = (((this.codeLineHeight) & 0xFF00000000L) == 0L ? "Unspecified" : Float.intBitsToFloat((int) (this.codeLineHeight)) + (((this.codeLineHeight) & 0xFF00000000L) == 0x100000000L ? ".sp" : ".em"));
        // The printed name differs from the class name; any logs that match on it depend on this
        // string.
        StringBuilder sb = new StringBuilder("ChatMarkdownTypography(bodySize=");
        sb.append(bodySizeText);
        sb.append(", bodyLineHeight=");
        sb.append(bodyLineHeightText);
        sb.append(", heading1Size=");
        sb.append(heading1SizeText);
        sb.append(", heading1LineHeight=");
        sb.append(heading1LineHeightText);
        sb.append(", heading2Size=");
        sb.append(heading2SizeText);
        sb.append(", heading2LineHeight=");
        sb.append(heading2LineHeightText);
        sb.append(", heading3Size=");
        sb.append(heading3SizeText);
        sb.append(", heading3LineHeight=");
        sb.append(heading3LineHeightText);
        sb.append(", headingRestSize=");
        sb.append(headingRestSizeText);
        sb.append(", headingRestLineHeight=");
        sb.append(headingRestLineHeightText);
        sb.append(", codeSize=");
        sb.append(codeSizeText);
        sb.append(", codeLineHeight=");
        return sb.append(codeLineHeightText).append(")").toString();
    }
}
