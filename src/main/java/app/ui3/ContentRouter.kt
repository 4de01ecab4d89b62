/*
 * Builds the body of an animated tool-step panel. A non-null ChatItem target shows that one step
 * on its own, and a null target shows an overview of the whole ToolUseGroup. The overview lists
 * share two pieces of state with the caller: expandedState, a set of expanded ids that each tap
 * toggles, and overrideState, a map from an id to an explicit expanded flag. expandedIds is the
 * current snapshot of the set that gets rendered.
 */
package app.ui3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.AskPrompt
import app.chat.ChatItem
import app.chat.QuestionnaireForm
import app.chat.Thinking
import app.chat.Tool
import app.chat.canGroup
import app.chat.resolveStep
import app.chat.scrollEdgeFade
import app.chat.showList
import app.chat.showText
import app.chat.showToolUseDialog
import app.model.ConsecutiveGroup
import app.model.MergedGroup
import app.model.Single
import app.model.ToolUseGroup
import app.cytalio.toolUseItems

/**
 * The returned lambda takes the target state as its argument, so it fits AnimatedContent content
 * directly; null selects the overview branch.
 */
internal fun toolStepContent(
    scrollState: ScrollState,
    toolUse: ToolUseGroup,
    activity: () -> Unit,
    isStreaming: Boolean,
    expandedIds: Set<String>,
    expandedState: MutableState<Set<String>>,
    overrideState: MutableState<Map<String, Boolean>>,
): @Composable AnimatedContentScope.(ChatItem?) -> Unit = { targetState ->
    // A selected step scrolls on its own; the overview keeps the shared scroll position
    val stepScroll = if (targetState == null) {
        scrollState
    } else {
        // This state is remembered inside the target's own content, so a selected step keeps its
        // own offset while the overview reuses the caller's scrollState.
        rememberScrollState()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .scrollEdgeFade(stepScroll)
            .verticalScroll(stepScroll)
            .padding(
                horizontal = 20.dp,
                vertical = 12.dp,
            ),
    ) {
        if (targetState != null) {
            // Tool targets go through resolveStep with the current group before their dialog is
            // shown; thinking text is passed with a null second argument.
            when (targetState) {
                is Thinking -> showText(targetState.text, null)
                is AskPrompt -> QuestionnaireForm(targetState.prompt)
                is Tool -> showToolUseDialog(resolveStep(targetState, toolUse), activity)
            }
        } else {
            when (toolUse) {
                is Single -> {
                    val single = toolUse.toolUse
                    // While streaming, a single tool use always shows its dialog, even if canGroup
                    // would accept it, so the list view only appears once output has settled.
                    if (!isStreaming && canGroup(single)) {
                        // The toggle callback removes an id that is present and adds one that is
                        // absent: with {a}, toggling a gives {} and toggling b gives {a, b}. The
                        // second callback puts one map entry, so a later flag for the same id
                        // replaces the earlier one.
                        showList(
                            toolUseItems(single),
                            expandedIds,
                            { id: String ->
                                expandedState.value = if (id in expandedState.value) {
                                    expandedState.value - id
                                } else {
                                    expandedState.value + id
                                }
                            },
                            { id: String, expanded: Boolean ->
                                overrideState.value = overrideState.value + (id to expanded)
                            },
                        )
                    } else {
                        showToolUseDialog(single, activity)
                    }
                }
                is MergedGroup -> {
                    // This branch and the two beside it pass identical toggle and override
                    // callbacks, so changing how expansion behaves means editing all three.
                    showList(
                        toolUse.tools,
                        expandedIds,
                        { id: String ->
                            expandedState.value = if (id in expandedState.value) {
                                expandedState.value - id
                            } else {
                                expandedState.value + id
                            }
                        },
                        { id: String, expanded: Boolean ->
                            overrideState.value = overrideState.value + (id to expanded)
                        },
                    )
                }
                is ConsecutiveGroup -> {
                    // Consecutive groups are flattened into one list first, so their tools render
                    // as a single run instead of nested groups.
                    val tools = toolUse.flattenItems()
                    showList(
                        tools,
                        expandedIds,
                        { id: String ->
                            expandedState.value = if (id in expandedState.value) {
                                expandedState.value - id
                            } else {
                                expandedState.value + id
                            }
                        },
                        { id: String, expanded: Boolean ->
                            overrideState.value = overrideState.value + (id to expanded)
                        },
                    )
                }
            }
        }
    }
}
