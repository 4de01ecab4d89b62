package app.automation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import app.ui.getThemeLocals

/** The labelled value app.cytalio.MultiActionInvoker (kind 5) restarts (part bots, botsJ, session 41). */
object AggregationComposables {
    /**
     * [name] and its [value] on one row in [modifier]: the value accented while [highlighted] and dimmed while not
     * [enabled]; in the Java call form. A guess from its name and arguments.
     */
    @JvmStatic
    fun LabeledValue(
        name: String,
        value: String,
        highlighted: Boolean,
        enabled: Boolean,
        modifier: Modifier,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b4c, changed, app.cytalio.MultiActionInvoker(name, value, highlighted, enabled, modifier, changed, 5)) {
        val colors = getThemeLocals()
        Row(modifier.fillMaxWidth()) {
            Text(name, Modifier.weight(1f), color = colors.textSecondary)
            Text(value, color = if (!enabled) colors.textTertiary else if (highlighted) colors.accent else colors.textPrimary)
        }
    }
}
