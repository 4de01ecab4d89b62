package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatar
import java.io.File

private class AvatarFileLoad(
    private val avatar: QbotAvatar,
    private val fetcher: (suspend (String) -> File?)?,
) {
    suspend fun run(fileState: DrawableStateHolder) {
        // A blank URL leaves the state untouched rather than clearing it.
        if (avatar.url.isNotBlank()) {
            // With no fetcher the state is set to null.
            fileState.value = fetcher?.invoke(avatar.url)
        }
    }
}
