package app.chat

import androidx.compose.runtime.Composable

/**
 * One block of a reply's render plan (PlanRenderer is its restart): the block at
 * [index] drawn as markdown, the code and table chunks too, as MarkdownText draws them; the plan's whole source when
 * the index is past its blocks.
 */
@Composable
internal fun renderPlan(plan: MarkdownRenderPlan, index: Int) {
    val block = plan.blocks.getOrNull(index)
    val text = when (block) {
        is ArtifactMarkdownChunk -> block.segment.text
        null -> plan.sourceText
        else -> block.toString()
    }
    MarkdownText(text)
}

/**
 * One row of the list whose reading place rememberListContent keeps (written for it; no file builds such a list
 * yet): the row's lazy-list key, a reading position, as the place's saver (LocalTextCache: ActionDispatch 28 saves,
 * MultiCaseLambda 12 restores) stores it.
 */
internal interface ListRow {
    val rowKey: VmTranscriptReadingPosition
}
