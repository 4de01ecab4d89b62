package app.cytalio

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.painter.Painter
import coil.memory.MemoryCache
import com.alnevio.mobile.features.qbot.QbotAvatarState
import com.alnevio.mobile.features.qbot.QbotProfile
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where a bot's avatar files are held: the profile's file source (FileSource), under the name the avatar composables use. */
typealias AvatarStore = FileSource

/** The profile's avatar file source. */
val QbotProfileState.avatarStore: AvatarStore? get() = images

/** The profile's avatar file source, as the settings' avatar step reads it (AvatarPrepareCoroutine). */
val QbotProfileState.avatarSource: AvatarStore? get() = images

/** An avatar state's frame, decoded from [source] unless [cache] holds it (AvatarPrepareCoroutine). */
suspend fun renderAvatar(source: AvatarStore, state: QbotAvatarState, cache: AvatarCache?): QbotRenderedAvatar? =
    QbotAvatarLoader.resolve(source, state, cache)

/** Whether the source may still take results: the owner check [check] passes. */
fun AvatarStore.awaitReady(check: () -> Boolean): Boolean = check()

/** The file held for an avatar key (a state's url or poster url), fetched when none is held yet. */
suspend fun AvatarStore.localAvatar(key: String): File? = findFile(key) ?: fetchFile(key)

/** The animation file of an avatar state. */
suspend fun AvatarStore.animationFile(state: QbotAvatarState): File? =
    state.url.takeIf(String::isNotBlank)?.let { localAvatar(it) }

/** A painter for a decoded avatar frame (bitmap frames only). */
fun avatarPainter(frame: QbotRenderedAvatar): Painter? = QbotAvatarLoader.toImageSource(frame)

/**
 * Decoded bot avatars kept in memory, so the avatar composables can show them without decoding
 * again: the frame of each avatar state (by its url) and each bot's picture (by avatar id and by
 * avatar url). [prepare] decodes a profile's states in the background from [store].
 */
class AvatarCache(
    private val store: AvatarStore?,
    private val scope: CoroutineScope,
) {
    private val frames = ConcurrentHashMap<String, QbotRenderedAvatar>()
    private val pictures = ConcurrentHashMap<String, QbotRenderedAvatar>()
    private val preparing = ConcurrentHashMap.newKeySet<String>()

    private fun keyOf(state: QbotAvatarState): String = state.posterUrl?.takeIf(String::isNotBlank) ?: state.url

    /** The decoded frame of an avatar state, if it was prepared. */
    fun render(state: QbotAvatarState): QbotRenderedAvatar? = drawableFor(state)

    fun drawableFor(state: QbotAvatarState?): QbotRenderedAvatar? = state?.let { frames[keyOf(it)] }

    /** Decodes the file [loader] gives for a key, unless a frame for the key is already held. */
    suspend fun resolve(key: String, loader: suspend (String) -> File?): Drawable? =
        frames[key]?.drawable ?: loader(key)?.let { decodeAvatar(it) }

    /** A bot's picture, by its avatar id first, then by its avatar url. */
    fun lookup(avatarId: String?, avatarUrl: String?): QbotRenderedAvatar? =
        avatarId?.takeIf(String::isNotBlank)?.let(pictures::get) ?: avatarUrl?.takeIf(String::isNotBlank)?.let(pictures::get)

    fun put(avatarId: String?, avatarUrl: String?, rendered: QbotRenderedAvatar) {
        avatarId?.takeIf(String::isNotBlank)?.let { pictures[it] = rendered }
        avatarUrl?.takeIf(String::isNotBlank)?.let { pictures[it] = rendered }
    }

    /** Starts decoding the profile's avatar states not held yet; the idle frame also becomes the bot's picture. */
    fun prepare(profile: QbotProfile) {
        val source = store ?: return
        profile.avatarStates.orEmpty().forEach { (name, state) ->
            val key = keyOf(state)
            if (key.isBlank() || frames.containsKey(key) || !preparing.add(key)) return@forEach
            scope.launch {
                try {
                    QbotAvatarLoader.resolve(source, state, null)?.let { frame ->
                        frames[key] = frame
                        if (name == "idle") put(profile.avatarId, profile.avatarUrl, frame)
                    }
                } finally {
                    preparing.remove(key)
                }
            }
        }
    }

    /** The image loader's memory-cache key for an avatar url, so a loaded bitmap is shared; [sized] for the fixed 168 px request. */
    fun memoryCacheKey(avatarUrl: String?, sized: Boolean): MemoryCache.Key? =
        avatarUrl?.takeIf(String::isNotBlank)?.let { MemoryCache.Key(if (sized) "qbot-avatar:168:$it" else "qbot-avatar:$it") }
}
