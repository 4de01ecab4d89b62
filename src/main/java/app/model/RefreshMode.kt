package app.model

/**
 * How a session's history is loaded: live VM history, VM history while probing for support,
 * raw events only, or raw events after a VM probe found no support.
 */
enum class RefreshMode {
    VM_ACTIVE,
    VM_PROBING,
    RAW_ONLY,
    RAW_COMPAT,
}
