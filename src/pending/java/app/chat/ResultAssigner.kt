package app.chat

import textlayout.CompletionIssue

class ResultAssigner(
    val target: TextBoundsOffsetModifier,
    val index: Int,
) : (CompletionIssue) -> Unit {
    /**
     * The index is never used; every issue overwrites the target's textLayout.
     */
    override fun invoke(issue: CompletionIssue) {
        target.textLayout = issue
    }
}
