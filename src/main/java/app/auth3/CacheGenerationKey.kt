package app.auth3

class CacheGenerationKey(val generation: Long, val userId: String) {
    /** The signed-in account, the name the repositories read the user id under. */
    val accountId: String get() = userId

    /** The same id as the qbot profile tasks read it (the profile cache is keyed by it). */
    val sessionId: String get() = userId

    /**
     * Both the generation and the user id must match; a newer generation for the same user never
     * matches.
     */
    fun matches(other: CacheGenerationKey): Boolean =
        generation == other.generation && userId == other.userId
}
