/*
 * Lays out a model picker: a header, a scrolling column with an optional notice, the options for
 * the given plan and a plan-specific note, and an optional footer pinned below. BoxWithConstraints
 * measures the available width. Below 240dp the header moves inside the scrolling column so it
 * scrolls away with the options. key(plan) recreates the scroll state whenever the plan changes,
 * so the list returns to the top. Options and the note appear only when plan is non-null. The
 * footer sits outside the scroll area and stays visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.ui.platform.testTag
import app.ui.isDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.localizedString
import app.model.AvailableModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Model picker body: a header, the scrollable list of model options with an
 * optional plan notice, and an optional footer below the list.
 *
 * On narrow widths (below 240dp) the header scrolls together with the options.
 */
@Composable
private fun CaptionDraft(
    title: ComposableLambdaImpl,
    models: List<AvailableModel>,
    plan: PlanType?,
    colors: MutableState<Any?>,
    footer: (@Composable () -> Unit)?,
    selectedModel: AvailableModel?,
    state: ModelList,
    enabled: Boolean,
    onSelect: (AvailableModel) -> Unit
) {
    BoxWithConstraints {
        // For example, 200dp of width is narrow and 320dp is not.
        val isNarrow = maxWidth < 240.dp
        // Kept as a lambda so it can be placed in either spot; only one branch calls it.
        val header: @Composable () -> Unit = { ModelPickerHeader(title, colors, models, plan) }
        Column(Modifier.fillMaxWidth()) {
            if (!isNarrow) {
                header()
            }
            // A new plan discards the remembered scroll position along with the key's contents.
            key(plan) {
                val scrollState = rememberScrollState()
                // weight(1f, fill = false) lets the list shrink to leave room for the footer
                // without stretching when its content is short. Bottom padding is 36dp with no
                // footer and 12dp with one.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .testTag("composer.modelList")
                        .scrollIndicator(scrollState)
                        .verticalScroll(scrollState)
                        .padding(bottom = if (footer == null) 36.dp else 12.dp)
                ) {
                    if (isNarrow) {
                        header()
                    }
                    // The notice sits above the options, inside the scrolling area.
                    if (needsModelNotice(selectedModel, state.items)) {
                        ModelNotice()
                    }
                    Column(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 12.dp)
                    ) {
                        if (plan != null) {
                            for (model in state.itemsFor(plan)) {
                                // Selection is matched by modelId, so a different instance with
                                // the same id is still marked selected.
                                val isSelected = model.modelId == selectedModel?.modelId
                                // A per-model test tag of the form composer.modelOption.<modelId>,
                                // passed to renderOption.
                                val path = "composer.modelOption.${model.modelId}"
                                renderOption(model, isSelected, enabled, { onSelect(model) }, path)
                            }
                            // Only ENTERPRISE and one other plan type add a closing message; every
                            // other plan gets none.
                            val localizedString: Int? = when (plan) {
                                PlanType.ENTERPRISE -> R.string.st_composer_modelPickerUnavailableBranch
                                PlanType.CHINA_MOBILE -> R.string.st_composer_modelPickerUnavailableRoot
                                else -> null
                            }
                            if (localizedString != null) {
                                Text(
                                    localizedString(localizedString),
                                    Modifier.padding(vertical = 10.dp),
                                    color = resolveColor(if (isDarkTheme()) 0xFF95958F else 0xFF636261, false, false),
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }
                }
            }
            // Placed outside the keyed scroll column, so it neither scrolls nor resets when the
            // plan changes.
            if (footer != null) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 12.dp)
                ) {
                    footer()
                }
            }
        }
    }
}
