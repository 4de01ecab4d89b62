// Kinds of the ParentScrollLambda bag (app/chat/ParentScrollLambda.kt) that no file constructs or reads (R8 merged
// these callbacks of the voice composer, rename, prompt bounds, artifact images, visualization, legacy devices,
// selection, repositories and the new-task target); moved here line for line, out of the build, with the tail that
// ran for kinds above 28. Kinds 0, 2, 5, 7-12, 14-16, 23, 24 and 17 (the default now) stay in the class;
// 18, 22, 26 and 28 went back, then 4 and 6.
package app.chat

import app.cache2.Scope2
import app.ui.DisposeTask
import app.chat.ui.DeviceCredentialAuth
import app.chat.ui.ForwardingCallback
import app.chat.ui.SelectionActions
import android.content.Context
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.voice.text.BridgeWebView
import app.bridge.CleanupAction
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.NoneState
import core.TextLimits
import app.chat.DispatchRunnable
import app.download.DispatchLambda
import java.time.Instant
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lists.RowKey
import app.model.ArtifactListItem
import app.model.ConversationStreamEvent
import app.model.GitHubRepository
import app.model.GitHubRepositorySelection
import app.model.Message2
import app.model.RemoteEnvironment
import app.model.VmSourceIdentity
import app.cytalio.ArtifactListContent
import app.cytalio.QbotItemMapper
import app.session3.ComposerQueueState
import app.session3.PromptBounds
import session.PromptBoundsTracker
import app.session.ValueSupplier
import app.ui3.RouteContentLambda
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice.text.WebViewFactory
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.foundation.ScrollState
import coil.compose.AsyncImagePainter

/**
 * Uses the same receiver, kind and argument dispatch as ParentScrollLambda for another set of
 * kinds; a kind without a branch falls through to the composer draft update at the end.
 */
class ParentScrollLambdaUncalled(
  public val receiver: Any?,
  public val kind: Int,
  public val argument: Any?,
) : (Any?) -> Any? {
  override operator fun invoke(value: Any?): Any? {
    when (this.kind) {
      1 -> {
        val controller = receiver as SessionController
        val onDispose = argument as () -> Any?
        val release: Any
        // While loading, the release is a fixed ValueSupplier; otherwise retryCount4 is
        // incremented and the release wraps a fresh s_2 of 0 with the controller, and either one
        // goes into the returned ActionDispatch.
        if (controller.isLoading()) {
          release = ValueSupplier(15)
        } else {
          controller.retryCount4++
          val released = kotlin.jvm.internal.s_2(0)
          release = DeferredAction(released, 20, controller)
        }
        return ActionDispatch(controller, onDispose, release, 0)
      }
      3 -> {
        val handler = receiver as ActionHandler
        val onItem = argument as (Any?) -> Any?
        val item = value as ArtifactListItem
        // The handler runs before the item is passed on.
        handler.invoke()
        onItem(item)
        return Unit
      }
      13 -> {
        val config = receiver as LegalState
        val failedState = argument as MutableState<*>
        val context = value as Context
        val layout = FrameLayout(context)
        // A failure creating or configuring the web view is logged with only the exception class
        // name, and the FrameLayout is still returned, empty in that case.
        try {
          val webView = VisualizationWebView(context, config.content)
          WebViewFactory.configure(webView)
          layout.addView(webView)
        } catch (e: Exception) {
          val message = "visualization stage=create_failed error_type=${e::class.simpleName}"
          AppLogger.log(LogLevel.INFO, "Alnevio.WebView", message, null)
          // The DispatchRunnable over failedState is posted to the layout's queue, so it runs
          // later rather than inside this call.
          layout.post(DispatchRunnable(22, failedState))
        }
        return layout
      }
      19 -> {
        val presentation = receiver as LegacyDeviceUpgradePresentation
        val now = argument as Instant
        val scope = value as LazyListScope
        val devices = presentation.devices
        // One lazy item per device is registered; key, content type and content are each built
        // over the same devices list.
        val deviceKey = ItemKeyLambda(21)
        val size = devices.size
        val key = DispatchLambda(deviceKey, 26, devices)
        val contentType = QbotItemMapper(9, devices)
        val content = ArtifactListContent(devices, now, presentation, 2)
        scope.items(size, key, contentType, ComposableLambdaImpl(-1091073711, true, content))
        return Unit
      }
      20 -> {
        val layout = receiver as MarkdownLongTableLayout
        val scrollState = argument as ScrollState
        val scope = value as LazyListScope
        // One lazy item per table row, with row content built over the layout and the shared
        // scroll state.
        val size = layout.rows.size
        val rowKey = RowKey(21)
        val rowContent = RouteContentLambda(layout, 10, scrollState)
        scope.items(size, rowKey, itemContent = ComposableLambdaImpl(-1814683070, true, rowContent))
        return Unit
      }
      21 -> {
        val actionsState = receiver as MutableState<*>
        val controller = argument as SelectionCopyController
        (actionsState.value as SelectionActions).registerHitTest(controller::hitTest)
        (actionsState.value as SelectionActions).registerSelectAll(controller::selectAllFromCard)
        return DisposeTask(actionsState, 4, controller)
      }
      25 -> {
        val scope = receiver as CoroutineScope
        val webView = argument as BridgeWebView
        // ResumeLambda is launched on the scope only for a true value; false does nothing.
        if (value as Boolean) {
          scope.launch(block = ResumeLambda(webView, null))
        }
        return Unit
      }
      27 -> {
        val state = receiver as ComposerState3
        val tokenHolder = state.input.tokenHolder
        var token: Any? = null
        // With no token holder nothing is stored and the returned DisposeTask carries null;
        // otherwise argument becomes the holder's token and is carried as well.
        if (tokenHolder != null) {
          tokenHolder.token = argument
          token = argument
        }
        return DisposeTask(tokenHolder, 9, token)
      }
    }
    // Reached by every kind the when above does not return from.
    val entryRef = receiver as Ref.ObjectRef<Any?>
    val overlays = argument as List<*>
    val draft = value as ComposerDraft
    val homeVoiceTarget = draft.homeVoiceTarget
    val target: NewTaskTarget?
    if (homeVoiceTarget != null) {
      target = TargetResolver.resolve(homeVoiceTarget.entry, overlays, homeVoiceTarget.remembered, homeVoiceTarget.supportsCloudAgents)
    } else {
      target = draft.homeEntryAction
    }
    // The target is published through entryRef before a copy of the draft with that target is
    // returned, so the ref and the result hold the same value.
    entryRef.element = target
    return draft.copy(homeEntryAction = target)
  }
}
