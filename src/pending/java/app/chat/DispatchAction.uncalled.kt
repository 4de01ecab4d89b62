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
