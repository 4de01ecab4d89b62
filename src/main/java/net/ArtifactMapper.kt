package net

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cytalio.AvatarColors
import app.cytalio.ItemLoader
import app.cytalio.QbotPanelState
import app.cytalio.QbotQuoteState
import app.cytalio.StateHolder2
import com.alnevio.mobile.R
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * The quote panel the Java restart lambda (app.cytalio.PageLoadAction) re-runs, under the short
 * package and holder its import names.
 */
object ArtifactMapper {
    /**
     * The quote chain [loader] loaded for the quoted item ([quote]): a spinner while it loads, a retry note when it
     * failed, else the chain's items in the bot's bubble colour ([colors]); only the first shows until [holder]'s flag
     * is set by "more", and a tap on an item keeps it as [holder]'s value and opens it through [panel]'s quote click.
     * The layout and the holder's two roles are guesses from the argument names.
     */
    @JvmStatic
    @Composable
    fun ArtifactsPanel(quote: QbotQuoteState, loader: ItemLoader, panel: QbotPanelState, holder: StateHolder2, colors: AvatarColors) {
        val chain = quote.chain?.data.orEmpty()
        Column(Modifier.fillMaxWidth().padding(8.dp).testTag("qbot.quote.panel"), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            when {
                quote.loading -> CircularProgressIndicator(Modifier.padding(8.dp))
                quote.failed -> Text(stringResource(R.string.qbot_error_retry), fontSize = 13.sp)
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val expanded = (holder.flag.value as? Boolean) == true
                    val shown = if (expanded) chain else chain.take(1)
                    shown.forEach { item ->
                        Text(
                            item.summary.text.orEmpty(),
                            Modifier.fillMaxWidth()
                                .background(Color(colors.userColor.toULong()), RoundedCornerShape(colors.quote.dp))
                                .clickable { (holder.value as androidx.compose.runtime.MutableState<Any?>).value = item; panel.onQuoteClick(item) }
                                .padding(8.dp)
                                .testTag("qbot.quote.${item.id}"),
                            color = Color(colors.userText.toULong()),
                            fontSize = 13.sp,
                        )
                    }
                    if (!expanded && chain.size > 1) {
                        TextButton(onClick = { (holder.flag as androidx.compose.runtime.MutableState<Any?>).value = true }) { Text("…") }
                    }
                }
            }
        }
    }

    // ---- The destination app.ui3.NavStateSyncCoroutine publishes for a back stack entry ----
    /** [entry]'s route and its arguments as text, as the navigation snapshot keeps a page (SessionDispatcher's mapping). */
    @JvmStatic
    fun toDestination(entry: androidx.navigation.NavBackStackEntry): app.navigation.DestinationSnapshot {
        val args = entry.arguments
        return app.navigation.DestinationSnapshot(entry.destination.route, args?.keySet()?.associateWith { args.get(it)?.toString() } ?: emptyMap())
    }
}
