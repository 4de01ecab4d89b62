package app.auth3

class CacheGenerationKey(val generation: Long, val userId: String) {
    /** The signed-in account, the name the repositories read the user id under. */
    val accountId: String get() = userId

    /**
     * Both the generation and the user id must match; a newer generation for the same user never
     * matches.
     */
    fun matches(other: CacheGenerationKey): Boolean =
        generation == other.generation && userId == other.userId
}
