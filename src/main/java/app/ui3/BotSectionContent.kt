/*
 * Wraps the bot section in two nested ProvideEntryPoint scopes and then picks between showing the
 * bot content directly or, for a child bot detail, inside QbotUiLambda with a tracker and the
 * overlay state.
 */
package app.ui3

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.Composable
import network.protocol.Preconditions.OverlayHost as ProvideEntryPoint
import app.navigation.NavScope
import app.navigation.OverlayManager
import app.cytalio.QbotRoutes
import androidx.navigation.NavBackStackEntry as RouteKey
import app.tracking.rememberBotTracker

@Composable
fun BotSectionContent(
	isChildBotDetail: Boolean,
	session: RouteKey,
	settings: OverlayManager,
	onDismiss: () -> Unit,
	botActions: QbotRoutes
) {
	// Global is entered first and Detail inside it, so the content runs within both.
	ProvideEntryPoint(NavScope.Global) {
		ProvideEntryPoint(NavScope.Detail) {
			UnifiedBotSectionContent(isChildBotDetail, session, settings, onDismiss, botActions)
		}
	}
}

@Composable
private fun UnifiedBotSectionContent(
	isChildBotDetail: Boolean,
	session: RouteKey,
	settings: OverlayManager,
	onDismiss: () -> Unit,
	botActions: QbotRoutes
) {
	if (isChildBotDetail) {
		// botId is null if the entry has no arguments or no "botId" key; it goes to the tracker as
		// is.
		val botId = session.arguments?.getString("botId")
		val tracker = rememberBotTracker(botId, null, "child_bot_mention", "child_bot")
		val botName = session.id
		val currentTitle = titleLocal.current
		// True only when the current title equals this back stack entry's id.
		val requestId = currentTitle == botName
		val drawerState = settings.isActive()
		// Forwards whatever back callback QbotUiLambda supplies, whereas the non-child branch
		// passes onDismiss directly.
		val drawerController: @Composable (() -> Unit) -> Unit = { onBack ->
			botActions.showContent(onBack)
		}
		QbotUiLambda(requestId, drawerState, onDismiss, true, tracker, drawerController)
	} else {
		botActions.showContent(onDismiss)
	}
}
