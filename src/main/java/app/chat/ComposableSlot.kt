/*
 * Wraps either an action list item or a plan review card in one object: each public constructor
 * fixes a kind (0 for the lambda pair, 1 for a plan with its resolve callback), and the private
 * constructor stores content and action as Any until render casts them back.
 */
package app.chat

import androidx.compose.runtime.Composable
import app.automation.AutomationPlan
import app.chat.PlanReviewCard as u

class ComposableSlot private constructor(
    private val kind: Int,
    private val showTitle: Boolean,
    private val showActions: Boolean,
    private val content: Any,
    private val action: Any,
) {
    constructor(
        plan: AutomationPlan,
        showTitle: Boolean,
        showActions: Boolean,
        onResolve: (ReviewResolution) -> Unit,
    ) : this(1, showTitle, showActions, plan, onResolve)

    constructor(
        showTitle: Boolean,
        showActions: Boolean,
        content: () -> Unit,
        onClick: () -> Unit,
    ) : this(0, showTitle, showActions, content, onClick)

    @Composable
    fun Any.render() {
        // The casts hold only because each public constructor pairs its kind with matching content
        // and action types; the Any receiver is unused.
        when (kind) {
            0 ->
                ActionListItem(
                    content = content as () -> Unit,
                    onClick = action as () -> Unit,
                    showTitle = showTitle,
                    showActions = showActions,
                )
            else ->
                u(
                    plan = content as AutomationPlan,
                    showTitle = showTitle,
                    showActions = showActions,
                    onResolve = action as (ReviewResolution) -> Unit,
                )
        }
    }
}
