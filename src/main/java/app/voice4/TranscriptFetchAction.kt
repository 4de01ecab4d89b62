package app.voice4

import app.startup2.AppComponent

/** Stores the given text for the item, then returns the item's voice task model preference. */
class TranscriptFetchAction(
    private val session: StateMarker,
    private val itemId: String,
) : suspend (String) -> Any? {
    override suspend operator fun invoke(input: String): Any? = invokeSuspend(input)

    suspend fun invokeSuspend(input: String): Any? {
        // The write goes through first, so the preference is read only after the setting is
        // stored.
        val repository = (session as AppComponent).getRepository()
        repository.updateSetting(itemId, input, null)
        // The repository is fetched again instead of reusing the earlier reference.
        val settings = (session as AppComponent).getRepository().loadSettings(itemId)
        return settings.voiceTaskModelPreference
    }
}
