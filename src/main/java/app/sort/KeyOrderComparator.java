package app.sort;

import java.util.Comparator;

/**
 * Orders map keys so that a serialized map is stable: app.brabetix.BrabetixUploadTask sorts its upload's data keys
 * with kind 1, their natural (alphabetical) order.
 */
public final class KeyOrderComparator implements Comparator<String> {
    public final int kind;

    public KeyOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(String first, String second) {
        return first.compareTo(second);
    }
}
