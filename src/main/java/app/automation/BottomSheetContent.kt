/*
 * Wraps the schedule sheet body in EmptyState so a bottom sheet column can show it, passing along
 * the draft, elevation, dismiss callback and dismissable flag.
 */
package app.automation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.automation.AutomationPlan as AutomationSchedule

private class BottomSheetContent(private val sheetState: AutomationDraft, private val elevation: Float, private val onDismiss: (AutomationSchedule) -> Unit, private val isDismissable: Boolean) {
    @Composable
    fun invoke(scope: ColumnScope) {
        EmptyState { ScheduleSheetContent(sheetState, scope, elevation, onDismiss, isDismissable) }
    }
}
