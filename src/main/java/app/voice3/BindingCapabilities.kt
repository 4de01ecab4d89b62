package app.voice3

/** What a bound conversation may do with its task; nothing is allowed unless the gateway says so. */
data class BindingCapabilities(
    val canCreateTask: Boolean = false,
    val canReadTask: Boolean = false,
    val canSendTaskMessage: Boolean = false,
)
