// Constructors and branches of app.voice3.ActionTask that no file constructs (no caller passes their kinds), moved out
// line for line; they read types no file declares or another version of built classes. Stays out of the build. The wrapper class is named apart so the trial sees no second ActionTask.
// Kinds 4, 5, 6, 7, 11 and 13 (with the constructors of 4, 5, 6, 11) went back into ActionTask.kt;
// Kinds 1, 2 (with its constructor), 16, 17 and 18. Kind 9.
package app.voice3

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.account.VmStoredContent
import app.audit.AuditArtifact
import app.audit.AuditEventReporter
import app.audit.AuditLog
import app.audit.ShareAction
import app.auth2.LoginViewModel
import app.auth2.handleBackNavigation
import app.camera.tasks.QbotSupport
import app.chat.AgentOutputUsageContext
import app.chat.ArtifactShareButtonPolicy
import app.chat.AttachmentPreparer
import app.chat.ChatButtons
import app.chat.ConversationBodyPreview
import app.chat.ConversationBodyReference
import app.chat.DebouncedJobRunner
import app.chat.DeviceScreens
import app.chat.EditorInputBeginHandler
import app.chat.MessageContent
import app.chat.MessageSection
import app.chat.PreviewController
import app.chat.ScrollConditions
import app.chat.SessionComposerState
import app.chat.SessionController
import app.chat.ValueBox
import app.chat.VmChildrenWindow
import app.chat.averageItemHeight
import app.core2.HashCombiner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback2.FeedbackViewModel
import app.install.FailedStatus
import app.update.InstallState
import app.install.RecoveryAction
import app.model.ArtifactCacheLease
import app.model.ComposerQueueItem
import app.model.Message2
import app.model.SessionCommand
import app.navigation.NavigationController
import app.cytalio.AttachmentReference
import app.cytalio.QbotAttachmentOpen
import app.cytalio.QbotConnection
import app.cytalio.QbotConnectorState
import app.cytalio.QbotConnectorViewModel
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotRepository2
import app.session3.ComposerQueueState
import app.session3.WindowPositioner
import app.ui3.MarkReadJobBody
import com.google.android.gms.internal.measurement.t1_2
import com.alnevio.mobile.features.qbot.QbotApiKeyForm
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import kotlin.jvm.internal.Ref
import network.protocol.Navigation
import org.json.JSONObject
import androidx.activity.result.ActivityResultLauncher
import kotlin.jvm.functions.Function4
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListItemInfo

// Deferred action; `kind` picks the branch and how the captured values are read.
class ActionTaskUncalled(
    @JvmField val owner: Any?,
    @JvmField val text: Any?,
    @JvmField val extra: Any?,
    @JvmField val holder: Any?,
    @JvmField val callback: Any?,
    @JvmField val state: Any?,
    @JvmField val kind: Int
) : () -> Any? {

    /**
     * Each branch casts the six slots to the types its constructor stored. A task built with one
     * kind and read as another fails with a ClassCastException on the first cast.
     */
    override fun invoke(): Any? {
        when (kind) {
            3 -> {
                val model = owner as QbotConnectorViewModel
                val providerId = text as String
                val connector = extra as QbotConnectorCard
                val isReady = holder as Ref.BooleanRef
                val showApiKey = callback as Ref.BooleanRef
                val apiKeyForm = state as QbotApiKeyForm
                val ready = QbotConnectorViewModel.checkReady(model, providerId, connector)
                // Ready needs both the view model check and a connector status of exactly "ready".
                // A positive check with any other status still leaves isReady false.
                isReady.element = ready && connector.result.status == "ready"
                // The API key form shows only when the check passes, a connector state exists for
                // this provider, it is not awaiting an action, and it matches the form. A missing
                // state gives false.
                showApiKey.element = if (ready) {
                    val state = (model.entries.flow.value as Map<*, *>)[providerId] as QbotConnectorState?
                    state != null && !QbotSupport.isAwaitingAction(state) &&
                        QbotSupport.matchesApiKeyForm(connector, apiKeyForm)
                } else {
                    false
                }
                return Unit
            }

            8 -> {
                val children = owner as ComposerQueueState
                val item = text as ComposerQueueItem
                val index = extra as MutableIntState
                val result = holder as CoroutineScope
                val then = callback as (Any?, Any?) -> Any?
                val start = state as MutableState<Any?>
                val queueStatus = children.queueStatus().current
                val activeSessionId = queueStatus?.sessionId
                // The counter is bumped before it is read, so each request gets a new task number;
                // a counter at 3 sends 4. The handler receives the index too, so it can compare
                // against later bumps.
                index.intValue = index.intValue + 1
                val task = index.intValue
                children.requestItem(
                    item.inputID, EditorInputBeginHandler(
                        result,
                        task,
                        activeSessionId,
                        children,
                        item,
                        queueStatus,
                        then,
                        index,
                        start
                    )
                )
                return Unit
            }

            10 -> {
                val value = owner as LazyListState
                val worker = text as SessionController
                val pageMode = extra as MutableState<Any?>
                val runner = holder as WindowPositioner
                val source = callback as MutableState<Any?>
                val pin = state as MutableState<Any?>
                val layoutInfo = value.layoutInfo
                // An active worker in page mode blocks loading unless value.h.a() holds.
                if (worker.hasActiveWorker() && pageMode.value as Boolean && !value.h.a()) return false
                if (!ScrollConditions.isUnlocked(worker, source, pin, layoutInfo)) return false
                val first = (layoutInfo.k as List<*>).lastOrNull() as LazyListItemInfo?
                val start = first?.a ?: -1
                val total = layoutInfo.n
                val paused = worker.isPaused() && !runner.isActive()
                val hidden = worker.isStreamingActive()
                val averagePx = averageItemHeight(layoutInfo)
                val trigger = ScrollConditions.computeScrollOffset(worker, layoutInfo)
                // Loading happens only when paused with no active runner, not streaming, and with
                // at least one item.
                if (!paused || hidden || total <= 0) return false
                // The last four items count as the end. With total 20, any start of 16 or more
                // returns true.
                if (total > 0 && start >= total - 4) return true
                val remaining = total - 1 - start
                if (averagePx <= 0 || trigger <= 0) return false
                // The distance is compared in pixels. With total 20 and start 5, remaining is 14,
                // and with an average of 50 px that makes 700 px, which is under a trigger of 800.
                // toLong keeps the product from overflowing Int.
                return remaining <= 0 || remaining.toLong() * averagePx < trigger
            }

            14 -> {
                val viewModel = owner as ArtifactShareButtonPolicy
                val target = extra as Context
                val shareTitle = text as String
                val artifactState = holder as PreviewController
                val dispatch = callback as Function4<Any?, Any?, Any?, Any?, Any?>
                val selectedArtifact = state as ArtifactCacheLease?
                if (viewModel.restricted) {
                    Navigation.share(target, shareTitle)
                } else {
                    val content = artifactState.result()
                    if (content != null) {
                        dispatch.invoke(
                            content,
                            selectedArtifact?.scopeHash, artifactState.loader::authorize,
                            artifactState.session.artifact.options
                        )
                    }
                }
                return Unit
            }

        }
        return Unit
    }
}
