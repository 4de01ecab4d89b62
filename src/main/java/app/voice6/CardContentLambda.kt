/*
 * Composes one of two card bodies, picked by the kind code fixed at construction; target and
 * callback are cast to what that branch needs, so a wrong pairing throws ClassCastException when
 * composed.
 */
package app.voice6

import app.automation.AutomationRunRow
import app.automation.AutomationUiState
import app.automation.RunRow
import app.ui.ThemePalette as ThemeLocals
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function0
import kotlin.Function

internal class CardContentLambda(
  private val target: Any,
  private val callback: Function<*>,
  private val kind: Int,
) : @Composable (Any) -> Unit {
  @Composable
  override fun invoke(scope: Any): Unit {
    when (kind) {
      0-> {
        val detail = target as VoiceHistoryDetailState
        val onLoadMoreClick = callback as () -> Unit
        // The button only learns whether an error exists, not what the error is.
        renderLoadMoreButton(detail.isLoadingMore, detail.error != null, onLoadMoreClick)
      }else -> {
        // Any kind other than 0 lands here; an empty run list composes nothing.
        val automation = target as AutomationUiState
        val onRunClick = callback as (RunRow) -> Unit
        automation.runs.forEachIndexed { index, run ->
          // Separate consecutive runs with a divider
          if (index > 0) {
            HorizontalDivider(color = ThemeLocals.colors().divider)
          }
          AutomationRunRow(run, onRunClick)
        }
      }
    }
  }
}
