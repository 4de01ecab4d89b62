package app.ui

import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class DrawWithContentHandler(
    private val target: Deferred<Any?>,
    private val mode: Int,
) : Function1<ContentDrawScope, Any> {
    // Draws the content first, then completes the target with Unit.
    override fun invoke(scope: ContentDrawScope): Any =
        when (mode) {
            // Mode 0 completes the target only if its X check is false; other modes always
            // complete it.
            0 -> with(scope) {
                a()
                if (!(target as Job).isCompleted) (target as CompletableDeferred<Any?>).complete(Unit)
                Unit
            }
            else -> with(scope) {
                a()
                (target as CompletableDeferred<Any?>).complete(Unit)
                Unit
            }
        }
}
