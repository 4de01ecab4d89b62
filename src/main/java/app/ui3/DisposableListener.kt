package app.ui3

import androidx.compose.runtime.DisposableEffectScope
import app.notification.NotificationState

/**
 * Attaches the listener under key when the effect starts; the returned RunnableAction undoes
 * it on dispose, and kind only selects which detach variant is used.
 */
class DisposableListener(val listener: NotificationState, val key: String, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        p1 as DisposableEffectScope
        when (kind) {
            0 -> {
                val listener = this.listener
                listener.setActiveId(key)
                return RunnableAction(listener, 1)
            }

            else -> {
                val listener = this.listener
                listener.setActiveId(key)
                return RunnableAction(listener, 0)
            }
        }
    }
}
