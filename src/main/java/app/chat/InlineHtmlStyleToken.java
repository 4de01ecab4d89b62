/*
 * Value object that pairs an opening and a closing character with four style flags, and writes out
 * equals, hashCode and toString field by field. Two tokens are equal only when both characters and
 * all four flags match. hashCode folds the same six fields into a multiply-by-31 chain, so it
 * stays consistent with equals.
 */
package app.chat;

import app.bridge.StringFormatter;

public final class InlineHtmlStyleToken {
    public final char open;
    public final char close;
    public final boolean subscript;
    public final boolean superscript;
    public final boolean highlight;
    public final boolean underline;

    // Each set bit in the mask leaves the matching flag false.
    public InlineHtmlStyleToken(char open, char close, int mask) {
        // Bits 4, 8, 0x10 and 0x20 control subscript, superscript, highlight and underline. For
        // example, a mask of 0x14 makes subscript and highlight false and leaves superscript and
        // underline true; bits 1 and 2 are not read.
        boolean subscript = (mask & 4) == 0;
        boolean superscript = (mask & 8) == 0;
        boolean highlight = (mask & 0x10) == 0;
        boolean underline = (mask & 0x20) == 0;
        this.open = open;
        this.close = close;
        this.subscript = subscript;
        this.superscript = superscript;
        this.highlight = highlight;
        this.underline = underline;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InlineHtmlStyleToken)) {
            return false;
        }
        InlineHtmlStyleToken inlineHtmlStyleToken = (InlineHtmlStyleToken) obj;
        return this.open == inlineHtmlStyleToken.open && this.close == inlineHtmlStyleToken.close && this.subscript == inlineHtmlStyleToken.subscript && this.superscript == inlineHtmlStyleToken.superscript && this.highlight == inlineHtmlStyleToken.highlight && this.underline == inlineHtmlStyleToken.underline;
    }

    @Override
    public final int hashCode() {
        int hashCode = Character.hashCode(this.open) * 31;
        int combined = (((((Character.hashCode(this.close) + hashCode) * 31 + Boolean.hashCode(this.subscript)) * 31 + Boolean.hashCode(this.superscript)) * 31) + Boolean.hashCode(this.highlight)) * 31;
        return Boolean.hashCode(this.underline) + combined;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InlineHtmlStyleToken(open=");
        sb.append(this.open);
        sb.append(", close=");
        sb.append(this.close);
        sb.append(", subscript=");
        StringFormatter.appendBoolean(sb, this.subscript, ", superscript=", this.superscript, ", highlight=");
        sb.append(this.highlight);
        sb.append(", underline=");
        sb.append(this.underline);
        sb.append(')');
        return sb.toString();
    }
}
