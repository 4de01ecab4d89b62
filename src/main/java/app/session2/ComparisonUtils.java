package app.session2;

import kotlin.comparisons.ComparisonsKt;

/**
 * The comparison SessionEventComparator orders its keys by (written from its calls): two values, either of which may
 * be null, compared as Kotlin's compareValues does (null first).
 */
public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    public static int compareNullable(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
