package app.model

/**
 * An environment named by its [id] and [kind] (ChatHelpers' environmentLabel reads it); a bridge also carries the
 * name it reports (a guess: the one reader asks only for it, or null).
 */
class EnvironmentRef(val id: String, val kind: EnvironmentType, private val bridgeName: String?) {
    /** The bridge's reported name, when it is not blank. */
    fun bridgeDisplayName(): String? = bridgeName?.takeIf { it.isNotBlank() }
}
