/*
 * Maps one argument to a result through a branch that is fixed when the lambda is built, so one
 * class serves many unrelated conversions. The branches cover markdown text work, hex formatting
 * of bytes, property extraction, Compose semantics setup and view teardown. Every branch casts its
 * argument first, so a wrong type throws ClassCastException, and several branches ignore the value
 * after the cast.
 */
package app.chat

import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.voice.text.BridgeWebView
import com.alnevio.mobile.domain.entities.RemoteDeviceProduct
import app.model.DeliveredArtifactFile
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation
import app.model.RequestStatusIdle
import web.ChatWebViewSource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role

internal class MappingLambda(private val branch: Int) : (Any?) -> Any? {
  override operator fun invoke(p0: Any?): Any? {
    return when (branch) {
      // Count of leading spaces, or the whole length for an all-space line.
      0 -> {
        val s = p0 as String
        // indexOfFirst gives -1 when every character is a space, so "  ab" yields 2 and "   "
        // yields 3. Only ' ' counts, so a tab stops the count.
        val i = s.indexOfFirst { it != ' ' }
        i.takeIf { it >= 0 } ?: s.length
      }

      1 -> p0 as String
      // Branches 2 to 4 rebuild a match from its second capture group and wrap it as bold, italic
      // or code markdown.
      2 -> "**${(p0 as MatchResult).groupValues.get(2)}**"
      3 -> "*${(p0 as MatchResult).groupValues.get(2)}*"
      4 -> "`${(p0 as MatchResult).groupValues.get(2)}`"
      // Branches 5 to 8 wrap the first capture group between two delimiter characters, and each
      // branch uses its own pair.
      5 -> "\ufdd0${(p0 as MatchResult).groupValues.get(1)}\ufdd1"
      6 -> "\ufdd2${(p0 as MatchResult).groupValues.get(1)}\ufdd3"
      7 -> "\ufdd4${(p0 as MatchResult).groupValues.get(1)}\ufdd5"
      8 -> "\ufdd6${(p0 as MatchResult).groupValues.get(1)}\ufdd7"
      // Masking with 0xFF turns the signed byte into 0..255 before hex formatting, so byte -1
      // gives "ff" and byte 10 is padded to "0a".
      9 -> ((p0 as Byte).toInt() and 0xFF).toString(16).padStart(2, '0')
      10 -> {
        p0 as String
        LocalAutomationOperation.NONE
      }

      11 -> {
        p0 as String
        RequestStatusIdle
      }

      12 -> (p0 as InlineMarkup).value
      // Blank input returns an empty string and is never passed to stripIndent.
      13 -> (p0 as String).let { if (!it.isBlank()) MarkdownUtils.stripIndent(4, it) else "" }
      14 -> {
        p0 as String
        Unit
      }

      15 -> {
        p0 as DeliveredArtifactFile
        true
      }

      // Strips image placeholders; a line that only held placeholders becomes null.
      16 -> {
        val p0 = p0 as String
        val patterns = imagePlaceholderRegex
        // The plain contains check runs first, so lines without that text skip the regex. A line
        // with no placeholder is returned trimmed, even when it is blank.
        val containsPlaceholder = p0.contains("[Image #") && patterns.containsMatchIn(p0)
        val stripped = if (containsPlaceholder) patterns.replace(p0, "") else p0
        stripped.trim().takeIf { !containsPlaceholder || it.isNotBlank() }
      }

      17 -> (p0 as Bitmap).byteCount.toLong()
      18 -> {
        val receiver = p0 as SemanticsPropertyReceiver
        SemanticsPropertyReceiver::role.set(receiver, Role.Switch)
        Unit
      }

      // Detaches the hosted view before destroying it.
      19 -> {
        val group = p0 as FrameLayout
        // as? gives null when the first child is not a PinnedSelection, and destroy is then
        // skipped.
        val w = group.getChildAt(0) as? PinnedSelection
        group.removeAllViews()
        w?.destroy()
        Unit
      }

      20 -> {
        p0 as Int
        Unit
      }

      21 -> {
        (p0 as BridgeWebView).destroy()
        Unit
      }

      22 -> (p0 as DeliveredArtifactFile).path
      23 -> (p0 as DeviceGroup).getKey()
      24 -> DeviceScreens.productDisplayName((p0 as RemoteDeviceProduct).productName)
      25 -> {
        p0 as SemanticsPropertyReceiver
        Unit
      }

      26 -> {
        p0 as ChatWebViewSource?
        Unit
      }

      27 -> {
        SemanticsPropertyReceiver::liveRegion.set(
          p0 as SemanticsPropertyReceiver,
          LiveRegionMode.Polite
        )
        Unit
      }

      28 -> {
        p0 as String
        Unit
      }

      else -> {
        p0 as SemanticsPropertyReceiver
        Unit
      }
    }
  }
}
