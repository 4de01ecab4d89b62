@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.automation.AutomationComponents
import app.update.UpdateDialogs
import app.session3.PendingState

// Kinds of DispatchAction that no file constructs (its two-argument constructor has no caller; the
// one caller, WindowListener, builds kind 4): restart lambdas of composables no file holds
// (NewTaskScreens.CheckIndicator, CameraScreenKt.CameraPreviewContent, AutomationComponents.StatusCard,
// UpdateDialogs.UpdateIndicator); moved here line for line.
internal fun dispatchActionUncalled(kind: Int, enabled: Boolean, p1: Any?): Any? {
        if (kind == 0) {
            NewTaskScreens.CheckIndicator(
                updateChangedFlags(1),
                p1 as Composer,
                enabled
            )
            return Unit
        }
        if (kind == 1) {
            CameraScreenKt.CameraPreviewContent(
                updateChangedFlags(1),
                p1 as Composer,
                enabled
            )
            return Unit
        }
        if (kind == 2) {
            CameraScreenKt.CameraPreviewContent(
                updateChangedFlags(1),
                p1 as Composer,
                enabled
            )
            return Unit
        }
        if (kind == 3) {
            AutomationComponents.StatusCard(
                updateChangedFlags(1),
                p1 as Composer,
                enabled
            )
            return Unit
        }
        if (kind == 5) {
            UpdateDialogs.UpdateIndicator(
                updateChangedFlags(1),
                p1 as Composer,
                enabled
            )
            return Unit
        }
        return null
}

// The class itself: no file constructs it since WindowListener's kinds moved out (session 15); moved here whole.
// Recomposition callbacks for several composables and a pending-item reset, selected by kind.
class DispatchAction(private val kind: Int, private val enabled: Boolean) :
    Function2<Any?, Any?, Any?> {
    /**
     * The single-argument form selects kind 4, the pending-item reset.
     */
    constructor(enabled: Boolean) : this(4, enabled)

    /**
     * For composable kinds p1 must be the Composer; for kind 4 p2 must be a PendingState.Item, or
     * the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Zeroes the counter in place, then returns a copy whose failures are zeroed only when
        // enabled is true.
        if (kind == 4) {
            var result: Any? = null
            val prev = p2 as PendingState.Item
            prev.counter.value = 0
            result = prev.copyWith(
                if (enabled) 0 else prev.failures,
                0
            )
            return result
        }
        // Kind 6 and any unknown kind fall through to UpdateIndicator, as kind 5 does.
        UpdateDialogs.UpdateIndicator(
            updateChangedFlags(1),
            p1 as Composer,
            enabled
        )
        return Unit
    }
}
