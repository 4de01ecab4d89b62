package preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.cytalio.AvatarDrawable
import app.cytalio.decodeAvatar
import java.io.File

/**
 * An avatar picked but not saved yet, shown on the profile picture until the bot's own avatar
 * changes: its file, decoded once by [load].
 */
class AvatarPreview(
    val file: File,
    val grayscale: Boolean = false,
) {
    var drawable: AvatarDrawable? by mutableStateOf(null)
        private set

    suspend fun load() {
        if (drawable != null) return
        drawable = decodeAvatar(file)?.let { AvatarDrawable(it, grayscale) }
    }
}
