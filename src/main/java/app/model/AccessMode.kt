package app.model

/** How an artifact may be opened: not at all (restricted, disabled), in the app, or in an outside viewer. */
enum class AccessMode { RESTRICTED, DISABLED, INTERNAL, EXTERNAL_OPEN }
