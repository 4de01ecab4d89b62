/*
 * A produceState producer that reads a present thumbnail's base64 text on the Default dispatcher,
 * publishes it as the state value, then clears the loading flag.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtifactThumbnailRefresher(
    private val thumbnail: QbotArtifactThumbnail?,
    private val loadingFlag: MutableState<Boolean>,
) : suspend (ProduceStateScope<Any?>) -> Unit {

    override suspend fun invoke(state: ProduceStateScope<Any?>) {
        // A null thumbnail returns here, so the loading flag keeps its current value.
        val thumb = thumbnail ?: return Unit
        val decoded = withContext(Dispatchers.Default) {
            thumb.base64
        }
        state.value = decoded
        loadingFlag.value = false
        return Unit
    }
}
