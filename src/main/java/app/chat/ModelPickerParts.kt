@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AvailableModel
import app.ui.getThemeLocals

// The model picker body's parts (CaptionDraft), written from its calls. Guesses are named.

/** The picker's models; a plan's options are its models offered under that plan. */
class ModelList(val items: List<AvailableModel>) {
    /** Guess: the enterprise and China Mobile plans offer only the enabled models, the others every model. */
    fun itemsFor(plan: PlanType): List<AvailableModel> = when (plan) {
        PlanType.ENTERPRISE, PlanType.CHINA_MOBILE -> items.filter { it.isEnabled != false }
        else -> items
    }
}

/** The picker's header: its title; the models and plan are not drawn (a guess). */
@Composable
internal fun ModelPickerHeader(title: ComposableLambdaImpl, colors: MutableState<Any?>, models: List<AvailableModel>, plan: PlanType?) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        title.invoke(currentComposer, 0)
    }
}

/** The list's scroll position, as a thin thumb at its end edge. */
fun Modifier.scrollIndicator(state: ScrollState): Modifier = verticalScrollbar(state)

/** The selected model is not among the models offered, so a notice says it can't be chosen again. */
fun needsModelNotice(selected: AvailableModel?, items: List<AvailableModel>): Boolean =
    selected != null && items.none { it.modelId == selected.modelId }

/** The notice above the options when the selected model is no longer offered. */
@Composable
fun ModelNotice() {
    Text(
        app.diagnostics.localizedString(R.string.st_composer_modelPickerUnavailableRoot),
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = getThemeLocals().textSecondary,
        fontSize = 13.sp,
    )
}

/** One model option: its name and description, bold while selected; a tap selects it while [enabled]. */
@Composable
fun renderOption(model: AvailableModel, isSelected: Boolean, enabled: Boolean, onClick: () -> Unit, tag: String) {
    Column(
        Modifier.fillMaxWidth().testTag(tag).clickable(enabled = enabled, onClick = onClick).padding(vertical = 10.dp),
    ) {
        Text(model.displayName, color = getThemeLocals().textPrimary, fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal)
        if (model.description.isNotEmpty()) {
            Text(model.description, color = getThemeLocals().textSecondary, fontSize = 13.sp)
        }
    }
}

/** [argb] as a colour, at half alpha when [disabled] (a guess; [pressed] is not read). */
fun resolveColor(argb: Long, disabled: Boolean, pressed: Boolean): Color =
    Color(argb).let { if (disabled) it.copy(alpha = 0.5f) else it }
