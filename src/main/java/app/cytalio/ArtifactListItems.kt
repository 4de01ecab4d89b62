package app.cytalio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The artifacts list's shared composable lambdas, one instance per kind (ThemeKeyHolder and ComposableSingletons
 * wrap them; RetryOptionsHolder and ThemeKeys the others): kind 0 the large spacer, 1 the list's header, 2 its empty
 * state; kinds 3 to 6 (the cache and timeout options, the chunk and done rows) draw nothing. The bodies are guesses
 * from the names (no file holds them): the header and empty state show the artifacts strings.
 */
class ArtifactListItems(val kind: Int) : Function2<Any?, Any?, Any?> {

    companion object {
        @JvmField val spacerLargeItem = ArtifactListItems(0)
        @JvmField val headerItem = ArtifactListItems(1)
        @JvmField val emptyArtifactsItem = ArtifactListItems(2)
        @JvmField val cacheOptionsContent = ArtifactListItems(3)
        @JvmField val timeoutOptionsContent = ArtifactListItems(4)
        @JvmField val CHUNK = ArtifactListItems(5)
        @JvmField val DONE = ArtifactListItems(6)
    }

    /** p1 is the Composer and p2 the changed bitmask, as ComposableLambdaImpl hands them on. */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(p1 as Composer, (p2 as Number).toInt())
        return Unit
    }

    private val body: @Composable () -> Unit = { Content() }

    @Composable
    private fun Content() {
        when (kind) {
            0 -> Spacer(Modifier.height(24.dp))
            1 -> Text(
                text = stringResource(R.string.qbot_artifacts),
                color = getThemeLocals().textPrimary,
                fontSize = 16.sp,
                lineHeight = 22.sp,
                modifier = Modifier.testTag("qbot.artifacts.header"),
            )
            2 -> Text(
                text = stringResource(R.string.qbot_artifacts_empty),
                color = getThemeLocals().textSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                modifier = Modifier.testTag("qbot.artifacts.empty"),
            )
            else -> {}
        }
    }
}
