// Copies of kotlinx-coroutines' internals that R8 merged into QbotSuspendLambda; the library's own classes do this
// work, and no project file constructs this case. Out of the build (listed in repeats.txt). 1: a conflated flow's
// emit of the latest value (its NULL surrogate is internal to kotlinx-coroutines).
package app.coroutine

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

internal class QbotSuspendLambdaLibraryCopies(val arg1: Any?, val arg2: Any?, val caseId: Int) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (caseId) {
        1 -> {
            // Emits the latest value (unwrapping the null surrogate) and clears it.
            val latest = arg2 as Ref.ObjectRef<Any?>
            val value = latest.element
            (arg1 as FlowCollector<Any?>).emit(if (value === NULL) null else value)
            // Cleared only after emit returns, so a value is emitted at most once. If emit throws,
            // the value stays for the next attempt.
            latest.element = null
            Unit
        }
        else -> Unit
    }
}
