package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AskUserPrompt
import app.model.ConsecutiveGroup
import app.model.MergedGroup
import app.model.Single
import app.model.ToolUse
import app.model.ToolUseGroup
import app.ui.getThemeLocals

// The members the tool group sheet's step content (`app.ui3.toolStepContent`, ContentRouter.kt)
// calls; no file holds them. Written from that caller's names and arguments.

/** The height over which a scrolled list's edges fade out. */
private val edgeFadeHeight = 16.dp

/**
 * Fades the top edge out while [state] can scroll back, and the bottom edge while it can scroll on, so the list reads
 * as continuing past them.
 */
fun Modifier.scrollEdgeFade(state: ScrollState): Modifier = this
    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    .drawWithContent {
        drawContent()
        val fade = edgeFadeHeight.toPx().coerceAtMost(size.height / 2)
        if (state.value > 0) {
            drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color.Black), 0f, fade), blendMode = BlendMode.DstIn)
        }
        if (state.value < state.maxValue) {
            drawRect(
                Brush.verticalGradient(listOf(Color.Black, Color.Transparent), size.height - fade, size.height),
                blendMode = BlendMode.DstIn,
            )
        }
    }

/** A step's text (a thinking block) with its [title] above it when there is one. */
@Composable
fun showText(text: String, title: String?) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        title?.let { Text(it, color = getThemeLocals().textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium) }
        Text(text, color = getThemeLocals().textSecondary, fontSize = 14.sp)
    }
}

/** An ask step: the prompt's title, then each question with its options. */
@Composable
fun QuestionnaireForm(prompt: AskUserPrompt) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(prompt.title, color = getThemeLocals().textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        for (question in prompt.questions) {
            Text(question.prompt, color = getThemeLocals().textPrimary, fontSize = 14.sp)
            for (option in question.options) {
                val chosen = option.label in question.answers
                Text((if (chosen) "\u2022 " else "  ") + option.label, color = getThemeLocals().textSecondary, fontSize = 14.sp)
            }
        }
    }
}

/** The tool a selected step shows: its newest state in [group] (the step was taken from an earlier one), else its own. */
fun resolveStep(step: Tool, group: ToolUseGroup): ToolUse {
    val tools = when (group) {
        is Single -> listOf(group.toolUse)
        is MergedGroup -> group.tools
        is ConsecutiveGroup -> group.flattenItems()
        else -> emptyList()
    }
    return tools.firstOrNull { it.id == step.toolUse.id } ?: step.toolUse
}

/**
 * Whether a finished single tool is listed as a group of steps rather than shown as its own dialog. Guess: a
 * subagent's run, the one tool that stands for several steps.
 */
fun canGroup(tool: ToolUse): Boolean = tool.subagentType != null

/**
 * The tools of a group as rows: each its title and status, its summary while expanded; a tap on a row toggles it
 * in [expandedIds] through [onToggle], and [onOverride] records the row's new expanded state.
 */
@Composable
fun showList(
    tools: List<ToolUse>,
    expandedIds: Set<String>,
    onToggle: (String) -> Unit,
    onOverride: (String, Boolean) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (tool in tools) {
            val expanded = tool.id in expandedIds
            Column(
                Modifier.fillMaxWidth().clickable {
                    onToggle(tool.id)
                    onOverride(tool.id, !expanded)
                }.padding(vertical = 8.dp),
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(TaskListUtils.toolTitle(tool), Modifier.weight(1f), color = getThemeLocals().textPrimary, fontSize = 14.sp)
                    Text(VoiceToolCards.getStatusText(tool), color = getThemeLocals().textSecondary, fontSize = 13.sp)
                }
                if (expanded) {
                    tool.summary?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = getThemeLocals().textSecondary, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}
