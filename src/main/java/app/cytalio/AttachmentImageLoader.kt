/*
 * Returns a coroutine block that, once launched, loads the item's artifact at the given index
 * through the repository's execute wrapper.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.CoroutineScope

internal fun AttachmentImageLoader(
    repository: QbotRepository,
    session: QbotSession,
    index: Int,
    item: QbotItem,
): suspend CoroutineScope.() -> Unit = {
    (repository as QbotRepositoryImpl).execute { session.loadArtifact(repository, index, item) }
}
