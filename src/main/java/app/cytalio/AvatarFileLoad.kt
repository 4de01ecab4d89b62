/*
 * Loads the avatar's file through the optional fetcher into the given state, leaving the state
 * untouched for a blank URL.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotAvatar
import java.io.File

private class AvatarFileLoad(
    private val avatar: QbotAvatar,
    private val fetcher: (suspend (String) -> File?)?,
) {
    suspend fun run(fileState: MutableState<File?>) {
        if (avatar.url.isNotBlank()) {
            fileState.value = fetcher?.invoke(avatar.url)
        }
    }
}
