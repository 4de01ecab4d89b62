/*
 * Holds two ints, width and inset, as a value type with field-wise equality.
 */
package app.cytalio;

public final class PaperLine {

    public final int width;
    public final int inset;

    public PaperLine(int width, int inset) {
        this.width = width;
        this.inset = inset;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof PaperLine)) return false;
        PaperLine other = (PaperLine) o;
        if (width != other.width) return false;
        if (inset != other.inset) return false;
        return true;
    }

    public final int hashCode() {
        // Combines the fields with the usual 31 multiplier: width 2 and inset 3 give 2 * 31 + 3 =
        // 65.
        int hash = Integer.hashCode(width) * 31;
        return hash + Integer.hashCode(inset);
    }

    public final String toString() {
        return "PaperLine(width=" + width + ", inset=" + inset + ")";
    }
}
