package app.artifact

/**
 * The server's remote-control policy for mobile: not known yet, allowed, disabled, or allowed
 * without mobile editing of settings.
 */
enum class PolicyMode {
    Unknown,
    Allowed,
    Disabled,
    MobileEditingDisabled,
}
