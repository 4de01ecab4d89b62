package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import app.core.AppUtils
import app.core.addNavigationRoute
import app.navigation.NavigationEntry
import com.alnevio.mobile.R

/**
 * The qbot navigator's destinations (QbotRoutes.attach): each reads its route's arguments from the back stack entry and
 * shows its screen while the qbot policy allows it; back pops the entry.
 */

/** The static form QbotRoutes calls: a destination at [route] with its [arguments], shown through [content]. */
fun AppUtils.addNavigationRouteDefault(
    builder: NavGraphBuilder,
    route: String,
    ctx: NavigationEntry,
    arguments: List<NamedNavArgument>,
    content: @Composable (NavBackStackEntry) -> Unit,
) = builder.addNavigationRoute(route, ctx, arguments) { entry -> content(entry) }

private fun NavBackStackEntry.argument(name: String): String? = arguments?.getString(name)?.takeIf { it.isNotBlank() }

/** A qbot screen: its title row with the close button, then [content]; back and close pop the entry. */
@Composable
private fun QbotRouteScreen(title: String, ctx: NavigationEntry, content: @Composable ColumnScope.() -> Unit) {
    BackHandler { ctx.pop() }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = { ctx.pop() }) { Text(stringResource(R.string.qbot_close)) }
            }
            content()
        }
    }
}

/** "qbot-conversation?bizId&botId": the bot's conversation panel. */
@Composable
fun QbotConversationRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val botId = entry.argument("botId")
    val bizId = entry.argument("bizId")
    routes.renderIfEnabled {
        QbotRouteScreen(botId ?: stringResource(R.string.qbot_conversation_title), ctx) {
            bizId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/** "qbot-exchange?botId&exchangeMessageId&peerName": one exchange of the bot with a peer. */
@Composable
fun QbotExchangeRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val peerName = entry.argument("peerName")
    val messageId = entry.argument("exchangeMessageId")
    routes.renderIfEnabled {
        QbotRouteScreen(peerName ?: entry.argument("botId") ?: stringResource(R.string.qbot_conversation_title), ctx) {
            messageId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * "qbot-settings?botId&telemetrySource": the bot's settings, as the first commit's route content shows them
 * (TelemetrySourceContent kind 1: the settings route in a themed card, back through the entry's route callback).
 */
@Composable
fun QbotSettingsRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val botId = entry.arguments?.getString("botId")
    routes.renderIfEnabled {
        val content = remember(entry, ctx, botId, routes) { TelemetrySourceContent(entry, ctx, botId, routes, 1) }
        content.invoke(currentComposer, 0)
    }
}

/**
 * "qbot-artifacts?botId": the bot's artifacts, as the first commit's route body shows them (PanelLambda kind 1: the
 * artifact panel over the routes' clock and audit log, back and item navigation through the entry).
 */
@Composable
fun QbotArtifactsRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    routes.renderIfEnabled {
        val content = remember(routes, ctx) { PanelLambda(routes, ctx, 1) }
        content.invoke(currentComposer, 0)
    }
}

/**
 * "qbot-artifact-detail?resourceRef&byFileId&reloadFile&artifactName&artifactSize&attachmentBotId&attachmentOwner&botId
 * &imageGallery": one artifact, as the first commit's route body shows it (PanelLambda kind 3: the artifact panel
 * over the routes' clock and audit log, back through the entry; the detail's view model reads the arguments from the
 * entry's saved state).
 */
@Composable
fun QbotArtifactDetailRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    routes.renderIfEnabled {
        val content = remember(routes, ctx) { PanelLambda(routes, ctx, 3) }
        content.invoke(currentComposer, 0)
    }
}
