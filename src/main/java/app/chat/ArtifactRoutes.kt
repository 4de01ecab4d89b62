/*
 * Builds the navigation entries for either the artifact browser and detail screens or the code
 * reader screen, depending on a kind flag that the chosen public constructor sets for the object's
 * lifetime. The init block fills entries with the page names and route builders for that kind.
 * attach later registers the matching route patterns, typed arguments and composable content on a
 * NavGraphBuilder. The same object also holds an EventTracker, and trackArtifactEvent and logEvent
 * forward analytics events to it through AnalyticsTracker.
 */
package app.chat

import androidx.navigation.NavGraphBuilder
import app.telemetry.AnalyticsTracker
import app.artifact.ArtifactRepository
import app.core.addNavigationRoute
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.benefits.DispatchFunction
import app.navigation.NavigationEntry
import app.navigation.Navigator
import app.navigation.PageOptions
import app.cytalio.QbotActionLambda
import app.bot.BotUtils.Companion.createNavArgument
import app.telemetry.EventTracker
import app.ui3.RouteContentLambda
import app.startup2.TextUtils2
import app.ui.SourceStore

/** Registers the artifact screens (kind 0) or the code reader screen (kind 1). */
internal class ArtifactRoutes private constructor(
    private val kind: Int,
    val chatRepository: Any,
    val analyticsTracker: EventTracker,
) : Navigator {

    /**
     * Code reader variant: kind 1, with the SourceStore kept in the untyped chatRepository field.
     */
    constructor(sourceStore: SourceStore, telemetry: EventTracker) : this(1, sourceStore, telemetry)

    /**
     * Artifact variant: kind 0, with the ArtifactRepository kept in chatRepository; any kind other
     * than 1 takes the artifact branches below.
     */
    constructor(repository: ArtifactRepository, telemetry: EventTracker) : this(0, repository, telemetry)

    /**
     * Has no initializer; the init block at the end assigns it once from kind, giving one page for
     * kind 1 and two pages for any other kind.
     */
    override val entries: List<PageOptions>

    override fun attach(builder: NavGraphBuilder, ctx: NavigationEntry): Unit = with(builder) {
        if (kind == 1) {
            addNavigationRoute(
                route = "code-reader?title={title}&sourceKey={sourceKey}&codeLanguage={codeLanguage}&codeSessionId={codeSessionId}&codeEnvironment={codeEnvironment}",
                navBackStackEntry = ctx,
                arguments = listOf(
                    createNavArgument("title", QbotActionLambda(15)),
                    createNavArgument("sourceKey", QbotActionLambda(16)),
                    createNavArgument("codeLanguage", QbotActionLambda(17)),
                    createNavArgument("codeSessionId", QbotActionLambda(18)),
                    createNavArgument("codeEnvironment", QbotActionLambda(19)),
                ),
                content = composableLambdaInstance(1316049773, true, RouteContentLambda(this@ArtifactRoutes, 6, ctx)),
            )
        } else {
            // The full pattern is the base route from the call below with the
            // allowCloudArtifactExemption query appended. The exemption is declared as an argument
            // even though the plain route leaves it out.
            val artifactsFullRoute = "artifacts?sessionId={sessionId}&folderPath={folderPath}"
                .plus("&allowCloudArtifactExemption={allowCloudArtifactExemption}")
            val artifactsArguments = listOf(
                createNavArgument("allowCloudArtifactExemption", ChatPredicate(3)),
                createNavArgument("sessionId", ChatPredicate(5)),
                createNavArgument("folderPath", ChatPredicate(6)),
            )
            val componentBackupSupportContent = ComposableDestination(ctx, 1)

            addNavigationRoute(
                route = "artifacts?sessionId={sessionId}&folderPath={folderPath}",
                navBackStackEntry = ctx,
                arguments = artifactsArguments,
                fullRoute = artifactsFullRoute,
                content = composableLambdaInstance(1825747853, true, componentBackupSupportContent),
            )

            // Uses the same scheme as the artifacts route: seven query parameters in the base
            // pattern plus the exemption, matching the eight arguments declared next.
            val detailFullRoute = "artifact-detail?sessionId={sessionId}&artifactPath={artifactPath}&artifactName={artifactName}&artifactMtime={artifactMtime}&artifactSize={artifactSize}&artifactID={artifactID}&artifact_current_catalog={artifact_current_catalog}"
                .plus("&allowCloudArtifactExemption={allowCloudArtifactExemption}")
            val detailArguments = listOf(
                createNavArgument("allowCloudArtifactExemption", ChatPredicate(7)),
                createNavArgument("sessionId", ChatPredicate(8)),
                createNavArgument("artifactPath", ChatPredicate(9)),
                createNavArgument("artifactName", ChatPredicate(10)),
                createNavArgument("artifactMtime", QbotActionLambda(29)),
                createNavArgument("artifactSize", ChatPredicate(0)),
                createNavArgument("artifactID", ChatPredicate(1)),
                createNavArgument("artifact_current_catalog", ChatPredicate(4)),
            )
            val detailContent = RouteContentLambda(this@ArtifactRoutes, 7, ctx)

            addNavigationRoute(
                route = "artifact-detail?sessionId={sessionId}&artifactPath={artifactPath}&artifactName={artifactName}&artifactMtime={artifactMtime}&artifactSize={artifactSize}&artifactID={artifactID}&artifact_current_catalog={artifact_current_catalog}",
                navBackStackEntry = ctx,
                arguments = detailArguments,
                fullRoute = detailFullRoute,
                content = composableLambdaInstance(926624324, true, detailContent),
            )
        }
    }

    fun trackArtifactEvent(eventName: String, sessionId: String, experimentId: String, isExperimentActive: Boolean) {
        // No event is sent while the experiment is inactive or when the session id is blank, e.g.
        // sessionId "  " returns here.
        if (!isExperimentActive || sessionId.isBlank()) return
        // For eventName "artifact_viewed" and sessionId "s1" the parameters are session_id=s1 and
        // artifact_type=code; any other event name sends only session_id.
        val params = TextUtils2.singletonMap("session_id", sessionId) +
            if (eventName == "artifact_viewed") TextUtils2.singletonMap("artifact_type", "code") else emptyMap()
        AnalyticsTracker.trackEvent(analyticsTracker, eventName, experimentId, params)
    }

    /** Reports an artifact screen's [eventName] from [source]: the artifact's type and whether it had an id. */
    fun logEvent(eventName: String, artifactType: String?, source: String?, hasArtifactId: Boolean) {
        // Unlike trackArtifactEvent there is no guard here, and source fills the slot where
        // trackArtifactEvent passes experimentId. A null artifactType goes into the map as a null
        // value.
        AnalyticsTracker.trackEvent(
            analyticsTracker, eventName, source,
            mapOf("artifact_type" to artifactType, "has_artifact_id" to hasArtifactId),
        )
    }

    init {
        // The page names here match the route prefixes that attach registers for the same kind:
        // code-reader for kind 1, artifacts and artifact-detail otherwise.
        entries = when (kind) {
            1 -> listOf(
                PageOptions(
                    name = "code-reader",
                    routeBuilder = DispatchFunction(27, this),
                ),
            )
            else -> listOf(
                PageOptions(
                    name = "artifacts",
                    routeBuilder = QbotActionLambda(28),
                ),
                PageOptions(
                    name = "artifact-detail",
                    routeBuilder = ChatPredicate(2),
                ),
            )
        }
    }

}
