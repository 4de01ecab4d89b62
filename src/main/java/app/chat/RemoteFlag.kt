package app.chat

/** A flag the list learns from its collectors (SessionActionHandler kind 4): whether it was [received], and its [enabled] value. */
data class RemoteFlag(val received: Boolean, val enabled: Boolean)
