// Indices of the ActionHandler2 bag (app/chat/ActionHandler2.kt) that no file constructs (R8 merged these callbacks
// of the composer, semantics, list, artifact viewer, attachment and scroll code); moved here line for line, out of
// the build (listed in repeats.txt). Indices 6 (the new-task submission's telemetry), 11 (the mermaid diagram
// route), 15 (a project section's load) and 27 (project list keys) stay; so does the former default, below.
package app.chat

import android.content.Context
import android.icu.text.BreakIterator
import android.net.Uri
import app.telemetry.TechnicalAttributes
import app.bridge.CleanupTask
import app.bridge.DesktopShortcutBridge
import app.chat.ui.ArtifactViewerListActions
import app.chat.ui.AttachmentMetadata
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactListItem
import app.model.ConversationThread
import app.cytalio.ColumnLists
import app.session2.TaskStateReducer
import app.session3.VoiceInputSession
import app.session3.WindowPositioner
import app.ui3.SwitchLambda
import app.util.ScopeUtils
import java.util.Locale
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListItemInfo

class ActionHandler2Uncalled(private val index: Int, private val captured: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (index) {
            0 -> return CleanupTask(23, captured)
            1 -> {
                val hostState = captured as ConversationComposerHostState
                val graphicsLayer = obj as GraphicsLayerScope
                // Fully transparent while a hold-to-talk session is active, fully opaque
                // otherwise.
                graphicsLayer.alpha = if (hostState.holdToTalkSession.isActive()) 0.0f else 1.0f
                return Unit
            }
            2 -> return CleanupTask(25, captured as GitHubReposViewModel)
            3 -> {
                (captured as BooleanArray)[0] = obj as Boolean
                return Unit
            }
            4 -> {
                val positioner = captured as WindowPositioner
                val offset = obj as LayoutCoordinates
                // The low 32 bits of the packed position hold the y coordinate.
                val f = Float.fromBits(offset.M(0L).toInt())
                // The offset is recorded only while a request is active; other position changes
                // are ignored.
                if (positioner.isRequestActive()) {
                    positioner.targetOffset = f
                }
                return Unit
            }
            5 -> return (captured as LinkedHashSet<*>).contains(obj as String)
            7 -> return CleanupTask(26, captured as IntArray)
            8 -> return CleanupTask(27, captured)
            9 -> {
                val callbacks = captured as HomeVoiceCaptureCallbacks
                obj as Throwable
                // The throwable's details are not passed on; the callback is only told that an
                // error happened.
                callbacks.error.invoke()
                return Unit
            }

            10 -> {
                val iterator = captured as BreakIterator
                obj as Int
                val next = iterator.next()
                // BreakIterator.next returns -1 (BreakIterator.DONE) past the last boundary; null
                // signals the end to the caller.
                return if (next == -1) null else next
            }

            12 -> {
                val label = captured as AnnotatedString
                val semanticsScope = obj as SemanticsPropertyReceiver
                semanticsScope.n(H1.t_2.z, ColumnLists.toText(label))
                return Unit
            }

            13 -> {
                val composerActions = captured as ComposerInputRowActions
                val semanticsScope2 = obj as SemanticsPropertyReceiver
                val actionDispatcher = ActionDispatcher2(composerActions, 1)
                semanticsScope2.n(
                    H1.k_2.b,
                    H1.a_2(null, actionDispatcher)
                )
                return Unit
            }

            14 -> {
                (captured as CoordinatesHolder).nestedScrollParent = obj as LayoutCoordinates
                return Unit
            }

            16 -> {
                val configuration = captured as NewTaskComposerConfiguration
                var draft = obj as ComposerDraft
                // The configuration is applied only if the draft still targets the same
                // environment; a draft whose target changed, or has none, is returned unchanged
                // and the skip is logged.
                if (draft.target?.environmentId == configuration.environmentId) {
                    draft = draft.copy(configuration = configuration)
                } else {
                    AppLogger.log(
                        LogLevel.INFO,
                        "Helio.State",
                        "home_composer event=configuration_ignored reason=target_changed",
                        null
                    )
                }
                return draft
            }

            17 -> return (captured as AppLocalization).getString(obj as Int)
            18 -> {
                val transform = captured as SwitchLambda
                val iterable = obj as List<*>
                // The list is presized from the input before mapping; the same pattern repeats in
                // the next two branches.
                val arrayList = ArrayList<Any?>(((iterable) as? Collection<*>)?.size ?: 10)
                for (item in iterable) {
                    arrayList.add(transform.invoke(item))
                }
                return arrayList
            }

            19 -> {
                val reducer = captured as TaskStateReducer
                val iterable2 = obj as List<*>
                val arrayList2 = ArrayList<Any?>(((iterable2) as? Collection<*>)?.size ?: 10)
                for (item in iterable2) {
                    arrayList2.add(reducer.invoke(item))
                }
                return arrayList2
            }

            20 -> {
                val action = captured as SemanticsOrThreadAction
                val iterable3 = obj as List<*>
                val arrayList3 = ArrayList<Any?>(((iterable3) as? Collection<*>)?.size ?: 10)
                for (item in iterable3) {
                    arrayList3.add(action.invoke(item))
                }
                return arrayList3
            }

            21 -> {
                val actions = captured as ArtifactViewerListActions
                actions.open.invoke((obj as ArtifactListItem).path)
                return Unit
            }

            22 -> return ResetAction(1, captured as ArtifactLoader)
            23 -> {
                val session = captured as VoiceInputSession
                obj as Throwable
                session.showMessage.invoke(session.getString.invoke(R.string.voice_input_error_failed))
                return Unit
            }

            24 -> {
                val resolveDraft = DeviceScreens.resolveDraft(
                    captured as Context,
                    obj as Uri,
                    null,
                    false
                )
                return AttachmentMetadata(
                    resolveDraft.name,
                    resolveDraft.mimeType,
                    resolveDraft.image()
                )
            }

            25 -> {
                val holder = captured as ScrollState
                obj as Float
                return holder.d.f().toFloat()
            }

            26 -> {
                val key = captured as LazyListState
                obj as Float
                val layoutInfo = key.layoutInfo
                val item = (layoutInfo.k as List<*>).firstOrNull() as LazyListItemInfo?
                val intValue = if (item == null) 0 else {
                    item.q
                }
                // Example: l = 10, q item = 2, n = 50, q = 4, obj = 3 gives -10 + 100 + 4 - 3 =
                // 91.
                return ((-layoutInfo.l) + (intValue.toFloat() * layoutInfo.n) + layoutInfo.q - obj)
            }

            28 -> {
                val statusState = captured as StatusSectionState
                val thread = obj as ConversationThread
                val sessionItem = statusState.section
                return "status_" + sessionItem + "_" + thread.threadId
            }

        }
        return Unit
    }
}

// The former default branch of ActionHandler2 (the kind after the last numbered one): no file constructs that kind.
private fun actionHandler2Default(index: Int): Any? = when (index) {
            else -> {
                // Any index beyond 28 lands here, so this branch also receives unexpected indices.
                captured as DesktopShortcutBridge
                obj as String
                AppLogger.infoNav("home_add_desktop action=download")
                captured.add(obj)
                return Unit
            }
}
