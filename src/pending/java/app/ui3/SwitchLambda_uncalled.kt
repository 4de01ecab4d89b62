// Kinds of SwitchLambda (app/ui3/SwitchLambda.kt) that no file constructs (R8 merged these callbacks of the home,
// drawer, sheet and view-attachment code; their callers use lambdas of their own); moved here line for line, out of the
// build (listed in repeats.txt). Kind 15 (ToolSheetContent) stays; the default (a view attach listener) moved:
// no file constructs SwitchLambda with another kind. Kinds 0, 7, 8, 10 and 11 went back (they compile); 1 and 16 (voice).
package app.ui3

import app.ui.AttachedViewHandler
import app.chat.ui.ViewAttachListener
import app.chat.ViewDisposeTask
import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.chat.ActiveSession
import app.chat.CliBackend
import app.chat.ComposerDraft
import app.chat.ComposerSession
import app.chat.EditorAgent
import app.chat.IdeConfig
import app.navigation.ItemMapper
import app.chat.ItemSource
import app.chat.LambdaDispatcher2
import app.chat.PickerContent
import app.chat.SessionController
import app.chat.TaskProduct
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.notification.PendingEventQueue
import app.model.ArtifactListItem
import app.model.AvailableModelsUpdate
import app.model.ConversationMode
import app.model.ConversationThread
import app.model.EnvironmentType
import app.navigation.ListItemKey
import app.navigation.NavigationEntry
import app.cytalio.QbotProfileState
import app.cytalio.QbotProfileSync2
import app.ui.CollectionUtils
import app.chat.ComposerContent
import app.ui.DisposeTask
import app.ui.EffectDisposeTask
import app.voice4.VoiceDraft
import com.alnevio.mobile.features.qbot.QbotProfile
import kotlin.jvm.internal.Ref

class SwitchLambdaUncalled(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val enabled: Boolean,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            2 -> {
                val profileUp = first as QbotProfile
                val syncHolder = second as QbotProfileSync2
                val tuple = value as QbotProfileState
                // Non-null avatar fields on the incoming profile raise the sync flags before the
                // state is merged.
                if (profileUp.avatars != null) {
                    syncHolder.loading = true
                }
                if (profileUp.avatarStates != null) {
                    syncHolder.ready = true
                }
                val merged = CollectionUtils.forceProfile(tuple.profile, profileUp, true)
                return syncHolder.applyState(
                    tuple.copy(
                        profile = merged,
                        saving = false,
                        error = if (enabled) tuple.error else null,
                        uploading = false,
                        imageRevision = tuple.imageRevision + 1,
                    )
                )
            }
            3 -> {
                val runner = first as NavigationEntry
                val detailId = second as String
                val item = value as ArtifactListItem
                val detail = ItemMapper.toDetail(detailId, item, enabled)
                CollectionUtils.navigate(runner, "artifact-detail", detail, 4)
                return Unit
            }
            4 -> {
                val session = first as SessionController
                val appliedRef = second as MutableState<((ConversationMode) -> Unit)?>
                val modeValue = value as ConversationMode
                // When disabled, a mode change is ignored entirely, including any applied
                // callback.
                if (enabled) {
                    val applied = appliedRef.value
                    // A registered callback takes over fully; the session fallback below runs only
                    // when none is set.
                    if (applied != null) {
                        applied.invoke(modeValue)
                    } else {
                        val chatSession = session.chatSession
                        val environment = chatSession.selectedEnvironment
                        // Only an active IDE session whose mode actually differs is switched, so
                        // repeating the same mode does nothing.
                        if (environment != null && chatSession.currentSession() is ActiveSession && environment.type == EnvironmentType.IDE && environment.mode != modeValue) {
                            val updated = environment.withMode(modeValue)
                            val newMode = updated.mode
                            chatSession.viewState.value = updated
                            // Switching modes clears the workspace, plan mode and model snapshot
                            // before the model list is refilled for the new mode.
                            chatSession.applyWorkspace(emptyList())
                            chatSession.setPlanMode(false)
                            chatSession.setModelSnapshot(null)
                            val configReady = updated.supportsSessionMode(newMode)
                            chatSession.updateModels(
                                AvailableModelsUpdate(configReady, ""),
                                updated.getAvailableModels(newMode),
                            )
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val camera = first as VoiceDraft
                val dismiss = second as (String) -> Unit
                val append = value as String
                if (enabled) {
                    camera.appendText(append)
                } else {
                    dismiss.invoke(append)
                }
                return Unit
            }
            6 -> {
                val thread = first as ConversationThread?
                val navController = second as SessionController
                // A null thread skips the idle notification, but a dispose task is still returned
                // so the effect can be cleaned up.
                if (thread != null) {
                    navController.onTurnIdle(enabled)
                }
                return EffectDisposeTask(thread, 22, navController)
            }
            9 -> {
                val entryIds = first as List<*>
                val entryExtras = second as String
                val cacheHolder = value as LazyListScope
                val count = entryIds.size
                val key = ListItemKey(6, entryIds)
                val contentType = LambdaDispatcher2(6)
                val composed = PickerContent(entryExtras, entryIds, enabled)
                // Item keys and content type are built from the same id list, so count and keys
                // stay aligned.
                cacheHolder.items(count, key, contentType, ComposerContent(composed, true, -1357115704))
                return Unit
            }
            12 -> {
                val workspace = first as TaskProduct
                val entries = second as (TaskProduct) -> Unit
                val taskProduct = value as ItemSource
                if (taskProduct == IdeConfig) {
                    // CLOUD is treated as DESKTOP here, so selecting IDE emits nothing when the
                    // current product is CLOUD or DESKTOP.
                    val target = if (workspace == TaskProduct.CLOUD) TaskProduct.DESKTOP else workspace
                    val desired = if (enabled) TaskProduct.CLOUD else TaskProduct.DESKTOP
                    if (target != TaskProduct.DESKTOP) {
                        entries.invoke(desired)
                    }
                } else if (taskProduct == EditorAgent) {
                    entries.invoke(TaskProduct.EDITOR_AGENT)
                } else if (taskProduct == CliBackend) {
                    entries.invoke(TaskProduct.CLI)
                }
                return Unit
            }
            13 -> {
                val composerSession = first as ComposerSession
                val draftBox = second as Ref.ObjectRef<Any?>
                val draftSnapshot = value as ComposerDraft
                val newRevision = draftSnapshot.userRevision + 1L
                // A draft without an entry is returned unchanged.
                if (draftSnapshot.entry != null) {
                    if (enabled) {
                        var mapped = draftSnapshot.copy(
                            target = composerSession,
                            targetChosen = true,
                            userRevision = newRevision,
                        )
                        val staleTarget = draftSnapshot.target
                        // The chosen model is dropped when the environment changes, including when
                        // there was no previous target.
                        if (staleTarget?.environmentId != composerSession.environmentId) {
                            mapped = mapped.copy(targetModel = null)
                        }
                        // Only the enabled path bumps the revision and publishes the result
                        // through the shared box.
                        draftBox.element = mapped
                        return mapped
                    }
                    return draftSnapshot.copy(target = composerSession, targetChosen = true)
                }
                return draftSnapshot
            }
            14 -> {
                val newThreadId = first as String
                val enabledFlag = enabled
                val markerBox = second as Ref.BooleanRef
                val conversationBatch = value as ConversationThread
                // The marker is raised only when the matching thread's preference really changes,
                // so callers can detect a no-op.
                if (conversationBatch.id == newThreadId && conversationBatch.voiceTaskModelPreference != enabledFlag) {
                    markerBox.element = true
                    return conversationBatch.copy(voiceTaskModelPreference = enabledFlag)
                }
                return conversationBatch
            }
            else -> {
                val infoView = first as View
                val handle = second as AttachedViewHandler

                val attachState = Ref.ObjectRef<Any?>()
                val listener = ViewAttachListener(attachState, handle, enabled)
                infoView.addOnAttachStateChangeListener(listener)
                // A view that is already attached would never receive the attach callback, so it
                // is delivered here by hand.
                if (infoView.isAttachedToWindow) {
                    listener.onViewAttachedToWindow(infoView)
                }
                return ViewDisposeTask(infoView, 21, listener)
            }
        }
        return Unit
    }
}
