package app.bridge

/**
 * R8's merged `thenBy` comparators: [comparator] first, then the selector that [kind] names. Kind 12 (the home
 * composer surface's front request, SessionValueSelector): a later registration activation ranks first. Only the
 * kinds a built caller makes are written.
 */
class ComparatorWrapper(private val kind: Int, private val comparator: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        val previous = comparator.compare(a, b)
        if (previous != 0) return previous
        return when (kind) {
            12 -> compareValues((b as app.chat.Registration).activation, (a as app.chat.Registration).activation)
            else -> 0
        }
    }
}
