/*
 * Implements one function type whose behavior is chosen by the index given at construction, with
 * `captured` holding the value that branch works on. Each branch casts `captured` and the argument
 * to the types it expects, so a mismatched pair fails with ClassCastException. Some branches act
 * for their side effect and return Unit. Others compute a key, route, list or value. A few only
 * wrap `captured` in a CleanupTask or ResetAction with a fixed code. An index with no branch
 * throws IllegalArgumentException.
 */
package app.chat

import android.content.Context
import android.net.Uri
import app.data.ConversationDocument as AttachmentMetadata
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.AnnotatedString
import app.session3.WindowPositioner
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.foundation.ScrollState
import app.telemetry.TechnicalAttributes
import app.navigation.buildRoute
import java.util.Locale
import android.icu.text.BreakIterator
import app.bridge.CleanupTask
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.session2.TaskStateReducer
import app.session3.VoiceInputSession
import app.ui3.SwitchLambda
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * The type of `captured` must match what the branch for `index` expects, since nothing checks the
 * pair until invoke runs.
 */
class ActionHandler2(private val index: Int, private val captured: Any?) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (index) {
            6 -> {
                val snapshot = captured as NewTaskSubmissionSnapshot
                val technicalAttributes = obj as TechnicalAttributes
                technicalAttributes.putString(
                    "client_message_id",
                    "controller-user:" + snapshot.createRequestId
                )
                // A missing environment or type yields "" here. Locale.ROOT keeps the result
                // independent of the device locale, so a type named "CLOUD" always becomes
                // "cloud".
                val lowerCase = snapshot.environment?.type?.name.orEmpty().lowercase(Locale.ROOT)
                technicalAttributes.putString("environment_type", lowerCase)
                // Text of only whitespace counts as no text, so a draft with "  " and one image
                // passes false, true, false.
                technicalAttributes.putString(
                    "message_kind",
                    messageKind(
                        !snapshot.text.isBlank(),
                        snapshot.imageDrafts.isNotEmpty(),
                        snapshot.fileDrafts.isNotEmpty()
                    )
                )
                return Unit
            }

            11 -> {
                val routes = captured as MainNavRoutes
                val map = obj as Map<*, *>
                // A missing "source" entry caches an empty string. The route carries only the
                // returned cache key, not the source text.
                val sourceKey = (routes.source as CodeReaderSourceCache).cacheText(map["source"]?.toString() ?: "")
                // The title is cut to its first 64 characters. A missing title or mode is passed
                // on as null.
                return buildRoute(
                    "mermaid-diagram", Pair(
                        "title",
                        map["title"]?.toString()?.let { it.take(64) }
                    ), Pair("sourceKey", sourceKey),
                    Pair("mode", map["mode"]?.toString())
                )
            }

            15 -> {
                val listState = captured as ProjectListState
                val section = obj as ProjectSectionState
                // The section's error survives only when the list reports a partial failure, and
                // is cleared otherwise. The loading-more flag is always reset.
                val error = if (listState.hasPartialFailure) section.error else null
                return section.copy(isLoadingMore = false, error = error)
            }

            27 -> {
                val section = captured as ProjectSectionState
                // Keys combine the section key with the item id, e.g. section "a" and id "7" give
                // "project_a_7". A merged row (ProjectListContent) is keyed by its label.
                val id = (obj as? Identifiable2)?.id ?: (obj as Timestamped).label
                // The label is used when obj is not Identifiable2 or its id is null. Any other
                // object fails the Timestamped cast.
                return "project_" + section.key + "_" + id
            }

            0 -> return CleanupTask(23, captured)
            1 -> {
                val hostState = captured as ConversationComposerHostState
                val graphicsLayer = obj as GraphicsLayerScope
                // The layer is fully transparent while the hold-to-talk session is active and
                // opaque otherwise.
                graphicsLayer.alpha = if (hostState.holdToTalkSession.isActive()) 0.0f else 1.0f
                return Unit
            }
            2 -> return CleanupTask(25, captured as GitHubReposViewModel)
            3 -> {
                (captured as BooleanArray)[0] = obj as Boolean
                return Unit
            }
            5 -> return (captured as LinkedHashSet<*>).contains(obj as String)
            7 -> return CleanupTask(26, captured as IntArray)
            8 -> return CleanupTask(27, captured)
            9 -> {
                val callbacks = captured as HomeVoiceCaptureCallbacks
                // The throwable is only type-checked. Every failure triggers the same error
                // callback.
                obj as Throwable
                callbacks.error.invoke()
                return Unit
            }

            10 -> {
                val iterator = captured as BreakIterator
                obj as Int
                // The Int argument is ignored. Each call advances the shared iterator one
                // boundary, and -1 (BreakIterator.DONE) becomes null to mark the end.
                val next = iterator.next()
                return if (next == -1) null else next
            }

            16 -> {
                val configuration = captured as NewTaskComposerConfiguration
                var draft = obj as ComposerDraft
                // The configuration is applied only when the draft's target environment id equals
                // it. A draft with no target matches only a null id. Otherwise the draft is
                // returned unchanged and the skip is logged.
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
                // Branches 18, 19 and 20 share this pattern: map each element in order through the
                // captured function into a new list sized to the input.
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

            22 -> return ResetAction(1, captured as ArtifactLoader)
            23 -> {
                val session = captured as VoiceInputSession
                obj as Throwable
                // The throwable is not inspected; every failure shows the same localized message.
                session.showMessage.invoke(session.getString.invoke(R.string.voice_input_error_failed))
                return Unit
            }

            28 -> {
                val statusState = captured as StatusSectionState
                val thread = obj as ConversationThread
                val sessionItem = statusState.section
                // The key is built from the section's string form, e.g. section "open" and thread
                // "t1" give "status_open_t1".
                return "status_" + sessionItem + "_" + thread.threadId
            }

            4 -> {
                val positioner = captured as WindowPositioner
                val offset = obj as LayoutCoordinates
                // The low 32 bits of the packed position hold the y coordinate.
                val f = Float.fromBits(offset.localToWindow(Offset.Zero).packedValue.toInt())
                // The window y of the layout's origin is stored only while a positioning request
                // is active; otherwise it is dropped.
                if (positioner.isRequestActive()) {
                    positioner.targetOffset = f
                }
                return Unit
            }
            25 -> {
                val holder = captured as ScrollState
                obj as Float
                // The Float argument is ignored and the current maximum scroll offset is returned.
                return holder.maxValue.toFloat()
            }
            12 -> {
                val label = captured as AnnotatedString
                val semanticsScope = obj as SemanticsPropertyReceiver
                // The semantic text is replaced with a single-entry list holding the captured
                // label.
                semanticsScope.set(SemanticsProperties.Text, listOf(label))
                return Unit
            }
            24 -> {
                // Only the filename, MIME type and image flag of the resolved draft are kept in
                // the returned metadata.
                val resolveDraft = DeviceScreens.resolveDraft(
                    captured as Context,
                    obj as Uri,
                    null,
                    false
                )
                return AttachmentMetadata(
                    resolveDraft.filename,
                    resolveDraft.mimeType,
                    resolveDraft.isImage()
                )
            }
            else -> throw IllegalArgumentException("ActionHandler2 index $index")
        }
    }
}
