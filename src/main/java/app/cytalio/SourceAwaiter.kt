package app.cytalio

class SourceAwaiter(private val source: QbotSettingsRepository) : suspend (kotlinx.coroutines.CoroutineScope) -> com.alnevio.mobile.features.qbot.QbotControlProfile {
    /** As a timed block's body (ProfileFetchJob): [completion] is the frame's and not kept. */
    constructor(source: QbotSettingsRepository, completion: Any?) : this(source)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = source.fetchProfile()

    suspend fun await(): Any? {
        // Suspends until the repository returns the profile.
        return source.fetchProfile()
    }
}
