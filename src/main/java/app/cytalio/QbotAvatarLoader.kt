/*
 * Turns a bot avatar state into a rendered avatar. It first takes a finished render from the
 * optional cache, then tries each distinct, non-blank poster or image key in turn. The result can
 * be turned into a Compose painter.
 */
package app.cytalio

import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import com.alnevio.mobile.features.qbot.QbotAvatarState

internal object QbotAvatarLoader {
    val LocalAvatarRenderer = staticCompositionLocalOf<AvatarCache?> { null }

    suspend fun resolve(
        binding: AvatarStore,
        state: QbotAvatarState,
        cacheContext: AvatarCache?,
    ): QbotRenderedAvatar? {
        // A cached render skips every key lookup.
        cacheContext?.render(state)?.let { return it }
        // The poster is tried before the url, and identical keys are looked up only once.
        listOfNotNull(state.posterUrl, state.url).filter(String::isNotBlank).distinct().firstNotNullOfOrNull { key ->
            if (cacheContext != null) {
                cacheContext.resolve(key, binding::localAvatar)
            } else {
                binding.localAvatar(key)?.let { decodeAvatar(it) }
            }
        }?.let { return QbotRenderedAvatar(it, state.grayscale) }
        return null
    }

    /**
     * Any drawable that is not bitmap-backed gives null.
     */
    fun toImageSource(frame: QbotRenderedAvatar): BitmapPainter? =
        (frame.drawable as? BitmapDrawable)?.bitmap?.let { BitmapPainter(it.asImageBitmap()) }
}
