/*
 * Comparator whose mode selects both the item type it compares and how ties are broken. Modes 0 to
 * 2 wrap a KeyComparator and fall back to an id, while any other mode wraps another SortComparator
 * and falls back to the cursor of each row's latest boundary. Items or a primary comparator of
 * another type fail with ClassCastException.
 */
package app.session3;

import app.model.VmHistoryTurn;
import app.model.VmItemBoundary;
import app.sorting.KeyComparator;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

/**
 * Falls back to a secondary key when the primary comparator reports a tie;
 * [mode] selects which key breaks the tie.
 */
public final class SortComparator implements Comparator {
    public final int mode;
    public final Comparator primary;

    public SortComparator(Comparator comparator, int i) {
        mode = i;
        primary = comparator;
    }

    @Override
    public final int compare(Object o, Object o1) {
        // When the primary comparator ties, compareValues orders the ids by their natural
        // ordering.
        switch (this.mode) {
            case 0:
                {
                    int compare = ((KeyComparator) primary).compare(o, o1);
                    return compare == 0 ? ComparisonsKt.compareValues(((VmHistoryTurn) o).id, ((VmHistoryTurn) o1).id) : compare;
                }
            case 1:
                {
                    int compare = ((KeyComparator) primary).compare(o, o1);
                    return compare == 0 ? ComparisonsKt.compareValues(((VmItemBoundary) o).id, ((VmItemBoundary) o1).id) : compare;
                }
            case 2:
                {
                    int compare = ((KeyComparator) primary).compare(o, o1);
                    return compare == 0 ? ComparisonsKt.compareValues(((WindowRow) o).entry.turn.id, ((WindowRow) o1).entry.turn.id) : compare;
                }
            default:
                {
                    // The wrapped comparator is itself a SortComparator, so its own tie-break runs
                    // first, and this cursor check applies only when that also ties.
                    int compare = ((SortComparator) primary).compare(o, o1);
                    if (compare == 0) {
                        VmItemBoundary boundary = ((WindowRow) o).latest().boundary;
                        String otherCursor = null;
                        String cursor;
                        if (boundary != null) {
                            cursor = boundary.cursor;
                        } else {
                            cursor = null;
                        }
                        // A missing boundary or cursor counts as the empty string, so it sorts
                        // before any non-empty cursor. For example, a row with no boundary
                        // compared against one with cursor "b" compares "" with "b" and comes
                        // first.
                        String fallback = "";
                        if (cursor == null) {
                            cursor = "";
                        }
                        VmItemBoundary otherBoundary = ((WindowRow) o1).latest().boundary;
                        if (otherBoundary != null) {
                            otherCursor = otherBoundary.cursor;
                        }
                        compare = ComparisonsKt.compareValues(cursor, otherCursor != null ? otherCursor : fallback);
                    }
                    return compare;
                }
        }
    }
}
