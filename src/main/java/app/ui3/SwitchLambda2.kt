package app.ui3

import java.io.File

/**
 * One function object whose behaviour is picked by selector. Each branch casts arg to its own
 * expected type, so a mismatched argument throws ClassCastException.
 */
class SwitchLambda2(val selector: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (selector) {
            // A null string becomes empty.
            3 -> (arg as String?) ?: ""
            25 -> (arg as File).isFile
            else -> throw IllegalStateException("SwitchLambda2: no kind $selector") // the other kinds are built by no file; they stand in SwitchLambda2.uncalled.kt
        }
    }
}
