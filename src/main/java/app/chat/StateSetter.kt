/*
 * Turns a MutableState into a one-argument callback whose behavior is picked by an integer id.
 * Most ids cast the argument to an expected type and store it, or store a constant, in the state.
 * Ids 11 to 14 and 18 instead treat the state's current value as a function and pass the argument
 * to it. Ids 5 and 8 return a DisposableCleanup for the state instead of Unit. The secondary
 * constructor switches on image-preview mode, which ignores the id.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.IntSize
import app.diagnostics.AppLogger
import app.model.Single
import app.model.ToolUse
import app.model.ActivityUsageRow
import app.ui3.DisposeAction as DisposableCleanup

internal class StateSetter(
    private val state: MutableState<Any?>,
    private val id: Int
) : (Any?) -> Any? {
    /** The 3-value form (drafts, preview, 2): onPreviewImageDraft opens the draft's image preview. */
    private var previewDrafts: androidx.compose.runtime.State<*>? = null

    /**
     * The unchecked cast lets the preview state be written with any value. Because drafts is never
     * null, every later invoke opens the preview and skips the id branches.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(drafts: androidx.compose.runtime.State<*>, preview: MutableState<*>, id: Int) : this(preview as MutableState<Any?>, id) {
        previewDrafts = drafts
    }

    override operator fun invoke(value: Any?): Any? {
        previewDrafts?.let { drafts ->
            val images = (drafts.value as List<*>).filterIsInstance<ConversationImageDraft>()
            // Only image drafts enter the preview. The start index is the tapped draft's position
            // among them, and indexOf's -1 for an unknown value is clamped to 0. For example,
            // drafts [text, image A, image B] with B tapped give uris [A, B] and index 1.
            state.value = app.ui.ImagePreviewState(images.map { it.uri }, images.indexOf(value).coerceAtLeast(0))
            return Unit
        }
        // Each branch casts the argument to the type it expects, so an argument of the wrong type
        // throws ClassCastException. Ids 0, 9 and 25 ignore the argument and store true, and ids
        // 26 and 27 store false.
        when (id) {
            0 -> {
                state.value = true
                return Unit
            }

            1 -> {
                state.value = value as String
                return Unit
            }

            2 -> {
                state.value = value as IntSize
                return Unit
            }

            3 -> {
                state.value = value as String
                return Unit
            }

            4 -> {
                // Stores whether the element covers a non-empty area in the window, meaning its
                // width and height are both above zero. For example, bounds from 0,0 to 120,0 give
                // false because the height is zero.
                val r = (value as LayoutCoordinates).boundsInWindow()
                state.value =
                    java.lang.Boolean.valueOf(
                        r.right - r.left > 0f && r.bottom - r.top > 0f
                    )
                return Unit
            }

            5 -> {
                // Returns a cleanup object for the state with mode 2 instead of Unit and leaves
                // the state unchanged. Id 8 does the same with mode 3.
                return DisposableCleanup(state, 2)
            }

            6 -> {
                state.value = value as Boolean
                return Unit
            }

            7 -> {
                state.value = value as ApprovalCallbackAdapter
                return Unit
            }

            8 -> {
                return DisposableCleanup(state, 3)
            }

            9 -> {
                state.value = true
                return Unit
            }

            10 -> {
                state.value = value as MessageLogPresentationState
                return Unit
            }

            // Here the state holds a function rather than a value. The argument goes to whichever
            // function the state holds at call time, so replacing the state redirects later calls.
            // Ids 12 and 13 do the same with a Throwable.
            11 -> {
                (state.value as (PendingCameraCapture) -> Unit).invoke(value as PendingCameraCapture)
                return Unit
            }

            12 -> {
                (state.value as (Throwable) -> Unit).invoke(value as Throwable)
                return Unit
            }

            13 -> {
                (state.value as (Throwable) -> Unit).invoke(value as Throwable)
                return Unit
            }

            // A null callback silently drops the rows. A present one receives the rows together
            // with true. Id 18 behaves identically.
            14 -> {
                (state.value as ((List<ActivityUsageRow>, Boolean) -> Unit)?)
                    ?.invoke(value as List<ActivityUsageRow>, true)
                return Unit
            }

            15 -> {
                state.value = value as String
                return Unit
            }

            16 -> {
                state.value = value as List<app.model.Task>
                return Unit
            }

            17 -> {
                state.value = value as List<app.model.ActivityUsageRow>
                return Unit
            }

            18 -> {
                (state.value as ((List<app.model.ActivityUsageRow>, Boolean) -> Unit)?)
                    ?.invoke(value as List<app.model.ActivityUsageRow>, true)
                return Unit
            }

            19 -> {
                // Clears the state to null, and the argument serves only as the reason in the log
                // line.
                state.value = null
                AppLogger.infoState("session_details action=close result=closed reason=${value as String}")
                return Unit
            }

            20 -> {
                state.value = value as String
                return Unit
            }

            21 -> {
                state.value = value as Int
                return Unit
            }

            22 -> {
                state.value = value as Boolean
                return Unit
            }

            23 -> {
                state.value = value as PanelTab
                return Unit
            }

            24 -> {
                // The display id is derived from the tool use id, so id abc gives
                // turn-activity-abc. The tool use becomes the single fallback item, marked as not
                // coming from a live unfolded row.
                val toolUse = (value as app.model.Agent2).toolUse
                state.value =
                    ToolUseSheetSelection(
                        displayMessageID = "turn-activity-${toolUse.id}",
                        fallbackItem = Single(toolUse),
                        fromLiveUnfoldedRow = false
                    )
                return Unit
            }

            25 -> {
                state.value = true
                return Unit
            }

            26 -> {
                state.value = false
                return Unit
            }

            27 -> {
                state.value = false
                return Unit
            }

            28 -> {
                state.value =
                    value as String
                return Unit
            }

            else -> {
                // Any id outside 0 to 28 expects a ValueTuple and stores its first element.
                state.value = (value as ValueTuple).first()
                return Unit
            }
        }
    }
}
