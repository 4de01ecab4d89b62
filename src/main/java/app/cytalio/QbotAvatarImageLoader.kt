/*
 * Produces a still avatar for Compose by trying the state's poster URL, then its URL, and caching
 * the first drawable under the avatar's id.
 */
package app.cytalio

import android.graphics.drawable.Drawable
import androidx.compose.runtime.ProduceStateScope
import com.alnevio.mobile.features.qbot.QbotAvatar
import com.alnevio.mobile.features.qbot.QbotAvatarState
import java.io.File

internal class QbotAvatarImageLoader(
    private val state: QbotAvatarState?,
    private val renderer: AvatarCache?,
    private val fileLoader: (suspend (String) -> File?)?,
    private val avatar: QbotAvatar
) {
    suspend fun ProduceStateScope<QbotSetupAvatarStill>.invoke() {
        var drawable: Drawable? = null
        // Null or blank URLs are dropped and duplicates removed.
        val urls = listOfNotNull(state?.posterUrl, state?.url).filter { !it.isBlank() }.distinct()
        // Try each candidate until one yields a drawable
        for (url in urls) {
            // The renderer is used only together with a file loader; without a loader every
            // attempt gives null.
            drawable = if (renderer != null && fileLoader != null) {
                renderer.resolve(url, fileLoader)
            } else if (fileLoader != null) {
                fileLoader.invoke(url)?.let { file -> decodeAvatar(file) }
            } else {
                null
            }
            if (drawable != null) break
        }
        if (drawable != null && renderer != null) {
            renderer.put(avatar.id, avatar.url, QbotRenderedAvatar(drawable, state?.grayscale == true))
        }
        // Set even when nothing decoded, so a value with a null drawable is still produced.
        value = QbotSetupAvatarStill(drawable, true)
    }
}
