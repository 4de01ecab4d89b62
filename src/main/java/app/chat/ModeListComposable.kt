/*
 * Lays out a full-width column of mode rows and reports taps through onSelect. When
 * usePresentations is set, the mode strings are parsed into PermissionModes entries and shown as
 * presentation rows, and how a row is judged selected depends on its kind. Otherwise each string
 * gets a plain row that is selected by exact equality with selected.
 */
package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.cytalio.StringDispatch

@Composable
fun ModeListComposable(
  usePresentations: Boolean,
  modes: List<String>,
  selected: String,
  enabled: Boolean,
  onSelect: (String) -> Unit,
) {
  val r = Modifier.fillMaxWidth(1.0f).testTag("composer.modeList")
  Column(r) {
    if (usePresentations) {
      for (fs1 in PermissionModes.parse(modes)) {
        val enumKind = fs1.kind
        val selected2 = when (enumKind) {
          PermissionMode.ASK -> {
            // An ASK row counts as selected when the normalized selection matches any of these
            // aliases, so several stored names map to the same row.
            val selected2 = AttachmentStateChecker.normalizeMode(selected)
            listOf(
              "default",
              "ask",
              "askpermission",
              "askpermissions",
              "acceptedits",
              "acceptedit",
              "acceptalledits",
              "autoacceptedits"
            ).contains(selected2)
          }

          PermissionMode.FULL -> PermissionModes.isBypass(selected)
          else -> fs1.transportMode == selected
        }
        // The remember call is keyed on onSelect and the entry, so the click action is rebuilt
        // only when either of them changes.
        val anonymousClass04: () -> Any? = remember(onSelect, fs1) {
          DeferredAction(
            onSelect,
            4,
            fs1
          )
        }
        ComposerModeRows.PresentationModeRow(
          fs1,
          selected2,
          enabled,
          anonymousClass04
        )
      }
    } else {
      for (str in modes) {
        val z2 = str == selected
        val anonymousClass05: () -> Any? = remember(onSelect, str) {
          StringDispatch(onSelect, str, 3)
        }
        ComposerModeRows.ModeRow(
          str,
          z2,
          enabled,
          anonymousClass05
        )
      }
    }
  }
}
