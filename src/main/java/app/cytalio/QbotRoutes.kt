/*
 * Registers the bot screens in a navigation graph and shows the bot panel only behind an access
 * policy. entries pairs page names with route builders, and attach adds five query-style routes.
 * Each route has its own argument list and a factory that builds the screen from these routes, the
 * navigation context and the back-stack entry. showContent wraps the panel in renderIfEnabled,
 * which sets up a restart group and draws the content only while the policy's enabled state is
 * true and access is allowed.
 */
package app.cytalio

import app.artifact.MobileAccessController
import app.audit.AuditLog
import app.core.AppUtils
import app.bot.BotUtils
import app.chat.ArtifactTextPanel
import app.core2.TaggedWrapper
import androidx.navigation.NamedNavArgument as NavArgument
import androidx.navigation.NavGraphBuilder
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.navigation.RouterProvider
import app.session.SessionClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import app.cytalio.QbotProfileEvents as SessionManager
import app.policy.enabledState

class QbotRoutes internal constructor(
    internal val routerProvider: RouterProvider,
    private val scheduler: TaggedWrapper,
    val clock: SessionClock,
    @JvmField val repository: ArtifactTextPanel,
    val audit: AuditLog,
    private val policy: MobileAccessController,
    ic: SessionManager?
) : Navigator {
    /**
     * A null event source yields an empty flow, so this property is never null.
     */
    private val invalidations: Flow<*> = ic?.invalidateFlow ?: emptyFlow<Nothing>()

    /** The router's provider and the audit log under the names the panel's frame (QbotPanelLambda) reads them by. */
    @JvmField internal val navigation: RouterProvider = routerProvider
    @JvmField internal val auditLog: AuditLog = audit

    /**
     * Built once and shared by the conversation, settings, artifacts and artifact-detail routes,
     * so each of them declares botId the same way.
     */
    private val requestNext: NavArgument = BotUtils.createNavArgument("botId", RouteInvoker(11))

    /**
     * The entry names match the first segment of the route patterns registered in attach, except
     * qbot-task-detail, which WorkspaceNavGraph registers with the task detail routes.
     */
    override val entries: List<PageOptions> = listOf(
        PageOptions("qbot-conversation", routeBuilder = RouteInvoker(12)),
        PageOptions("qbot-exchange", routeBuilder = RouteInvoker(13)),
        PageOptions("qbot-settings", routeBuilder = RouteInvoker(14)),
        PageOptions("qbot-task-detail", routeBuilder = RouteInvoker(15)),
        PageOptions("qbot-artifacts", routeBuilder = RouteInvoker(16)),
        PageOptions("qbot-artifact-detail", routeBuilder = RouteInvoker(17))
    ) + emptyList()

    /**
     * Each pattern names its arguments as query parameters, and the list passed next to it
     * declares the same names; keep the two in step when changing either.
     */
    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry): Unit = with(builder) {
        val commandId = BotUtils.createNavArgument("bizId", RouteInvoker(7))
        val botId = requestNext
        val r2 = listOf(botId, commandId)
        AppUtils.addNavigationRouteDefault(
            this,
            "qbot-conversation?bizId={bizId}&botId={botId}",
            ctx,
            r2
        ) { entry -> QbotConversationRoute(this@QbotRoutes, ctx, entry) }
        // The exchange route builds its own botId argument with a different builder instead of
        // reusing requestNext.
        val commandId1 = BotUtils.createNavArgument("botId", RouteInvoker(21))
        val messageId = BotUtils.createNavArgument("exchangeMessageId", RouteInvoker(22))
        val peerName = BotUtils.createNavArgument("peerName", RouteInvoker(23))
        val r6 = listOf(commandId1, messageId, peerName)
        AppUtils.addNavigationRouteDefault(
            this,
            "qbot-exchange?botId={botId}&exchangeMessageId={exchangeMessageId}&peerName={peerName}",
            ctx,
            r6
        ) { entry -> QbotExchangeRoute(this@QbotRoutes, ctx, entry) }
        // These locals share names with constructor properties and shadow them for the rest of
        // attach; the screen factories reach the class only through this@QbotRoutes.
        val routerProvider = requestNext
        val scheduler = BotUtils.createNavArgument("telemetrySource", RouteInvoker(24))
        val r10 = listOf(routerProvider, scheduler)
        AppUtils.addNavigationRouteDefault(
            this,
            "qbot-settings?botId={botId}&telemetrySource={telemetrySource}",
            ctx,
            r10
        ) { entry -> QbotSettingsRoute(this@QbotRoutes, ctx, entry) }
        val navParam = requestNext
        val r13 = listOf(navParam)
        AppUtils.addNavigationRouteDefault(
            this,
            "qbot-artifacts?botId={botId}",
            ctx,
            r13
        ) { entry -> QbotArtifactsRoute(this@QbotRoutes, ctx, entry) }
        // The detail route takes nine arguments, and the locals named repository, auditLog, policy
        // and ic here are navigation arguments, not the class's properties.
        val repository = BotUtils.createNavArgument("resourceRef", RouteInvoker(25))
        val auditLog = BotUtils.createNavArgument("imageGallery", RouteInvoker(26))
        val policy = BotUtils.createNavArgument("artifactName", RouteInvoker(8))
        val ic = BotUtils.createNavArgument("artifactSize", RouteInvoker(9))
        val poller = BotUtils.createNavArgument("byFileId", RouteInvoker(10))
        val scheduler1 = BotUtils.createNavArgument("reloadFile", RouteInvoker(18))
        val listState = BotUtils.createNavArgument("attachmentBotId", RouteInvoker(19))
        val attachmentBotId2 = BotUtils.createNavArgument("attachmentOwner", RouteInvoker(20))
        val routeInvoker = requestNext
        val r26 = listOf(
            routeInvoker,
            repository,
            auditLog,
            policy,
            ic,
            poller,
            scheduler1,
            listState,
            attachmentBotId2
        )
        AppUtils.addNavigationRouteDefault(
            this,
            "qbot-artifact-detail?resourceRef={resourceRef}&byFileId={byFileId}&reloadFile={reloadFile}&artifactName={artifactName}&artifactSize={artifactSize}&attachmentBotId={attachmentBotId}&attachmentOwner={attachmentOwner}&botId={botId}&imageGallery={imageGallery}",
            ctx,
            r26
        ) { entry -> QbotArtifactDetailRoute(this@QbotRoutes, ctx, entry) }
    }

    @Composable
    fun showContent(onBack: () -> Unit) {
        // QbotPanel receives these routes and the back callback, and is composed only when the
        // gate in renderIfEnabled passes.
        renderIfEnabled { QbotPanel(this, onBack) }
    }

    // Shows the content only while the access policy is switched on and allowed.
    // Its restart group recomposes through the frame,
    // app.ui.DispatchLambda4 kind 8, which calls renderIfEnabled again on these routes.
    @Composable
    @androidx.compose.runtime.NonRestartableComposable
    fun renderIfEnabled(payload: @Composable () -> Unit) {
        app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d18, 0, app.ui.DispatchLambda4(this, payload, 0, 8)) {
            renderIfEnabledBody(payload)
        }
    }

    @Composable
    private fun renderIfEnabledBody(payload: @Composable () -> Unit) {
        // collectAsState subscribes to the enabled state, so the content appears or disappears as
        // the state changes. A null or false value hides it, and isAccessAllowed is checked only
        // once the state is true.
        if (policy.enabledState.collectAsState().value == true && policy.isAccessAllowed()) {
            payload.invoke()
        }
    }
}
