package app.session

import app.telemetry.AnalyticsTracker
import app.chat.ArtifactRoutes
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.telemetry.EventTracker
import java.util.Locale

// Runs one of several callback bodies; [branch] selects the body and the four slots hold
// the values it captured.
class CallbackTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val branch: Int,
) : () -> Any? {

    /**
     * Each branch casts the slots back to the types it captured. A task built with a different
     * slot layout than its branch expects fails with a ClassCastException when invoked.
     */
    override fun invoke(): Any? = when (branch) {
        26 -> {
            val b = first as ArtifactRoutes
            val c1 = second as String?
            b.trackArtifactEvent("output_copied", (third as String?).orEmpty(), (fourth as String?).orEmpty(), c1 != null)
            Unit
        }
        // Kinds 22, 24 and 28 and the default (an artifact_viewed event) are built by no file that is built (the uncalled piece beside this file).
        else -> throw IllegalArgumentException("CallbackTask branch " + branch)
    }
}
