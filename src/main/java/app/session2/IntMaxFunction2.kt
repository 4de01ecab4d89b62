/*
 * Function object returning the larger of two numbers after truncating each to Int, so 2.9 and 2
 * give 2.
 */
package app.session2

class IntMaxFunction2 : (Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o1: Any?): Any? {
        return kotlin.math.max((o as Number).toInt(), (o1 as Number).toInt())
    }

    companion object {
        val MAX_OF = IntMaxFunction2()
    }
}
