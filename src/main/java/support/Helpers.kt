package support

/** Kotlin's comparisons as the R8-merged `Helpers` class holds them (ComponentBridge's item order check). */
object Helpers {
    /** [a] against [b] by each selector in turn, the first unequal one deciding (`compareValuesBy`). */
    @JvmStatic
    fun <T> compareBySelectors(a: T, b: T, vararg selectors: (T) -> Comparable<*>?): Int = compareValuesBy(a, b, *selectors)
}
