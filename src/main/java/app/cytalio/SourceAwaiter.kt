package app.cytalio

class SourceAwaiter(private val source: QbotSettingsRepository) {
    suspend fun await(): Any? {
        // Suspends until the repository returns the profile.
        return source.fetchProfile()
    }
}
