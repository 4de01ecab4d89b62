package app.cytalio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.ChatMessageRepository
import app.feedback.EventRecord
import app.startup.AppScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Screen state for one bot's profile, keyed by the "botId" and "bizId" saved-state arguments.
 */
class QbotProfileViewModel(
    service: BotSettings,
    private val profiles: ProfileRepository,
    savedState: SavedStateHandle,
    repository: ChatMessageRepository,
) : ViewModel() {
    val profileState = repository.accountChanges

    val botKey = BotKey(savedState.get<String>("botId"), savedState.get<String>("bizId"))
    internal val profileWritable: Boolean = botKey.writable

    /** The page refreshes the bot's profile each time it resumes; only a writable profile has one to refresh. */
    internal val refreshOnResume: Boolean get() = profileWritable
    private val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val loadingFlowView: StateFlow<Boolean> = loadingFlow.asStateFlow()
    /**
     * Writes are allowed only while the loading flag is true, since canWrite reads it on each
     * check.
     */
    @JvmField
    val writingService: QbotSettingsManager = QbotSettingsManager(
        scope = AppScope(viewModelScope),
        service = service,
        readiness = ::profileWriting,
        fixedProfileId = botKey.botId,
    )
    @JvmField
    val profilesSync: QbotProfileSync2 = QbotProfileSync2(
        scope = viewModelScope,
        service = profiles,
        cacheLoader = { writingService.state.value.loadingProfile },
        accountId = botKey.botId,
    )
    /**
     * Both stores are released in onCleared, so they must not outlive this view model.
     */
    val listState: TaskStore = TaskStore(29, false).apply {
        toneStore = AvatarHolder(2, false)
    }

    /**
     * The refresh starts undispatched, so it runs up to its first suspension inside the
     * constructor, before the state collector is launched.
     */
    init {
        if (profileWritable) {
            viewModelScope.launch(start = CoroutineStart.UNDISPATCHED, block = qbotListRefreshTask(this, profiles))
        }
        viewModelScope.launch(block = qbotStateCollector(service, this))
        // The bot's cached avatar catalog and its avatars' cached files fill the profile's
        // avatar choice before the service answers (the QbotAvatarCacheLoader, for the signed-in
        // account on the current server).
        val auth = profiles.sessions.currentAuth()
        val base = profiles.api.currentBaseUrl()
        if (auth != null && base.isNotEmpty() && botKey.botId != null) {
            val source = FileSourceImpl(profiles, QbotAuxiliaryOwner(auth.ownerKey, base, botKey.botId))
            viewModelScope.launch { QbotAvatarCacheLoader(source, profilesSync, profilesSync.epoch).load() }
            // The cached profile's avatar file (the AvatarFileLoader: cached, else downloaded) stands
            // for the bot while no profile is loaded (QbotProfileSync2.loadAvatarFile).
            viewModelScope.launch {
                try {
                    val cached = profiles.loadProfileBundle(botKey.botId) ?: return@launch
                    profilesSync.loadAvatarFile { AvatarFileLoader(profiles, SourceKey(auth, base))(cached) }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    profilesSync.onError("avatar_file_failed")
                }
            }
        }
    }

    private fun profileWriting(): Boolean = loadingFlow.value

    /** Fetches the bot's profile from the server again and keeps it in the profile cache that [profileState] shows. */
    internal suspend fun reloadFrom(client: ProfileRepository) {
        val repository = client.profiles.refreshProfile(botKey.botId)
        repository.profileResponse?.let { repository.cacheProfileResponse(it) }
    }

    /** The page came back into sight: its profile is loaded again (the list loader's reload, one at a time). */
    internal suspend fun onPageResumed() {
        listState.load { reloadFrom(profiles) }
    }

    /** A relay event about this bot loads its profile again, as the list loader's reload (one at a time). */
    internal fun onRelayState(event: EventRecord) {
        if (event.botId == botKey.botId) viewModelScope.launch { listState.load { reloadFrom(profiles) } }
    }

    /**
     * Release order is list state, then writer, then profile sync.
     */
    override fun onCleared() {
        listState.release()
        writingService.reset()
        profilesSync.reset()
    }
}
