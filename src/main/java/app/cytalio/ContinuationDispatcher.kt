/*
 * Runs one of several small UI and session actions through a single one-argument function object,
 * choosing the action by `variant`. Each branch casts the three captured values and the incoming
 * argument to the types that branch expects, and a mismatch throws `ClassCastException`. Most
 * branches return `Unit`. Variant 10 returns whatever `startVoiceTask` returns, and variants 19
 * and 23 return the task object they build. Any variant without a branch throws
 * `IllegalArgumentException`, so callers must pair each variant with captures of the matching
 * types.
 */
package app.cytalio

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.content.Context
import app.model.ArtifactListItem
import kotlin.jvm.internal.Ref
import network.protocol.Navigation
import androidx.compose.runtime.MutableState
import app.session2.RemoteDeviceRepository
import com.alnevio.mobile.domain.entities.RemoteDeviceDirectory
import app.chat.AskUserComposables
import app.chat.OperationType
import app.chat.readBoolean
import app.chat.ProgressState
import app.chat.SessionController
import app.chat.ThreadSession
import app.model.VmTimelineItem
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThread
import app.navigation.NavigationController
import app.update.startVoiceTask
import app.voice3.VoiceTask
import app.voice4.TaskLaunchMode
import app.voice4.VoiceCatalogService
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.Lifecycle
import app.ui3.ScopedTask
import app.chat.SessionHolder
import app.chat.ui.LifecycleObserverAdapter
import app.chat.DisposeTask

/**
 * The three captures are untyped, and their meaning depends entirely on `variant`, so the same
 * slot may hold a clipboard in one instance and a lifecycle in another.
 */
class ContinuationDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val variant: Int
) : (Any?) -> Any? {
    /**
     * The branch order in the `when` has no effect, because each variant matches exactly one
     * branch.
     */
    override fun invoke(value: Any?): Any? = when (variant) {
        3 -> {
            val clipboard = first as ClipboardManager
            val darkThemeStyle = second as NavigationController
            val string = third as String
            val text = value as String
            // Empty selections are ignored entirely, so nothing is copied, the title stays
            // unchanged and nothing is logged.
            if (text.length > 0) {
                ((clipboard as ClipboardManager)).setText(AnnotatedString(text))
                darkThemeStyle.setTitle(string)
                // Only the character count is logged, never the copied text itself.
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_text_selection event=copy chars=${text.length}", null)
            }
            Unit
        }
        4 -> {
            val screenGraphResolverImpl = first as ProgressState
            val darkThemeStyle = second as NavigationController
            val string = third as String
            // A true result confirms the progress, while false only updates the navigation title
            // with the captured string.
            if (value as Boolean) {
                screenGraphResolverImpl.confirm()
            } else {
                darkThemeStyle.setTitle(string)
            }
            Unit
        }
        10 -> {
            val catalogService = first as VoiceCatalogService
            val conversationThread = second as ConversationThread?
            val modelSession = (third as SessionController).modelSession
            val coroutineScope = value as CoroutineScope
            val taskLaunchContextResolver = TaskLaunchMode.EXISTING_TASK
            // A blank thread id means there is no task to resume.
            val voiceTask = conversationThread?.id?.takeUnless { it.isBlank() }?.let { VoiceTask(it) }
            val modelPreference = modelSession.modelPreferences()
            // When no model is selected, the id falls back to "auto".
            val modelId = modelSession.selectedModel()?.modelId ?: "auto"
            catalogService.startVoiceTask(
                taskLaunchContextResolver,
                coroutineScope,
                voiceTask,
                models = modelPreference,
                selectedModelId = modelId
            )
        }
        18 -> {
            val sessionController = first as SessionController
            val imageKey = second as String
            val fileKey = third as String
            when (value as OperationType) {
                OperationType.IMAGE_ENCODING -> sessionController.removeAttachment(imageKey)
                OperationType.FILE_UPLOAD -> sessionController.removeAttachment(fileKey)
                // Other operation types remove no attachment.
                OperationType.CREATE -> {}
            }
            Unit
        }
        21 -> {
            val density = first as Density
            val alphaState = second as State<Any?>
            val offsetState = third as State<Any?>
            val graphicsLayerScope = value as GraphicsLayerScope
            graphicsLayerScope.alpha = (alphaState.value as Number).toFloat()
            // `translationY` is in pixels, so the `Dp` offset is scaled by density, for example 8
            // dp at density 2.5 gives 20 px.
            graphicsLayerScope.translationY = ((((offsetState.value as Dp)).value) * density.density)
            Unit
        }
        // The copy page task's progress (CopyPageTask).
        29 -> {
            val copyContext = first as app.chat.RepositoryHost
            val key = second as String
            val timelineItem = third as VmTimelineItem
            // The argument is recorded together with the key and a session built from the timeline
            // item's session id.
            val timestamp = value as Long
            val timeline = copyContext.host
            val sessionId = timelineItem.scope.sessionID
            timeline.record(key, timestamp, ThreadSession(sessionId))
            Unit
        }
        0 -> {
            val springScroller = first as SpringScroller
            val distanceRef = second as Ref.FloatRef
            val timeRef = third as Ref.LongRef
            // A locked scroller keeps its running job, while an unlocked one has its job cancelled
            // and cleared and is then marked as animating. The distance and time accumulators are
            // reset in both cases.
            if (!springScroller.locked) {
                springScroller.job?.cancel(null)
                springScroller.job = null
                springScroller.isAnimating.value = true
            }
            distanceRef.element = 0.0f
            timeRef.element = 0L
            Unit
        }
        7 -> {
            val onOpenState = first as MutableState<Any?>
            val context = second as Context
            val linkState = third as MutableState<Any?>
            val artifactListItem = value as ArtifactListItem?
            if (artifactListItem != null) {
                (onOpenState.value as (Any?) -> Any?).invoke(artifactListItem)
            } else {
                // Without an item, the link state must hold a non-null `String`, otherwise the
                // cast throws.
                Navigation.open(context, linkState.value as String)
            }
            Unit
        }
        14 -> {
            val deviceRepository = first as RemoteDeviceRepository
            val devicesState = second as MutableState<Any?>
            val selectionState = third as MutableState<Any?>
            val fallback = value as List<Any?>
            val directory: RemoteDeviceDirectory? = deviceRepository.getCurrentDirectory()
            // Devices from the repository's current directory take priority, and the argument list
            // is used only when there is no directory.
            val devices = directory?.devices ?: fallback
            devicesState.value = devices
            // Clearing the selection keeps it from pointing at a device that may no longer be in
            // the new list.
            selectionState.value = null
            Unit
        }
        6 -> {
            val onHeightChanged = first as (Any?) -> Any?
            val density = second as Density
            val mutableState = third as MutableState<Any?>
            val intSize = value as IntSize
            if (!readBoolean(mutableState as MutableState<Boolean>)) {
                // The low 32 bits of `packedValue` hold the height in pixels, and dividing by
                // density converts it to dp, for example 300 px at density 2.0 gives 150 dp. The
                // height is reported only while the boolean state is false.
                val height = (((intSize.packedValue and 0xffffffffL).toInt()) / density.density)
                onHeightChanged.invoke(Dp(height))
            }
            Unit
        }
        22 -> {
            val answers = first as SnapshotStateMap<Int, String>
            val indexState = second as MutableIntState
            val answeredState = third as MutableState<Any?>
            val str = value as String
            // A blank answer is still stored, and a later answer for the same index overwrites it.
            // Only a non-blank answer records the index as answered.
            answers.put(indexState.intValue, str)
            if (!str.isBlank()) {
                AskUserComposables.recordAnswerIndex(answeredState as MutableState<Set<Int>>, indexState.intValue)
            }
            Unit
        }
        19 -> {
            val lifecycle = first as Lifecycle
            val sessionHolder = second as SessionHolder
            val readableState = third as MutableState<Any?>
            val callbackCleanup = LifecycleObserverAdapter(sessionHolder, 3, readableState)
            lifecycle.addObserver(callbackCleanup)
            // The observer is registered before the task is built, and the same lifecycle and
            // observer are handed to the returned `ScopedTask`.
            ScopedTask(lifecycle, callbackCleanup, sessionHolder, readableState, 2)
        }

        23 -> {
            val lifecycle = first as Lifecycle
            // Unlike variant 19, the second capture is passed to the observer adapter without a
            // cast.
            val runningController = second
            val readableState = third as MutableState<Any?>
            val callbackCleanup2 = LifecycleObserverAdapter(runningController, 4, readableState)
            lifecycle.addObserver(callbackCleanup2)
            DisposeTask(lifecycle, 11, callbackCleanup2)
        }

        else -> throw IllegalArgumentException("ContinuationDispatcher variant $variant")
    }
}
