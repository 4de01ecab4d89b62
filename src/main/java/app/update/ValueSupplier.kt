package app.update

import app.chat.FileExportCoroutine
import app.feedback3.FeedbackSender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The lazily made values of the app's singletons, by kind: 3 is the recovery process's one
 * [FeedbackSender] (FeedbackSender.lazyDefault), whose uploads run on a scope of their own, so that
 * an upload outlives the screen that started it.
 */
class ValueSupplier(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> FeedbackSender(CoroutineScope(SupervisorJob() + Dispatchers.IO), FileExportCoroutine())
        else -> throw IllegalArgumentException("kind $kind")
    }
}
