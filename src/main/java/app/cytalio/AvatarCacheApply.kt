package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarCatalog
import java.io.File

/**
 * The write-back of [QbotAvatarCacheLoader] (built as kind 4, the only
 * kind any file builds): while no newer work of the profile sync started (its [epoch]), the cached avatar catalog fills the shown
 * profile's avatars when it has none, and the avatars' cached files join the state's [QbotProfileState.avatarFiles].
 */
class AvatarCacheApply(
    private val epoch: Int,
    private val kind: Int,
    private val sync: QbotProfileSync2,
    private val source: FileSource,
    private val catalog: QbotAvatarCatalog,
    private val files: Map<String, File>,
) : () -> Any? {
    override fun invoke(): Any? {
        if (kind != 4) throw IllegalArgumentException("AvatarCacheApply kind $kind")
        if (epoch != sync.epoch) return Unit
        val state = sync.stateHolder.value
        val profile = state.profile?.let { if (it.avatars.isNullOrEmpty()) it.copy(avatars = catalog.avatars) else it }
        sync.stateFlow.value = state.copy(profile = profile, images = state.images ?: source, avatarFiles = state.avatarFiles + files)
        return Unit
    }
}
