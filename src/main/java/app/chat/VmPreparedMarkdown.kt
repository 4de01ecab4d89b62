/*
 * Groups a summary JSON string with its presentation and markdown render plan.
 */
package app.chat

internal data class VmPreparedMarkdown(
    val summaryJson: String,
    val presentation: VmItemPresentation,
    val plan: MarkdownRenderPlan,
)
