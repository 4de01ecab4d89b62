/*
 * Implements one single-argument callback object whose kind picks among many small behaviors:
 * forwarding composer and voice input, pruning pending stream events while lowering a byte count,
 * logging image decode failures, drawing sprite frames, toggling device visibility, matching
 * environments, paging, measuring text lines and layout bounds, renaming threads and toggling
 * repository selection. Kinds 8, 9, 10 and 23 return a Boolean, kinds 14, 16, 18 and any unmatched
 * kind return a cleanup object built from receiver and argument, and the rest return Unit.
 */
package app.chat

import app.chat.ui.DeviceCredentialAuth
import app.diagnostics.Utf8Truncator as TextLimits
import app.chat.ui.ForwardingCallback
import app.model.Message2
import app.session3.PromptBounds
import app.session3.WindowPositioner as PromptBoundsTracker
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.bridge.CleanupAction
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlin.math.roundToInt
import app.model.ConversationStreamEvent
import app.model.VmSourceIdentity
import app.model.ArtifactListItem
import app.model.RemoteEnvironment
import coil.compose.AsyncImagePainter
import app.session3.ComposerQueueState
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.text.TextLayoutResult
import kotlin.math.ceil
import app.diagnostics.NoneState
import app.model.GitHubRepository
import app.model.GitHubRepositorySelection

// Shared single-argument callback; [kind] selects which behavior runs (kind 17 is the default now; the kinds no file
// builds are in ParentScrollLambda_uncalled.kt).
class ParentScrollLambda(
  public val receiver: Any?,
  public val kind: Int,
  public val argument: Any?,
) : (Any?) -> Any? {
  override operator fun invoke(value: Any?): Any? {
    // Each branch casts receiver, argument and value to the types it needs, so a kind paired with
    // the wrong objects fails with ClassCastException when invoked, not when constructed.
    when (this.kind) {
      0 -> {
        val draft = receiver as VoiceDraft
        val session = argument as RealtimeVoiceSession?
        val active = value as Boolean
        // The draft is finished first; only a false flag with a session present also cancels that
        // session's connect job, and a null job is skipped.
        draft.finish(active)
        if (!active && session != null) {
          session.connectJob?.cancel()
        }
        return Unit
      }
      2 -> {
        val queue = receiver as ComposerQueueState
        val onText = argument as (Any?) -> Any?
        val text = value as String
        // While the queue edits an item the text goes to that edit; otherwise it goes to the caller.
        if (queue.isEditing()) {
          queue.updateEditingText(text)
        } else {
          onText(text)
        }
        return Unit
      }
      5 -> {
        val onVoiceSelected = receiver as (Any?, Any?) -> Any?
        val host = argument as ConversationComposerHostState
        val voiceId = value as String
        // The plus sheet is closed before the chosen voice id is reported, with null as the
        // callback's second argument.
        host.closePlusSheetAfterOptionSelection()
        onVoiceSelected(voiceId, null)
        return Unit
      }
      7 -> {
        val controller = receiver as SessionController
        val input = argument as VmSourceIdentity
        // Only a true value records the identity's keys; the message cache is scheduled in both
        // cases.
        if (value as Boolean) {
          controller.turnTracker.rememberKeys(input, null)
        }
        controller.scheduleMessageCache(true)
        return Unit
      }
      8 -> {
        val minSequence = receiver as Int
        val controller = argument as SessionController
        val pending = value as ConversationStreamEvent
        // True for events whose sequence number is at least minSequence, and each such event's
        // estimated size is subtracted from byteCount at the same time: with minSequence 5, events
        // 5 and 7 give true, event 4 gives false.
        val removed = pending.sequenceNumber >= minSequence
        if (removed) {
          controller.byteCount -= SessionController.estimateSize(pending)
        }
        return removed
      }
      9 -> {
        val sequences = receiver as LinkedHashSet<Any?>
        val controller = argument as SessionController
        val pending = value as ConversationStreamEvent
        // The opposite test of a keep set: an event whose sequence number is absent from sequences
        // returns true and leaves byteCount; present ones return false untouched.
        val kept = sequences.contains(pending.sequenceNumber)
        val removed = !kept
        if (!kept) {
          controller.byteCount -= SessionController.estimateSize(pending)
        }
        return removed
      }
      10 -> {
        val target = receiver as ConversationStreamEvent
        val controller = argument as SessionController
        val pending = value as ConversationStreamEvent
        // Matches by sequence number rather than object identity, so a different event object with
        // the same number also returns true and is subtracted.
        val matches = pending.sequenceNumber == target.sequenceNumber
        if (matches) {
          controller.byteCount -= SessionController.estimateSize(pending)
        }
        return matches
      }
      11 -> {
        val item = receiver as ArtifactListItem
        val onFailed = argument as () -> Any?
        val error = value as AsyncImagePainter.State.Error
        val throwable = error.result.throwable
        // A name without a dot logs as unknown and the extension is lowercased, so photo.PNG logs
        // png.
        val extension = item.displayName.substringAfterLast('.', "unknown").lowercase()
        val errorType = throwable::class.simpleName ?: "Unknown"
        val cause = throwable.cause
        // A missing cause and a cause class without a simple name both log as none; the error type
        // falls back to Unknown the same way.
        val causeType = (if (cause == null) null else cause::class.simpleName) ?: "none"
        AppLogger.log(
          LogLevel.INFO,
          "Alnevio.State",
          "artifact_inline_image_decode result=failed extension=$extension error_type=$errorType cause_type=$causeType",
          null,
        )
        // onFailed runs only after the log line is written.
        onFailed()
        return Unit
      }
      12 -> {
        val image = receiver as ImageBitmap
        val frame = argument as MutableIntState
        val scope = value as DrawScope
        // Frames are laid out as a 10x10 grid of 240px tiles.
        val index = Math.floorMod(frame.intValue, 100)
        val width = scope.size.width.roundToInt()
        val height = scope.size.height.roundToInt()
        // Index 23 reads the tile at x 720, y 480; the destination fills the draw area, with each
        // rounded side held at least 1 pixel.
        scope.drawImage(
          image = image,
          srcOffset = IntOffset(index % 10 * 240, index / 10 * 240),
          srcSize = IntSize(240, 240),
          dstOffset = IntOffset.Zero,
          dstSize = IntSize(if (width < 1) 1 else width, if (height >= 1) height else 1),
          filterQuality = FilterQuality.High,
        )
        return Unit
      }
      14 -> {
        val device = receiver as DeviceState
        val auth = argument as DeviceCredentialAuth
        // Only constructs the cleanup object over the device and auth; value is ignored and
        // nothing runs here.
        return CleanupAction(device, 26, auth)
      }
      15 -> {
        val visibility = receiver as Map<String, Boolean>
        val onChanged = argument as (Any?) -> Any?
        val visible = value as Boolean
        // The input map is copied before editing, so only the copy reaches onChanged.
        val updated = visibility.toMutableMap()
        for (key in listOf("alnevio", "cli", "ide", "editor_agent")) {
          // A true value removes all four keys from the copy; false writes false for each of them.
          if (visible) {
            updated.remove(key)
          } else {
            updated[key] = false
          }
        }
        onChanged(updated)
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "remote_device_visibility_changed visible=$visible", null)
        return Unit
      }
      16 -> {
        val runner = receiver as DebouncedJobRunner
        val other = argument as DebouncedJobRunner
        return CleanupAction(runner, 27, other)
      }
      23 -> {
        val intent = receiver as NewTaskEntryIntent
        val candidateIds = argument as Set<Any?>
        val environment = value as RemoteEnvironment
        // An environment matches when ChatHelpers.isTrue accepts it for the preferred product and
        // either the policy takes every matching product or its id is among the candidates.
        return ChatHelpers.isTrue(environment, intent.preferredProduct) &&
          (intent.candidatePolicy == CandidatePolicy.ALL_MATCHING_PRODUCT || candidateIds.contains(environment.id))
      }
      24 -> {
        val side = receiver as Scope2
        val pageState = argument as MutableState<Any?>
        val page = value as Int
        // Only the FRONT side writes, and only when the page is more than one away from the stored
        // value: stored 3 and page 5 updates, page 4 or 2 does not.
        if (side == Scope2.FRONT &&
          Math.abs((pageState.value as Number).toInt() - page) > 1
        ) {
          pageState.value = page
        }
        return Unit
      }
      // ---- Kinds 18, 26, 28 and 22, line for line (18's
      // DisposeTask is app.chat's; 26's MultiParagraph/TextLayoutResult letters and 28's x1.d0_2.e as names.tsv;
      // NestedScrollHelper's field is coordinates; 22 reads the view model's target and selection as Kotlin properties)
      18 -> {
        val holder = receiver as StateHolder
        // Returns a DisposeTask of kind 0 over the holder and argument; value is ignored.
        return DisposeTask(holder, 0, argument)
      }
      26 -> {
        val lineHeightState = argument as MutableIntState
        val lineHeight = receiver as MutableIntState
        val result = value as TextLayoutResult
        val paragraph = result.multiParagraph
        // An empty layout writes nothing. Otherwise lineHeight gets the first line's bottom
        // rounded up and lineHeightState the truncated midpoint of its top and bottom: top 4.0 and
        // bottom 21.5 give 22 and 12.
        if (paragraph.lineCount > 0) {
          val firstLine = ceil(result.getLineBottom(0)).toInt()
          val top = paragraph.getLineTop(0)
          val center = ((paragraph.getLineBottom(0) + top) / 2.0f).toInt()
          // Each state is written only when its value differs, so a repeated identical measurement
          // causes no state write.
          if (firstLine != lineHeight.intValue) {
            lineHeight.intValue = firstLine
          }
          if (center != lineHeightState.intValue) {
            lineHeightState.intValue = center
          }
        }
        return Unit
      }
      28 -> {
        val helper = receiver as NestedScrollHelper
        val onBottomChanged = argument as (Any?) -> Any?
        val coordinates = value as LayoutCoordinates
        // The coordinates are stored on the helper before the window-space bottom edge, rounded to
        // an Int, is reported.
        helper.coordinates = coordinates
        onBottomChanged(coordinates.boundsInWindow().bottom.roundToInt())
        return Unit
      }
      4 -> {
        val controller = receiver as SessionController
        val onRenamed = argument as (Any?) -> Any?
        val newTitle = value as String
        val callback = ForwardingCallback(10, onRenamed)
        val thread = controller.activeThread()
        if (thread != null) {
          // The new title is trimmed, then passed to TextLimits.truncate with 255.
          val title = TextLimits.truncate(255, newTitle.trim())
          // A rename coroutine launches only for a non-archived thread, a non-empty title that
          // differs from the current one and no loading flag set; with no active thread the call
          // does nothing.
          if (!thread.isArchived && title.length != 0 && title != thread.title && !controller.hasAnyLoadingFlag()) {
            controller.coroutineScope.launch(block = RenameTaskCoroutine(controller, thread, title, callback, null))
          }
        }
        return Unit
      }
      6 -> {
        val tracker = receiver as PromptBoundsTracker
        val message = argument as Message2
        val coordinates = value as LayoutCoordinates
        val messageId = message.id
        // Offset packs y into the low 32 bits of packedValue as float bits, so masking and
        // Float.fromBits recover the message's top edge in window space.
        val top = Float.fromBits((coordinates.localToWindow(Offset.Zero).packedValue and 0xffffffffL).toInt())
        val height = coordinates.size.height
        // The snapshot is replaced only while a request is active and this message is the one the
        // tracker holds as visible.
        if (tracker.isRequestActive() && messageId == tracker.visibleItemState.value) {
          tracker.layoutSnapshot = PromptBounds(messageId, height = height, top = top)
        }
        return Unit
      }
      22 -> {
        val viewModel = receiver as GitHubReposViewModel
        val controller = argument as SessionController
        val repository = value as GitHubRepository
        // Captured before any change; the tracking step at the end compares it with the target
        // after selectTarget.
        val wasSelected = viewModel.target?.fullName == repository.fullName
        val selectedTarget = viewModel.selectedTarget
        val selection = viewModel.selectedRepositories.firstOrNull { it.repository.fullName == repository.fullName }
        val isSelected = viewModel.target?.fullName == repository.fullName
        // When the tapped repository is both the current target and already selected, it is
        // removed and the last remaining selection, if any, becomes target with its branch;
        // otherwise it becomes the target, keeps any stored branch and is appended only when new.
        if (isSelected && selection != null) {
          val remaining = viewModel.selectedRepositories.filter { it.repository.fullName != repository.fullName }
          viewModel.setSelectedRepositories(remaining)
          val next = viewModel.selectedRepositories.lastOrNull() as GitHubRepositorySelection?
          viewModel.selectedTarget = next?.repository
          viewModel.setSelectedBranch(next?.branch)
          viewModel.setRepositoriesState(NoneState)
          if (next != null) {
            val nextRepository = next.repository
            if (nextRepository != null) {
              viewModel.selectTarget(nextRepository)
            }
          }
          AppLogger.shared.info(
            "Alnevio.Auth",
            "GitHubRepos: repository selection removed, selected_count=${viewModel.selectedRepositories.size}",
            null,
          )
        } else {
          viewModel.selectedTarget = repository
          viewModel.setSelectedBranch(selection?.branch)
          if (selection == null) {
            viewModel.setSelectedRepositories(viewModel.selectedRepositories + GitHubRepositorySelection(repository, null))
          }
          viewModel.setRepositoriesState(NoneState)
          AppLogger.shared.info(
            "Alnevio.Auth",
            "GitHubRepos: repository selection updated, selected_count=${viewModel.selectedRepositories.size}",
            null,
          )
          viewModel.selectTarget(repository)
        }
        // An attachment is tracked only when the repository was not the target before and is the
        // target after the update.
        if (!wasSelected) {
          if (viewModel.target?.fullName == repository.fullName) {
            controller.trackAttachmentAdded(1, "github_repository")
          }
        }
        return Unit
      }
      else -> {
        // Any kind not matched above treats receiver as a NestedScrollHelper and argument as a
        // String key and returns a CleanupAction of kind 29.
        val helper = receiver as NestedScrollHelper
        val key = argument as String
        return CleanupAction(helper, 29, key)
      }
    }
  }
}
