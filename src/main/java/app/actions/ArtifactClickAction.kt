package app.actions

import app.cytalio.QbotConversationViewModel
import app.cytalio.TelemetryTracker
import app.navigation.RouteOptions
import com.alnevio.mobile.features.qbot.QbotArtifact

/**
 * A tap on a row of the bot's artifact list (ArtifactListContent kind 0, built here with kind 1): the tap is tracked,
 * then the artifact's detail route opens with its reference, name (at most 4096 characters) and size, for the bot
 * the conversation shows.
 */
internal class ArtifactClickAction(
    private val telemetry: TelemetryTracker,
    private val artifact: QbotArtifact,
    private val viewModel: QbotConversationViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        check(kind == 1) { "ArtifactClickAction kind $kind" }
        telemetry.track("qbot_artifact_list_item_click", mapOf("artifact_type" to artifact.contentType))
        viewModel.router.navigateTo(
            RouteOptions(
                params = mapOf(
                    "resourceRef" to artifact.ref,
                    "artifactName" to artifact.name.take(4096),
                    "artifactSize" to artifact.size.takeIf { it >= 0L },
                    "botId" to viewModel.activeConnection?.botId,
                ),
                workspaceId = "qbot",
            ),
            "qbot-artifact-detail",
        )
    }
}
