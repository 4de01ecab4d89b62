/*
 * A produceState producer that decodes a present thumbnail on the Default dispatcher, publishes
 * the result as the state value, then clears the loading flag.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtifactThumbnailLoader(
    private val thumbnail: QbotArtifactThumbnail?,
    private val loadingFlag: MutableState<Boolean>,
    ) : suspend (ProduceStateScope<Any?>) -> Unit {

    override suspend fun invoke(state: ProduceStateScope<Any?>) {
        if (thumbnail != null) {
            val decoded = withContext(Dispatchers.Default, ArtifactThumbnailDecode(thumbnail))
            state.value = decoded
        }
        // Reached for a null thumbnail too, so the flag still ends up false while the state keeps
        // its value.
        loadingFlag.value = false
    }
}
