@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.automation.AutomationComponents
import app.update.UpdateDialogs

// Kinds of DispatchAction (app/chat/DispatchAction.kt) that no file constructs (its two-argument constructor has no
// caller; the one caller, WindowListener's session kind, builds kind 4; kind 6 and unknown kinds fall through as 5 does): restart lambdas of composables no file holds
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
        // Kind 6 and any unknown kind fall through to UpdateIndicator, as kind 5 does.
        UpdateDialogs.UpdateIndicator(
            updateChangedFlags(1),
            p1 as Composer,
            enabled
        )
        return Unit
}
