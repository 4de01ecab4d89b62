/*
 * Predicate whose test depends on kind: 0 for approvals, 1 for prompts, anything else for plain
 * strings.
 */
package app.model

class ExclusionPredicate(val kind: Int, val excluded: Set<String>) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = when (kind) {
        // Plan reviews pass; other approvals need a status that is neither APPROVED nor REJECTED
        // and a requestID that is not excluded.
        0 -> (value as Approval).let { it.kind == ApprovalKind.PLAN_REVIEW || !(it.status == ApprovalStatus.APPROVED || it.status == ApprovalStatus.REJECTED || excluded.contains(it.requestID)) }
        1 -> (value as AskUserPrompt).let { it.hasOptions || !excluded.contains(it.requestID) }
        else -> value as String in excluded
    }
}
