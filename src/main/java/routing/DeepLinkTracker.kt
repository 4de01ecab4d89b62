package routing

import app.telemetry.EventTracker

/** Telemetry of the links the shell opens: a qbot link refused for want of the qbot consent, with the link's tag. */
class DeepLinkTracker(private val telemetry: EventTracker) {
    fun recordDenied(tag: String) {
        telemetry.track("qbot_deeplink_denied", mapOf("source" to tag))
    }
}
