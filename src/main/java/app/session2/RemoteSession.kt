package app.session2

/** A remote session as the gateway's paths address it, by its [id]. */
data class RemoteSession(val id: String)
