package app.session3

// Re-enters awaitPrefetchReady when its suspended call resumes
internal class ResumeContinuation(private val cache: DetailPrefetchCache) {
    /**
     * The incoming result is ignored; the wait always restarts with null arguments.
     */
    suspend operator fun invoke(result: Any?): Any? {
        return DetailPrefetchCache.awaitPrefetchReady(cache, null, null, null)
    }
}
