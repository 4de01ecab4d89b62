/*
 * A callback that stores the layout coordinates it receives as the target's textLayout, replacing
 * the earlier value.
 */
package app.chat

import androidx.compose.ui.layout.LayoutCoordinates as CompletionIssue

class ResultAssigner(
    val target: TextBoundsOffsetModifier,
    val index: Int,
) : (CompletionIssue) -> Unit {
    override fun invoke(issue: CompletionIssue) {
        target.textLayout = issue
    }
}
