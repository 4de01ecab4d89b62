/*
 * Function object returning the larger of two Ints, so (3, 7) gives 7.
 */
package app.session2

object IntMaxFunction : (Int, Int) -> Int {
    override fun invoke(a: Int, b: Int): Int = maxOf(a, b)
}
