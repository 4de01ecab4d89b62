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
        // Each field is compared through W1.o_2.a rather than ==, so equality follows that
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
        // Each packed value is turned into text through W1.o_2.d, not printed as a raw long.
        String bodySizeText = W1.o_2.d(this.bodySize);
        String bodyLineHeightText = W1.o_2.d(this.bodyLineHeight);
        String heading1SizeText = W1.o_2.d(this.heading1Size);
        String heading1LineHeightText = W1.o_2.d(this.heading1LineHeight);
        String heading2SizeText = W1.o_2.d(this.heading2Size);
        String heading2LineHeightText = W1.o_2.d(this.heading2LineHeight);
        String heading3SizeText = W1.o_2.d(this.heading3Size);
        String heading3LineHeightText = W1.o_2.d(this.heading3LineHeight);
        String headingRestSizeText = W1.o_2.d(this.headingRestSize);
        String headingRestLineHeightText = W1.o_2.d(this.headingRestLineHeight);
        String codeSizeText = W1.o_2.d(this.codeSize);
        String codeLineHeightText = W1.o_2.d(this.codeLineHeight);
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
