package app.auth3

class CacheGenerationKey(val generation: Long, val userId: String) {
    /**
     * Both the generation and the user id must match; a newer generation for the same user never
     * matches.
     */
    fun matches(other: CacheGenerationKey): Boolean =
        generation == other.generation && userId == other.userId
}
