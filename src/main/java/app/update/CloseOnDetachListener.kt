/*
 * Ties an AutoCloseable session to a view's window attachment. On attach, if the shared holder is
 * empty, it registers an OverlayUpdate with the ServiceHandle's listeners and stores a
 * SessionRequest in the holder. On detach it closes and clears that session.
 */
package app.update

import android.view.View
import app.chat.ui.OverlayUpdate
import app.chat.ui.SessionRequest
import app.chat.ui.ServiceHandle
import kotlin.jvm.internal.Ref

internal class CloseOnDetachListener(
    private val holder: Ref.ObjectRef<AutoCloseable?>,
    private val executor: ServiceHandle,
    private val enabled: Boolean,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        if (holder.element == null) {
            val attachedView = OverlayUpdate(enabled)
            executor.listeners.add(attachedView)
            holder.element = SessionRequest(executor, 0, attachedView)
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        holder.element?.close()
        holder.element = null
        // Removing itself means a later reattach of the same view opens no new session through
        // this listener.
        view.removeOnAttachStateChangeListener(this)
    }
}
