/*
 * Produces the avatar file for a Compose produceState scope. It fetches only when loading is
 * requested and allowed, a file source exists and an avatar state is present.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState
import java.io.File
import androidx.compose.runtime.ProduceStateScope

class QbotAvatarFileCoroutine(
    private val loadRequested: Boolean,
    private val loadAllowed: Boolean,
    private val fileSource: FileSource?,
    private val avatarState: QbotAvatarState?,
) : suspend (ProduceStateScope<File?>) -> Unit {

    override suspend fun invoke(scope: ProduceStateScope<File?>) {
        if (loadRequested && loadAllowed) {
            if (fileSource != null) {
                if (avatarState != null) {
                    val url = avatarState.url
                    var result: File? = null
                    if (!url.isBlank()) {
                        result = fileSource.fetchFile(url)
                    }
                    // A blank URL still publishes null, clearing any earlier file; if any outer
                    // guard fails, the value is left untouched.
                    scope.value = result
                }
            }
        }
    }
}
