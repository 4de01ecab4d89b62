package app.automation

import androidx.compose.runtime.Composer

// Empty picker content; it only skips its group when recomposition allows it.
object AutomationPickerContent2 : (Any, () -> Unit, Composer, Int) -> Unit {
    override fun invoke(scope: Any, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        // Skips only when bits 0x81 equal 128, meaning the low bit is clear and bit 7 is set, and
        // the composer is skipping.
        if ((changed and 0x81) == 128 && composer.skipping) {
            composer.skipToGroupEnd()
        }
    }
}
