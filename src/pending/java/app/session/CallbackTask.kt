package app.session

import androidx.compose.runtime.MutableState
import app.telemetry.AnalyticsTracker
import app.chat.ArtifactRoutes
import app.chat.ModelManagementBinding
import app.media.resolveAvatar
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.cytalio.ItemHolder
import app.feedback.ApiClient
import app.cytalio.QbotMarker
import app.cytalio.QbotProfileEditor
import app.cytalio.QbotScheduleViewModel
import app.cytalio.UploadMarker
import app.telemetry.EventTracker
import java.io.File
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
        22 -> {
            val b = first as QbotProfileEditor
            val c1 = second as QbotMarker
            val d1 = third as String
            val e = fourth as File?
            val profileState = b.state
            val profileStore = b.stateStore
            // A finished upload is applied only while editing the same profile with the same
            // marker. Otherwise the result is stale and dropped. The pending id is cleared in
            // either case for a matching request.
            if (profileState.value.isEditing &&
                b.activeMarker === c1 &&
                b.pendingProfileId == d1 &&
                profileState.value.profile?.botId == d1
            ) {
                // With no file, the pending avatar is cleared only when no avatar resolves for the
                // upload source. The marker must be an UploadMarker, or the cast throws.
                if (e != null || resolveAvatar(d1, (c1 as UploadMarker).source) == null) {
                    profileStore.value = profileState.value.copy(
                        pendingAvatar = e,
                    )
                    if (e != null) {
                        // This re-reads the state after the first write, so both changes are kept.
                        // The new file replaces any cached local avatar for this bot.
                        profileStore.value = profileState.value.copy(
                            localAvatars = profileState.value.localAvatars + (d1 to e),
                        )
                    }
                    b.lastSyncedProfileId = d1
                }
                b.pendingProfileId = null
            }
            Unit
        }
        24 -> {
            val b = first as QbotScheduleViewModel
            val c1 = second as String
            val d1 = third as Exception
            val e = fourth as String
            val state = b.uiState.value
            val currentVersion = state.item
            // Failures for a revision other than the one currently shown are ignored.
            if (c1 == currentVersion?.revisionId) {
                val status = ApiClient.statusCode(d1)
                // A 404 means the target is already gone. The form is dropped, the removal
                // callback runs, and the dialog closes either way. A dismissed screen shows no
                // error.
                val targetRemovedAlready = status == 404
                b.uiStateStore.value = state.copy(
                    form = if (targetRemovedAlready) null else state.form,
                    isLoaded = true,
                    errorRes = if (state.isDismissed()) {
                        null
                    } else if (targetRemovedAlready) {
                        2131887405
                    } else {
                        2131887401
                    },
                    shouldClose = true,
                )
                if (targetRemovedAlready) {
                    b.onRemoved(e)
                }
            }
            Unit
        }
        26 -> {
            val b = first as ArtifactRoutes
            val c1 = second as String?
            b.trackArtifactEvent("output_copied", (third as String?).orEmpty(), (fourth as String?).orEmpty(), c1 != null)
            Unit
        }
        28 -> {
            val b = first as ItemHolder?
            val c1 = second as ModelManagementBinding
            val d1 = third as MutableState<Any?>
            val e = fourth as MutableState<ModelManagementBinding?>
            // The entry is cleared to null when no holder is given. The binding is always stored.
            d1.value = b?.entry
            e.value = c1
            Unit
        }
        // The default (an artifact_viewed event) is built by no file (CallbackTask.uncalled.kt).
        else -> throw IllegalArgumentException("CallbackTask branch " + branch)
    }
}
