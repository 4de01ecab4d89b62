/*
 * Value pairing a code string with a list of line numbers. equals compares both, and hashCode is
 * code.hashCode() plus 31 times the list's hash.
 */
package app.chat;

import java.util.ArrayList;

public final class NumberedCode {
    public final ArrayList lineNumbers;

    public final String code;

    /**
     * The list is stored as passed, so later changes by the caller show up in equals and hashCode.
     * A null argument makes equals and hashCode throw.
     */
    public NumberedCode(String code, ArrayList lineNumbers) {
        this.lineNumbers = lineNumbers;
        this.code = code;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NumberedCode)) {
            return false;
        }
        NumberedCode numberedCode = (NumberedCode) obj;
        return this.lineNumbers.equals(numberedCode.lineNumbers) && this.code.equals(numberedCode.code);
    }

    public final int hashCode() {
        return this.code.hashCode() + (this.lineNumbers.hashCode() * 31);
    }

    public final String toString() {
        return "NumberedCode(lineNumbers=" + this.lineNumbers + ", code=" + this.code + ")";
    }
}
