package app.sorting

/**
 * Orders values by one sort key (written from SortComparator, which breaks its ties): the key [selector] reads from
 * each value, compared with Kotlin's compareValues, so a null key sorts first.
 */
class KeyComparator(private val selector: (Any?) -> Comparable<*>?) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues(selector(a), selector(b))
}
