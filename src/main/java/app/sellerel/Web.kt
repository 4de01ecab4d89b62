package app.sellerel

/**
 * Carries one URL string, the only data of this link kind.
 */
internal data class Web(val url: String)
