/*
 * Queues an avatar file upload on the profile's image source, tagged with the session epoch and
 * avatar URL, and does nothing when there is no image source.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatar
import java.io.File

class AvatarUploadCoroutine(
    private val owner: AvatarSession,
    private val source: QbotProfileState,
    private val avatar: QbotAvatar
) {
    suspend fun upload(file: File) {
        val images = source.images ?: return
        val url = avatar.url
        val id = owner.epoch
        images.runSourceAction(
            DeferredAction2(id, 3, owner, images, url, file)
        )
    }
}
