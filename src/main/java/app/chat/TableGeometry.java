/*
 * Value holding a list of column integers and a list of row integers. equals needs both lists
 * equal, and hashCode is the rows hash plus 31 times the columns hash. toString prints both lists
 * under the label HtmlTableGeometry.
 */
package app.chat;

import java.util.ArrayList;

public final class TableGeometry {
    public final ArrayList<Integer> columns;
    public final ArrayList<Integer> rows;

    /**
     * The first list becomes columns and the second rows; both are stored as passed.
     */
    public TableGeometry(ArrayList<Integer> arrayList, ArrayList<Integer> arrayList2) {
        this.columns = arrayList;
        this.rows = arrayList2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableGeometry)) {
            return false;
        }
        TableGeometry tableGeometry = (TableGeometry) obj;
        return this.columns.equals(tableGeometry.columns) && this.rows.equals(tableGeometry.rows);
    }

    public final int hashCode() {
        return this.rows.hashCode() + (this.columns.hashCode() * 31);
    }

    public final String toString() {
        return "HtmlTableGeometry(columns=" + this.columns + ", rows=" + this.rows + ")";
    }
}
