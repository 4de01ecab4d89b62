/*
 * Suspending predicate over (next, previous, flag) triples, fitting the signature that Flow.filter
 * takes.
 */
package app.chat

internal object PairEqualityFilter : suspend (Triple<String, String, Boolean>) -> Boolean {
    /**
     * 第三项为 true 时，仅当前两项相等才放行；否则一律放行。
     */
    override suspend fun invoke(pair: Triple<String, String, Boolean>): Boolean {
        val (next, previous, shouldDiffRemount) = pair
        // Example: ("a", "b", true) is rejected, while ("a", "b", false) passes.
        return !shouldDiffRemount || next == previous
    }
}
