/*
 * Reusable function object that returns the larger of two ints using maxOf.
 */
package app.session2

object MaxOfFunction : (Int, Int) -> Int {
    override fun invoke(a: Int, b: Int): Int = maxOf(a, b)
}
