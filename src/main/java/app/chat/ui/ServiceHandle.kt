package app.chat.ui

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A service that attached views listen to (written from update's CloseOnDetachListener, which adds one listener while
 * its view is attached and closes the registration when it detaches). app.ui3.ScopedTask (kind 0) closes it once it
 * has removed its dismiss listener: closing drops every listener.
 */
class ServiceHandle : AutoCloseable {
    val listeners: MutableList<OverlayUpdate> = CopyOnWriteArrayList()

    override fun close() = listeners.clear()
}

/** One attached view's listener: whether updates are shown on it. */
class OverlayUpdate(val enabled: Boolean)

/** The registration of [listener] on [handle] (kind 0, the only one called): closing it removes the listener. */
fun SessionRequest(handle: ServiceHandle, kind: Int, listener: OverlayUpdate): AutoCloseable =
    AutoCloseable { if (kind == 0) handle.listeners.remove(listener) }
