package app.automation

import androidx.compose.runtime.Composer

private class BottomSheetContent(private val sheetState: BenefitsRepository, private val elevation: Float, private val onDismiss: (AutomationSchedule) -> Unit, private val isDismissable: Boolean) : Function3<CircularProgressStyle, Composer, Int, Unit> {
    override fun invoke(scope: CircularProgressStyle, composer: Composer, changed: Int) {
        var dirty: Int = changed
        // When the low two bits are clear, the caller has not said whether scope changed, so it is
        // checked here.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // If scope is unchanged and the composer is skipping, the previous output is kept and
        // nothing is rebuilt.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            EmptyState(ComposableLambda(-515865652, composer, ScheduleSheetContent(sheetState, scope, elevation, onDismiss, isDismissable)), composer, 6)
        }
    }
}
