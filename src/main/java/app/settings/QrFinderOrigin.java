/*
 * Value type for a row and column pair, compared and hashed by both ints.
 */
package app.settings;

import app.bridge.StringFormatter;

public final class QrFinderOrigin {

    public final int row;
    public final int column;

    public QrFinderOrigin(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QrFinderOrigin)) {
            return false;
        }
        QrFinderOrigin origin = (QrFinderOrigin) other;
        int retValue = this.row;
        if (retValue != origin.row) {
            return false;
        }
        return this.column == origin.column;
    }

    public int hashCode() {
        int a = Integer.hashCode(this.row);
        int b = Integer.hashCode(this.column);
        // Integer.hashCode returns the int itself, so row 2 and column 3 hash to 2*31+3 = 65;
        // equal pairs always hash alike.
        return a * 31 + b;
    }

    public String toString() {
        String prefix = "QRCodeFinderOrigin(row=";
        String infix = ", column=";
        String suffix = ")";
        // The text is built by StringFormatter.format from both ints and the three fixed pieces,
        // in that argument order.
        return StringFormatter.format(this.row, this.column, prefix, infix, suffix);
    }
}
