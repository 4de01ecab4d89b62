package app.chat

import app.chat.ui.DeviceCredentialAuth
import androidx.compose.runtime.MutableIntState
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

// Shared single-argument callback; [kind] selects which behavior runs (kind 17 is the default now; the kinds no file
// builds are in ParentScrollLambda_uncalled.kt).
class ParentScrollLambda(
  public val receiver: Any?,
  public val kind: Int,
  public val argument: Any?,
) : (Any?) -> Any? {
  override operator fun invoke(value: Any?): Any? {
    when (this.kind) {
      7 -> {
        val controller = receiver as SessionController
        val input = argument as VmSourceIdentity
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
        // Events at or above minSequence are removed, and their estimated size is subtracted so
        // byteCount keeps matching the retained events.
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
        // Only events whose sequence number is in the set survive; every dropped event is
        // subtracted from byteCount.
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
        // Removes the single event sharing the target's sequence number and subtracts its
        // estimated size.
        val matches = pending.sequenceNumber == target.sequenceNumber
        if (matches) {
          controller.byteCount -= SessionController.estimateSize(pending)
        }
        return matches
      }
      12 -> {
        val image = receiver as ImageBitmap
        val frame = argument as MutableIntState
        val scope = value as DrawScope
        // Frames are laid out as a 10x10 grid of 240px tiles.
        val index = Math.floorMod(frame.intValue, 100)
        val width = scope.size.width.roundToInt()
        val height = scope.size.height.roundToInt()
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
        return CleanupAction(device, 26, auth)
      }
      15 -> {
        val visibility = receiver as Map<String, Boolean>
        val onChanged = argument as (Any?) -> Any?
        val visible = value as Boolean
        val updated = visibility.toMutableMap()
        // Showing removes the overrides so each key falls back to its default, while hiding pins
        // every listed key to false.
        for (key in listOf("alnevio", "cli", "ide", "editor_agent")) {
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
      else -> {
        val helper = receiver as NestedScrollHelper
        val key = argument as String
        return CleanupAction(helper, 29, key)
      }
    }
  }
}
